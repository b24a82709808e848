/*
 * Holds, as a process-wide singleton, the suggestion list for the currently chosen menu item.
 * updateSuggestedMeditations must be called first. It stores the item, clears both lists and
 * rebuilds them in step, one numbered title and one TimeLineSuggestion per encoded suggestion,
 * resolving timelines through Profile. Screens then read rows by position for titles, icons,
 * timelines and link checks, while speech, info and link text are delegated to the stored item.
 * Index i of titleList and timeLineSuggestionList always refers to the same suggestion.
 */
package com.dalnotro.mol.howareyoufeeling;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalnotro.mol.R;
import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.StringUtils;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestedMeditationWrapper {
    private static final String DEFAULT_TITLE = "HOW ARE YOU FEELING?";
    /**
     * Declared volatile so that the double-checked lazy creation in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile SuggestedMeditationWrapper INSTANCE=null;
    private final List<String> titleList;
    private final List<TimeLineSuggestion> timeLineSuggestionList;
    /**
     * Null until the first update; getHeaderTitle handles that case, while getSpeech, getInfo and
     * getLinkIfAvailable need it set.
     */
    private AshokMenuItem ashokMenuItem;

    private static final String MEDITATION_ID = "med";
    private static final String VIDEO_ID = "vid";
    private static final String BONUS_ID = "bon";
    /**
     * Package visible because SuggestedMeditations parses with it; there it is matched as a
     * prefix, so every text-prefixed type stores a message.
     */
    static final String TEXT_ID = "text";
    private static final String TEXT_VIDEO_ID = "textvideo";
    private static final String TEXT_AUDIO_ID = "textaudio";
    private static final String TEXT_MAN_ID = "textman";
    private static final String MUSIC_ID = "textmusic";
    private static final String JOURNAL_ID = "jor";
    static final String LINK_ID = "link";

    private static final String DAY_PREFIX = "Day ";
    private static final String FILL_JOURNAL = "Fill in your New Groove Worksheet";


    private SuggestedMeditationWrapper() {
        super();
        titleList = new ArrayList<String>();
        timeLineSuggestionList = new ArrayList<TimeLineSuggestion>();
    }
    
    public static SuggestedMeditationWrapper getInstance() {
        if(INSTANCE == null) {
            synchronized (SuggestedMeditationWrapper.class) {
                if (INSTANCE==null) {
                    INSTANCE = new SuggestedMeditationWrapper();
                }
            }
        }
        return INSTANCE;
    }

    @SuppressLint("DefaultLocale")
    public void updateSuggestedMeditations(final AshokMenuItem ashokMenuItem) {
        this.ashokMenuItem = ashokMenuItem;
        titleList.clear();
        // Both lists are cleared together so that positions stay aligned with the new item's
        // suggestions.
        timeLineSuggestionList.clear();
        SuggestedMeditations suggestedMeditations = ashokMenuItem.getSuggestedMeditations();
        // A null suggestion set leaves both lists empty.
        if (suggestedMeditations != null) {
            for (int i = 0; i < suggestedMeditations.size(); i++) {
                String suggestionType = suggestedMeditations.getType(i);
                int dayNumber = suggestedMeditations.getDayNumber(i);

                String msg = null;
                TimeLine timeLine = null;
                try {
                    if (suggestionType.equals(BONUS_ID)) { //bonus
                        timeLine = Profile.getInstance().getTimeLineByBonusId(dayNumber);
                        // Bonus titles come straight from the timeline, with no Day prefix.
                        msg = timeLine.getTitle();
                    } else if (suggestionType.equals(MEDITATION_ID)) { //meditation
                        timeLine = Profile.getInstance().getTimeLineByDayId(dayNumber);
                        // For example, meditation day 3 gives "Day 3: " plus the first audio's
                        // title.
                        msg = DAY_PREFIX+dayNumber+ ": " + timeLine.getMolAudio1().getTitle();
                    } else if (suggestionType.equals(VIDEO_ID)) { //video
                        timeLine = Profile.getInstance().getTimeLineByDayId(dayNumber);
                        msg = DAY_PREFIX +dayNumber+ ": " + timeLine.getMolVideo().getTitle();
                    }else if (suggestionType.equals(JOURNAL_ID)) { //journal
                        timeLine = Profile.getInstance().getTimeLineByDayId(dayNumber);
                        msg = DAY_PREFIX +dayNumber+ ": " + FILL_JOURNAL;
                    } else if (suggestionType.equals(LINK_ID)) {
                        msg = suggestedMeditations.getMessage(i);
                    } else {
                        // Other types look up a timeline only for day 0 and up; a day of -1 or
                        // lower gives only the message.
                        if((-1)<dayNumber) {
                            timeLine = Profile.getInstance().getTimeLineByDayId(dayNumber);
                        }
                        msg = suggestedMeditations.getMessage(i);
                    }

                } catch (TimeLineIdMinusOneException e) {
                    // The suggestion is still added, with msg and timeLine as they were before the
                    // throw, and the error is reported to Mint with the day number as text.
                    Mint.logExceptionMessage("updateSuggestedMeditations", dayNumber + "", e);
                    e.printStackTrace();
                }




                // Numbering is one-based: a first suggestion whose message is "Day 3: Calm"
                // becomes "1. " followed by StringUtils.toMolUpperCase of that message.
                String title = String.format("%d. %s", i + 1, StringUtils.toMolUpperCase(msg));
                
                TimeLineSuggestion timeLineSuggestion = new TimeLineSuggestion(timeLine,suggestionType);
                titleList.add(title);
                timeLineSuggestionList.add(timeLineSuggestion);
            }
        }
    }

    /**
     * Maps the suggestion type at a position to a drawable id; several types share an icon, and a
     * type that matches none gives 0.
     */
    public int buildAshokSuggestionLogo(final int position) {
        int logoResId = 0;
        String suggestionType = timeLineSuggestionList.get(position).getSuggestionType();
        if(suggestionType.equals(VIDEO_ID)) {
            logoResId = R.drawable.ic_play_circle_outline_black_24dp;
        } else if(suggestionType.equals(TEXT_VIDEO_ID)) {
            logoResId = R.drawable.ic_play_circle_outline_black_24dp;
        } else if(suggestionType.equals(MEDITATION_ID)) {
            logoResId = R.drawable.ic_volume_up_black_24dp;
        } else if(suggestionType.equals(TEXT_AUDIO_ID)) {
            logoResId = R.drawable.ic_volume_up_black_24dp;
        } else if(suggestionType.equals(BONUS_ID)) {
            logoResId = R.drawable.ic_volume_up_black_24dp;
        } else if(suggestionType.equals(TEXT_ID)) {
            logoResId = R.drawable.ic_directions_run_black_24dp;
        } else if(suggestionType.equals(TEXT_MAN_ID)) {
            logoResId = R.drawable.meditation_man_icon;
        } else if(suggestionType.equals(JOURNAL_ID)) {
            logoResId = R.drawable.ic_reorder_black_24dp;
        } else if(suggestionType.equals(MUSIC_ID)) {
            logoResId = R.drawable.music_24dp;
        } else if(suggestionType.equals(LINK_ID)) {
            logoResId = R.drawable.meditation_man_icon;
        }

        return logoResId;
    }    
    


    /**
     * Returns the live list, so a later update changes what callers hold.
     */
    public List<String> getTitleList() {
        return titleList;
    }

    /**
     * Positions at or past the end return null instead of throwing.
     */
    public String getTitle(int position) {
        if(position < titleList.size()) {
            return titleList.get(position);
        }else {
            return null;
        }
    }

    /**
     * Can be null for link suggestions and for lookups that failed or were skipped.
     */
    public TimeLine getTimeLine(int position) {
        return timeLineSuggestionList.get(position).getTimeLine();
    }

    public String getHeaderTitle() {
        // Upper-cases with the default locale; before any update, the fixed default title is
        // shown.
        return ashokMenuItem!=null?ashokMenuItem.getTitle().toUpperCase(Locale.getDefault()):DEFAULT_TITLE;
    }

    public String getSpeech(Context context) {
        return ashokMenuItem.getSpeech(context);
    }

    public String getInfo(Context context, int index) {
        return ashokMenuItem.getInfo(context, index);
    }

    /**
     * The index is into the item's own suggestion set; only link entries carry a link, and other
     * entries give null.
     */
    public String getLinkIfAvailable(int index) {
        return ashokMenuItem.getSuggestedMeditations().getLink(index);
    }

    public boolean isLink(int position) {
        return timeLineSuggestionList.get(position).getSuggestionType().equals(LINK_ID);
    }
}
