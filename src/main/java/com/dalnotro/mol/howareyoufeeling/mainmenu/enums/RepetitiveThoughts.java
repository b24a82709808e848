/*
 * Lists five repetitive-thought choices. Each pairs a title, an info string-array resource and a
 * SuggestedMeditations of four strings. Titles and suggestions are fixed in the constants. Speech
 * and info text are looked up in resources at call time: the speech by the constant's ordinal, the
 * info by a position the caller gives.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu.enums;

import android.content.Context;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AshokMenuItem;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditations;

/**
 * Constant order fixes the list positions and the speech index. repetitive_thoughts_avatar_speech
 * needs five entries in constant order.
 */
public enum RepetitiveThoughts implements AshokMenuItem {
    /**
     * Inserting a constant anywhere but the end shifts the ordinal of every constant after it, so
     * the speech array must gain an entry at the same place.
     */
    CANT_STOP_THINKING("I can't stop thinking", R.array.repetitive_thoughts_cant_stop_info,
            new SuggestedMeditations("med_3", "textaudio_Meditation: Life-Breath (Day 8)", "vid_5", "bon_2")),
    WORRY_FUTURE("I keep worrying about the future", R.array.repetitive_thoughts_worry_info,
            new SuggestedMeditations("med_4", "vid_6", "bon_1", "text_Write your worries down, then put the list away")),
    REPLAY_PAST("I keep going over the past", R.array.repetitive_thoughts_past_info,
            new SuggestedMeditations("med_9", "vid_24", "jor_12", "bon_8")),
    SELF_CRITICISM("I keep criticising myself", R.array.repetitive_thoughts_self_criticism_info,
            new SuggestedMeditations("bon_11", "med_14", "vid_15",
                    "textman_Notice the thought, breathe slowly and let it pass")),
    NEGATIVE_THOUGHTS("I have negative thoughts", R.array.repetitive_thoughts_negative_info,
            new SuggestedMeditations("med_18", "textvideo_Video: Days 5, 6 & 7 on how our minds work",
                    "textmusic_Listen to music that calms you",
                    "link_Talk it through at www.reflection-hub.example/discussion"));

    private final String title;
    private final int infoArrayId;
    private final SuggestedMeditations suggestedMeditations;

    RepetitiveThoughts(final String title, final int infoArrayId, final SuggestedMeditations suggestedMeditations) {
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
        // The ordinal indexes the array directly, so NEGATIVE_THOUGHTS (ordinal 4) reads the fifth
        // entry. A shorter array throws ArrayIndexOutOfBoundsException here, since nothing catches
        // it, unlike getInfo.
        return context.getResources().getStringArray(R.array.repetitive_thoughts_avatar_speech)[ordinal()];
    }

    /**
     * Returns null for a pos past the end of the info array, because any exception is swallowed.
     */
    public String getInfo(Context context, final int pos) {
        String info = null;
        try {
            // A negative pos, or an infoArrayId with no matching resource, also lands in the catch
            // and gives null.
            info = context.getResources().getStringArray(infoArrayId)[pos];
        } catch (Exception e) {
            // no info available for this entry
        }
        return info;
    }

}
