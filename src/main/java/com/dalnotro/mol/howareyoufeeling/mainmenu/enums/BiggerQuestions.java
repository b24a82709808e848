/*
 * Lists the six Bigger Questions entries, each with a display title, a string-array resource of
 * per-suggestion info and a SuggestedMeditations list. getSpeech and getInfo look their texts up
 * in resources: speech by the constant's ordinal, and info by a caller-given position within the
 * entry's own array.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu.enums;

import android.content.Context;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AshokMenuItem;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditations;

public enum BiggerQuestions implements AshokMenuItem {
    /**
     * Declaration order is the menu order. It must also match the order of the
     * spiritual_confusion_avatar_speech array, since getSpeech indexes that array by ordinal().
     */
    BAD_THINGS("Why do bad things happen in life?", R.array.spiritual_why_do_bad,
            new SuggestedMeditations("textaudio_Meditation: Peace (Day 3) or Gratitude (Day 14)",
                    "vid_23", "vid_24", "vid_9")),
    LACK_PURPOSE("I lack a Purpose to my life", R.array.spiritual_i_lack,
            new SuggestedMeditations("textvideo_Watch Life Purpose process Days 25-27", "vid_17", "text_Contact a Life Coach!")),
    DONT_UNDERSTAND("I don\u2019t understand my mind", R.array.spiritual_i_dont_understand,
            new SuggestedMeditations("textvideo_Video: Days 5, 6 & 7 which help explain our minds.",
                    "jor_15", "text_Consult a Coach!")),
    HOW_DO_I_GROW("How do I grow?", R.array.spiritual_how_do_i_grow,
            new SuggestedMeditations("text_Commit to watching the 30 days in order",
                    "jor_15", "link_Take an Art of Living Course at www.artofliving.org")),
    FEEL_DISSATISFIED("I feel dissatisfied with my life", R.array.spiritual_i_feel_dissatisfied,
            new SuggestedMeditations("med_4", "vid_11", "vid_14", "med_14",
                    "link_Find a service project at www.reflection-hub.example/service")),
    WHAT_MEANING_OF_LIFE("What is the Meaning of Life?", R.array.spiritual_what_is_the_meaning,
            new SuggestedMeditations("text_You could commit to watching the 30 days in order.",
                    "text_Please journal your questions for reflection", "text_Join a discussion group"));

    private final String title;
    /**
     * Resource id of this entry's info string array, read by getInfo.
     */
    private final int infoArrayId;
    private final SuggestedMeditations suggestedMeditations;

    BiggerQuestions(final String title, final int infoArrayId, final SuggestedMeditations suggestedMeditations) {
        this.title = title;
        this.infoArrayId = infoArrayId;
        this.suggestedMeditations = suggestedMeditations;
    }

    public String getTitle() {
        return title;
    }

    public SuggestedMeditations getSuggestedMeditations() {
        return suggestedMeditations;
    }

    @Override
    public String getSpeech(Context context) {
        // Indexed by ordinal(), e.g. LACK_PURPOSE (ordinal 1) reads the second array element. A
        // shorter array would throw here, because nothing catches the error.
        return context.getResources().getStringArray(R.array.spiritual_confusion_avatar_speech)[ordinal()];
    }

    public String getInfo(Context context, final int pos) {
        String info = null;
        try {
            // Any failure, such as a missing resource id or a pos past the end of the array, is
            // swallowed and yields null, e.g. pos 9 on a five-item array returns null.
            info = context.getResources().getStringArray(infoArrayId)[pos];
        } catch (Exception e) {
            // no info available for this entry
        }
        return info;
    }

}
