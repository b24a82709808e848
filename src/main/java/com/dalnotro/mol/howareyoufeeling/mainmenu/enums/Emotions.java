/*
 * Lists the ten Emotions entries, each with a display title, an info string-array resource and a
 * SuggestedMeditations list. The emotions screen indexes values() by list position. getSpeech
 * picks this constant's line from emotions_avatar_speech by ordinal, and getInfo picks an entry
 * from the constant's own info array, returning null when that lookup fails.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu.enums;

import android.content.Context;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AshokMenuItem;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditations;

public enum Emotions implements AshokMenuItem {
    /**
     * Reordering these constants changes both which constant each menu position maps to and which
     * speech line each constant gets.
     */
    STRESSED("I feel stressed", R.array.emotions_i_feel_streed_info,
            new SuggestedMeditations("bon_1", "textaudio_Meditation: Peace (Day 3) or Contentment (Day 4)",
                    "vid_9", "bon_9", "vid_13")),
    WORRIED("I feel worried, or anxious", R.array.emotions_i_feel_worried_info,
            new SuggestedMeditations("bon_8", "med_9", "vid_9", "vid_11")),
    ANGER("I feel anger", R.array.emotions_i_feel_anger_info,
            new SuggestedMeditations("bon_5", "bon_3", "bon_8",
                    "textaudio_Meditation: Surrender (Day 9) or Soften & Flow (Day 10)",
                    "text_Aerobic Exercise (only in consultation with your doctor)")),
    GUILT("I feel guilt", R.array.emotions_i_feel_guilt_info,
            new SuggestedMeditations("bon_11", "bon_8", "med_16", "med_6", "vid_15")),
    SADNESS("I feel sadness", R.array.emotions_i_feel_sadness_info,
            new SuggestedMeditations("med_10", "text_A 30-60 min walk in nature, especially greenery.",
                    "vid_9", "textmusic_Listen to music that uplifts you, or dance")),
    JEALOUSY("I feel jealousy", R.array.emotions_i_feel_jealousy_info,
            new SuggestedMeditations("bon_8",
                    "textaudio_Meditation: Contentment (Day 4) or Unity (Day 18)", "vid_18", "vid_11", "bon_4")),
    HURT("I feel hurt", R.array.emotions_i_feel_hurt_info,
            new SuggestedMeditations("bon_8", "vid_9",
                    "textvideo_Video: Day 24 on The Ups & Downs of Life, or Day 23", "vid_10", "bon_4")),
    /**
     * HAPPY has no info array: its -1 id makes every getInfo call fail inside the try and return
     * null. Its suggestions are still set.
     */
    HAPPY("I feel happy", -1,
            new SuggestedMeditations("med_7", "link_Service Activity at www.reflection-hub.example/service",
                    "text_Express Your Joy & Love to others")),
    LUSTFUL("I feel lustful", R.array.emotions_i_feel_lustful_info,
            new SuggestedMeditations("text_Aerobic Exercise or cold shower", "jor_15",
                    "textmusic_Engage in a creative activity", "link_Service Activity at www.reflection-hub.example/service", "vid_13")),
    IDONTKNOW("I don't know what I feel", R.array.emotions_i_feel_idontknow_info,
            new SuggestedMeditations("med_10", "textman_Observe your emotions, breathing slowly and deeply",
                    "textman_Discuss with a friend/family member, if more is needed, get professional support."));

    private final String title;
    private final int infoArrayId;
    private final SuggestedMeditations suggestedMeditations;

    /**
     * Title-only constructor that sets info id -1 and null suggestions, so getInfo returns null
     * and getSuggestedMeditations returns null.
     */
    Emotions(final String title) {
        this(title, -1, null);
    }

    Emotions(final String title, final int infoArrayId, final SuggestedMeditations suggestedMeditations) {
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
        // Indexed by ordinal(), so emotions_avatar_speech needs one element per constant in
        // declaration order, e.g. IDONTKNOW (ordinal 9) reads the tenth element.
        return context.getResources().getStringArray(R.array.emotions_avatar_speech)[ordinal()];
    }

    public String getInfo(Context context, final int pos) {
        String info = null;
        try {
            // A bad id or a pos beyond the array both end in the catch and leave info null, e.g.
            // pos 5 on a three-item array.
            info = context.getResources().getStringArray(infoArrayId)[pos];
        } catch (Exception e) {
            // no info available for this entry
        }
        return info;
    }

}
