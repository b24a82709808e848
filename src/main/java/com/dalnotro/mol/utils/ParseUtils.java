/*
 * Copies saved progress into the timelines held by the shared Profile singleton and returns
 * nothing. The JSON parsers turn the "mediaassets" and "journalreflections" arrays into
 * short-lived MediaAsset and Journal objects. Other routines then look up each TimeLine by id and
 * update it in place. Media assets drive audio and video progress, and can add to the meditation
 * minutes total. Journal answers are copied onto matching journals, and a timeline whose journals
 * all have answers gets its journal progress updated. Every path reads Profile's timelines, so
 * they must already be loaded for the lookups to match.
 */
package com.dalnotro.mol.utils;

import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.Journal;
import com.dalnotro.mol.xmlparser.Media;
import com.dalnotro.mol.xmlparser.MediaAsset;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ParseUtils {

    private ParseUtils() {

    }

    /**
     * Select the journal from the cached value from database
     */
    public static void selectJournalsFromDatabase(List<Journal> journalList) {
        // journalIndex is one cursor into journalList, shared across all timelines. Remarks go
        // onto each timeline's journals by position, not by id, so the list must be ordered by
        // timeline and then by journal order. For example, with timeline 3 holding two journals
        // and the list [t3 a, t3 b, t5 c], the first entry copies a and b onto timeline 3, the
        // second is skipped, and c goes onto timeline 5's first journal.
        int journalIndex = 0;
        int prevID = 0;
        for (Journal journal : journalList) {

            if (!journal.getRemarks().isEmpty()) {
                int id = journal.getTimeLineId();
                // Only the first entry of each run of equal timeline ids starts a copy, because
                // the cursor has already consumed the rest of that run.
                if (prevID != id) {
                    TimeLine timeLine = null;
                    try {
                        timeLine = Profile.getInstance().getTimeLineById(id);
                    } catch (TimeLineIdMinusOneException e) {
                        // When the lookup throws, timeLine stays null and this entry is skipped
                        // without moving the cursor.
                        e.printStackTrace();
                    }

                    if (timeLine != null) {
                        List<Journal> myJournalList = timeLine.getJournalsList();
                        for (Journal myJournal : myJournalList) {
                            try {
                                myJournal.setRemarks(journalList.get(journalIndex).getRemarks());
                                journalIndex++;

                            } catch (IndexOutOfBoundsException e) {
                                // Running past the end of journalList stops filling this timeline,
                                // and its remaining journals keep their current remarks.
                                break;
                            }
                        }
                        // prevID moves only when the timeline was found, so an unresolved id can
                        // start a copy again on its next entry.
                        prevID = id;
                    }
                }
            }
        }
    }

    /**
     * Update the timeline to done
     */
    private static void updateTimeLineToDone() {
        // A timeline counts as done only when it has at least one journal and every journal has a
        // non-null, non-empty remark. The first unanswered journal ends the scan for that
        // timeline.
        boolean done;
        for (TimeLine timeLine : Profile.getInstance().getTimeLines()) {
            if (!timeLine.getJournalsList().isEmpty()) {
                done = true;
                for (Journal journal : timeLine.getJournalsList()) {
                    if (journal.getRemarks() != null && !journal.getRemarks().isEmpty()) {
                        done = true;
                    } else {
                        done = false;
                        break;
                    }
                }
                if (done) {
                    // This runs on every call for each done timeline, including timelines that
                    // were already done before.
                    timeLine.updateJournalsProgress();
                }
            }
        }
    }

    /**
     * Select the media assets form the cached value from database
     */
    public static void selectMediaAssetsFromDatabase(List<MediaAsset> mediaAssetList, boolean databaseImport) {
        // Each asset is resolved first to its timeline and then to the Media with the asset's id.
        // Assets whose timeline or media is not found are skipped.
        for (MediaAsset mediaAsset : mediaAssetList) {
            int timeLineId = mediaAsset.getTimeLineId();
            TimeLine timeLine = null;
            try {
                timeLine = Profile.getInstance().getTimeLineById(timeLineId);
            } catch (TimeLineIdMinusOneException e) {
                e.printStackTrace();
            }

            if (timeLine != null) {
                Media media = timeLine.getMediaFromId(mediaAsset.getId());
                // Audio and video are checked separately, so a media that reports both gets both
                // updates and, on a database import, has its duration added twice.
                if (media != null && media.isAudio()) {
                    timeLine.updateAudioProgress(media);
                    // Minutes are added only for database imports. The JSON path passes false, so
                    // synced assets update progress without adding to the total.
                    if (databaseImport) {
                        Profile.getInstance().addMeditationDurationMinutes(media.getDuration());
                    }
                }
                if (media != null && media.isVideo()) {
                    timeLine.updateVideoProgress();
                    if (databaseImport) {
                        Profile.getInstance().addMeditationDurationMinutes(media.getDuration());
                    }
                }
            }
        }
    }

    /**
     * Parse the media assets from the JSON
     */
    public static void parseMediaAssetsFromJson(JsonObject jobject) {
        // Each element must carry all five keys. A missing key makes getAsJsonPrimitive return
        // null and the call fails with an exception. Because assets are applied only after the
        // loop, no asset is applied in that case.
        JsonArray mediaArray = jobject.getAsJsonArray("mediaassets");
        List<MediaAsset> mediaAssetsList = new ArrayList<>();
        for (int i = 0; i < mediaArray.size(); i++) {
            MediaAsset mediaAsset = new MediaAsset();
            JsonObject mediaAssetObject = mediaArray.get(i).getAsJsonObject();
            mediaAsset.setId(mediaAssetObject.getAsJsonPrimitive("mediaasset_id").getAsInt());
            mediaAsset.setTimeLineId(mediaAssetObject.getAsJsonPrimitive("timeline_id").getAsString());
            mediaAsset.setViewed(mediaAssetObject.getAsJsonPrimitive("viewed").getAsString());
            mediaAsset.setDateViewed(mediaAssetObject.getAsJsonPrimitive("dateviewed").getAsString());
            // This duration is stored on the asset, but the progress update above adds the Media's
            // own duration instead.
            mediaAsset.setDuration(mediaAssetObject.getAsJsonPrimitive("duration").getAsInt());
            mediaAssetsList.add(mediaAsset);

        }
        selectMediaAssetsFromDatabase(mediaAssetsList, false);
    }

    /**
     * Parse the journal reflection from the JSON
     */
    public static void parseJournalReflectionFromJson(JsonObject jobject) {
        JsonArray journalReflectionsArray = jobject.getAsJsonArray("journalreflections");
        List<Journal> journalList = new ArrayList<>();

        // Unlike the media path, each answer is applied as soon as it is parsed. A malformed later
        // element therefore leaves the earlier answers already applied.
        for (JsonElement journalReflectionElement : journalReflectionsArray) {
            Journal journal = new Journal();
            JsonObject journalObject = journalReflectionElement.getAsJsonObject();
            journal.setId(journalObject.getAsJsonPrimitive("id").getAsInt());
            journal.setTimelineId(journalObject.getAsJsonPrimitive("timeline_id").getAsInt());
            journal.setRemarks(journalObject.getAsJsonPrimitive("answer").getAsString());
            journalList.add(journal);
            // Update the TimeLine with the journal reflections
            updateTimeLineWithJournalsAnswers(journal);
        }
        // The done check runs once, after all answers are applied, and scans every timeline in the
        // Profile, not only the ones touched here.
        updateTimeLineToDone();
    }

    /**
     * Update the Time line with journal reflections
     */
    private static void updateTimeLineWithJournalsAnswers(Journal journal) {
        try {
            TimeLine timeLine = Profile.getInstance().getTimeLineById(journal.getTimeLineId());
            // Answers whose timeline or journal id is not found are skipped.
            Journal answered = timeLine != null ? timeLine.getJournalFromId(journal.getId()) : null;
            if (answered != null)
                answered.setRemarks(journal.getRemarks());
        } catch (TimeLineIdMinusOneException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse the day number that follows the first underscore of a purchased SKU, or -1
     */
    public static int parseDayNumber(String purchasedSku) {
        // For example, "day_5" splits into ["day", "5"] and gives 5, and "x_7_y" gives 7. A null
        // SKU, one with no underscore, or one with a non-numeric second part gives -1, because any
        // exception is swallowed.
        int retValue = -1;
        try {
            retValue = Integer.parseInt(purchasedSku.split("_")[1]);
        } catch (Exception e) {
            //nothing to do
        }
        return retValue;
    }
}
