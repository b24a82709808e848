package com.dalnotro.mol.xmlparser;

import com.dalnotro.mol.R;
import com.dalnotro.mol.pages.timeline.MolTimeLineItemLayoutType;
import com.dalnotro.mol.profile.Profile;
import com.splunk.mint.Mint;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TimeLine is one day entry of the program, holding its video, up to two audios and its journals.
 * Flags such as locked, public view and audio order are kept as text and read in the accessors.
 * Progress adds the done video's share, one done audio's share and the journal share, capped at
 * MAX_PROGRESS. Static helpers map an entry to its list-item and screen layouts, and position
 * checks read the timeline list of the Profile singleton.
 */
public class TimeLine implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String ESTIMATED_TIME_PREFIX = "ESTIMATED TIME: ";
    private static final String COMPLETED_SUFFIX = "% COMPLETED";
    /**
     * Days are grouped into blocks of ten for rerate prompts.
     */
    private static final int DAYTH = 10;

    private int id;

    /**
     * Read by isLocked as "1", compared case-insensitively; lock and unLock write "1" and "0".
     */
    private String locked;

    private String type;

    private String title;

    private String position;

    private String dayTitle;

    private String publicView;

    private String colorrgb;

    private String estimatedTime;

    /**
     * isAudioOnTop is true only when this is exactly "0".
     */
    private String audioOnTop;

    private String facebookurl;

    private List<Journal> journalsList;

    private MolVideo molVideo;
    private MolAudio molAudio1;
    private MolAudio molAudio2;

    private int order;

    private boolean downloaded;

    public static final int MAX_PROGRESS = 100;

    private int journalsProgress;
    private boolean purchased;


    /**
     * One flag per ten-day block, Profile.MAX_DAYS/10 slots with integer division. A set slot
     * stops isRerateNeeded from firing again for that block. The array is not transient, so it is
     * kept through serialization.
     */
    private final boolean[] reRateArray = new boolean[
            (Profile.MAX_DAYS/DAYTH)
    ];

    /**
     * Takes the text after the last slash, so "a/b/123" gives "123". With no slash, lastIndexOf is
     * -1 and the whole url is returned; a trailing slash gives "". A null url lands in the catch
     * and yields "0".
     */
    public String getFacebookPageId() {
        String pageId = "";
        try {
            int lastSlash = facebookurl.lastIndexOf("/");
            pageId = facebookurl.substring(lastSlash + 1);
        } catch (Exception e) {
            Mint.logException(e);
            e.printStackTrace();
            pageId = "0";
        }

        return pageId;
    }

    public void setFacebookUrl(String facebookurl) {
        this.facebookurl = facebookurl;
    }

    public boolean isAudioOnTop() {
        return audioOnTop.equals("0");
    }

    public void setAudioOnTop(String audioOnTop) {
        this.audioOnTop = audioOnTop;
    }

    /**
     * Returns the first run of digits, so "20 - 25 min" gives 20. It returns 0 when there are no
     * digits, when the text is null, or when the digits overflow int; those last two cases are
     * caught.
     */
    public int getEstimatedTimeInMinutes() {
        int ret = 0;
        try {
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(estimatedTime);
            ret = m.find() ? Integer.parseInt(m.group(0)) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String buildEstimatedTime() {
        return ESTIMATED_TIME_PREFIX + estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public boolean isPublicView() {
        return this.publicView.equalsIgnoreCase("1");
    }


    public void setPublicView(String publicView) {
        this.publicView = publicView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    /**
     * Counts from the end of the profile list: with 30 entries, id 0 gives 29 and id 29 gives 0.
     * The result is clamped to 0..size, so an id past the end gives 0.
     */
    public int getListPosition() {

        int pos = Profile.getInstance().getTimeLines().size() - id - 1;
        return Math.max(0, Math.min(Profile.getInstance().getTimeLines().size(), pos));
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLocked() {
        return this.locked.equalsIgnoreCase("1");
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void unLock() {
        this.locked = "0";
    }

    public void lock() {
        this.locked = "1";
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getColorrgb() {
        return colorrgb;
    }

    public void setColorrgb(String colorrgb) {
        this.colorrgb = colorrgb;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public MolVideo getMolVideo() {
        return molVideo;
    }

    public void setMolVideo(MolVideo video) {
        this.molVideo = video;
    }

    public void setMolAudio1(MolAudio molAudio) {
        this.molAudio1 = molAudio;
    }

    public void setMolAudio2(MolAudio molAudio) {
        this.molAudio2 = molAudio;
    }

    public MolAudio getMolAudio1() {
        return this.molAudio1;
    }

    public MolAudio getMolAudio2() {
        return this.molAudio2;
    }

    /**
     * Numbering is the mirror of MolVideo.buildTitle. It returns "" when there is no first audio,
     * even on a meditation day.
     */
    public String buildAudioTitle() {
        String prefix = (isAudioOnTop()) ? "2. " : "1. ";
        if (!isMeditation())
            prefix = "";

        if (molAudio1 != null)
            return prefix + molAudio1.getTitle();
        else
            return "";
    }

    public List<Journal> getJournalsList() {
        return journalsList;
    }

    public void setJournalsList(List<Journal> journalsList) {
        this.journalsList = journalsList;
    }

    /**
     * Reads the last journal, while hasValidJournalQuestion checks the first. An empty list throws
     * IndexOutOfBoundsException.
     */
    public String getReflectionQuestion() {
        return journalsList.get(journalsList.size() - 1).getQuestion();
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    /**
     * A day string that is not a plain number, such as "16a", fails to parse and yields 0.
     */
    public int getDayId() {
        int dayId = 0;
        try {
            dayId = Integer.parseInt(getDayIdString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dayId;
    }

    /**
     * Lower-cases the title, removes all whitespace and drops "day", so "Day 16A" becomes "16a".
     */
    public String getDayIdString() {
        return dayTitle.toLowerCase(Locale.getDefault()).trim().replaceAll("\\s+",
                "").replace("day", "");
    }

    public boolean isDayId16A() {
        return getDayIdString().equals("16a");
    }

    public boolean hasMediaContent() {
        return !isGroup();
    }

    public boolean hasDownloadableAudio() {
        return isMeditation() || isBonus();
    }

    /**
     * "trailer" entries split into start and intro by their day title.
     */
    public boolean isStart() {
        return this.type.equalsIgnoreCase("trailer")
                && dayTitle.equalsIgnoreCase("start");
    }

    public boolean isGroup() {
        return this.type.equalsIgnoreCase("group");
    }

    /**
     * Accepts both "meditaion" and "meditation", ignoring case.
     */
    public boolean isMeditation() {
        return this.type.equalsIgnoreCase("meditaion")
                || this.type.equalsIgnoreCase("meditation");
    }

    public boolean isBonus() {
        return this.type.equalsIgnoreCase("bonus");
    }

    public boolean isIntro() {
        return this.type.equalsIgnoreCase("trailer")
                && dayTitle.equalsIgnoreCase("intro");
    }

    /**
     * True when the id equals the last index of the profile's timeline list.
     */
    public boolean isLatest() {
        return id == Profile.getInstance().getTimeLines().size() - 1;
    }

    /**
     * Returns -1 for any layout type not listed in the switch.
     */
    public static int takeLayoutResourceTypeId(int layoutType) {
        int result = -1;

        switch (MolTimeLineItemLayoutType.getLayoutType(layoutType)) {
            case MEDITATION:
                result = R.layout.timelinelistitem_meditation;
                break;

            case GROUP:
                result =R.layout.timelinelistitem_group;
                break;

            case INTRO:
                result = R.layout.timelinelistitem_intro;
                break;

            case START:
                result = R.layout.timelinelistitem_start;
                break;

            case BONUS:
                result = R.layout.timelinelistitem_bonus;
                break;

            case BONUS_END:
                result = R.layout.timelinelistitem_bonus_end;
                break;
        }

        return result;
    }

    /**
     * Order matters. Bonus plus latest is tested before plain bonus, so only the last bonus entry
     * gets BONUS_END. An entry matching none of the kinds returns null.
     */
    public static MolTimeLineItemLayoutType takeLayoutResourceByObject(TimeLine timeLine) {
        if (timeLine.isMeditation()) {
            return MolTimeLineItemLayoutType.MEDITATION;
        } else if (timeLine.isGroup()) {
            return MolTimeLineItemLayoutType.GROUP;
        } else if (timeLine.isBonus() && timeLine.isLatest()){
            return MolTimeLineItemLayoutType.BONUS_END;
        } else if (timeLine.isBonus()) {
            return MolTimeLineItemLayoutType.BONUS;
        } else if (timeLine.isStart()) {
            return MolTimeLineItemLayoutType.START;
        } else if (timeLine.isIntro()){
            return MolTimeLineItemLayoutType.INTRO;
        } else {
            return null;
        }
    }

    /**
     * The initial value is always overwritten. Group and unknown kinds end as -1, and
     * isAudioOnTop() true selects the video-on-top layout.
     */
    public static int takeFragmentLayout(TimeLine topic) {
        int result = R.layout.fragment_meditation_screen_intro;

        if (topic.isMeditation() && topic.isAudioOnTop()) {
            result = R.layout.fragment_meditation_screen_meditation_videoontop;
        } else if (topic.isMeditation()) {
            result = R.layout.fragment_meditation_screen_meditation_audioontop;
        } else if (topic.isBonus()) {
            result = R.layout.fragment_meditation_screen_bonus;
        } else if (topic.isStart() || topic.isIntro()) {
            result = R.layout.fragment_meditation_screen_intro;
        } else {
            result = -1;
        }

        return result;
    }

    public String getType() {
        return this.type;

    }

    public void updateVideoProgress() {
        if (molVideo != null)
            molVideo.changeDone();
    }

    /**
     * molVideo must be non-null, unlike updateVideoProgress, which checks it.
     */
    public int getVideoProgress() {
        return molVideo.getProgress();
    }

    public void updateAudioProgress(Media media) {
        if (media != null)
            media.changeDone();
    }

    /**
     * Assigns rather than adds, so repeated calls do not accumulate past the journal share.
     */
    public void updateJournalsProgress() {
        journalsProgress = Profile.JOURNALS_DEFAULT_PERCENTAGE;
    }

    public boolean isVideoDone() {
        return molVideo != null && molVideo.isDone();
    }

    /**
     * Either audio being done is enough.
     */
    public boolean isAudioDone() {
        return isAudio1Done() || isAudio2Done();
    }

    private boolean isAudio1Done() {
        return molAudio1 != null && molAudio1.isDone();
    }

    private boolean isAudio2Done() {
        return molAudio2 != null && molAudio2.isDone();
    }

    public boolean isJournalsDone() {
        return Profile.JOURNALS_DEFAULT_PERCENTAGE <= journalsProgress;
    }

    /**
     * Takes at most one audio share, preferring audio1 and never both. For example, on a bonus day
     * a done audio returns 100, and with any journal share added the total is still capped at 100.
     */
    public int getProgress() {
        int videoProgress = isVideoDone() ? molVideo.getProgress() : 0;
        int audioProgress = (isAudio1Done()) ? molAudio1.getProgress()
                : isAudio2Done() ? molAudio2.getProgress() : 0;
        return Math.min(MAX_PROGRESS, videoProgress + audioProgress
                + journalsProgress);
    }

    public String buildProgressString() {
        return getProgress() + COMPLETED_SUFFIX;
    }

    /**
     * Because getProgress caps at 100, any combined share of 100 or more counts as done.
     */
    public boolean isDone() {
        return getProgress() == MAX_PROGRESS;
    }

    /**
     * Requires journalsList to be set; a null list or a null question throws here.
     */
    public boolean hasValidJournalQuestion() {
        return !getJournalsList().isEmpty()
                && !getJournalsList().get(0).getQuestion().isEmpty();
    }

    /**
     * Fires once per ten-day block, when the day number is a multiple of ten and the day is
     * complete. "Day 20" uses slot 1 and marks it, so later calls return false. "Day 0" gives
     * index -1 and a number past MAX_DAYS overruns the array; both are caught and return false.
     */
    public boolean isRerateNeeded() {
        try {

            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(this.getDayTitle());

            if (m.find()) {
                int id = Integer.parseInt(m.group(0));
                if (getProgress() == MAX_PROGRESS && id%DAYTH == 0) {
                    if (!reRateArray[id/DAYTH - 1]) {
                        reRateArray[id/DAYTH - 1] = true;
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Checks the video, then audio1, then audio2, and returns the first id match or null.
     */
    public Media getMediaFromId(int mediaId) {
        Media media = null;
        if (molVideo != null && molVideo.getId() == mediaId) {
            media = molVideo;
        } else if (molAudio1 != null && molAudio1.getId() == mediaId) {
            media = molAudio1;
        } else if (molAudio2 != null && molAudio2.getId() == mediaId) {
            media = molAudio2;
        }

        return media;
    }

    /**
     * Skips null entries and returns the first match, or null when none has the id.
     */
    public Journal getJournalFromId(int journalId) {
        Journal foundJournal = null;
        for (Journal journal : journalsList) {
            if (journal != null && journal.getId() == journalId) {
                foundJournal = journal;
                break;
            }
        }

        return foundJournal;
    }

    /**
     * Both audios must be present.
     */
    public String[] getAudioUrls() {
        return new String[] { molAudio1.getUrl(), molAudio2.getUrl() };
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Calls getDayId, so a non-numeric day such as "16a" prints a stack trace and shows 0.
     */
    @Override
    public String toString() {
        return "TimeLine [getDayTitle()=" + getDayTitle() + ", getDayId()="
                + getDayId() + "]";
    }

    /**
     * One-way; nothing here clears the purchased state.
     */
    public void setPurchased() {
        this.purchased = true;
    }

    public boolean isPurchased() {
        return this.purchased;
    }

}
