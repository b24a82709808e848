/*
 * Lists the ten Energy Level entries shown by the energy-level screen. Each has a title and may
 * also have an info string-array id and a SuggestedMeditations list. getSpeech takes this
 * constant's line from energy_level_avatar_speech by ordinal, and getInfo reads a position from
 * the constant's info array or returns null if that lookup fails.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu.enums;

import android.content.Context;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AshokMenuItem;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditations;

public enum EnergyLevel implements AshokMenuItem {
    /**
     * Declaration order is both the menu order and the speech array index, so inserting a constant
     * shifts the speech line of every later one.
     */
    FEEL_TIRED("I feel tired & lethargic", R.array.energy_i_feel_tired,
            new SuggestedMeditations("textaudio_5 mins Alternate Nostril Breathing: Day 8 at 15.55mins",
                    "textaudio_Any Meditation e.g. Life-Breath Day 8",
                    "text_Walk in Nature", "text_Aerobic Exercise", "bon_10")),
    FEEL_RESTLESS("I feel restless & agitated", R.array.energy_i_feel_restless,
            new SuggestedMeditations("textaudio_Any Meditation e.g. Day 4 Contentment",
                    "text_Mindful Walk in Nature", "vid_13", "text_Aerobic Exercise")),
    CANT_SLEEP("I can't get to sleep", R.array.energy_i_feel_cant_get_sleep,
            new SuggestedMeditations("bon_2", "med_10", "textman_Read instead of screen time, before sleep", "jor_15")),
    FEEL_BORED("I feel demotivated/bored", R.array.energy_i_feel_demotivated,
            new SuggestedMeditations("bon_10", "vid_17", "link_Connect with others www.reflection-hub.example/discussion",
                    "text_Sometimes boredom is the precursor to a breakthrough! Be with it!", "link_Take Time Mgt Training at www.coach-training.example")),
    FEEL_RUSHED("I feel rushed or overwhelmed", R.array.energy_i_feel_rushed,
            new SuggestedMeditations("bon_1", "textaudio_Any Meditation e.g. Day 4 Contentment",
                    "text_Mindful Walk In Nature", "vid_13", "bon_9")),
    CANT_FOCUS("I can't focus or concentrate", R.array.energy_i_feel_cant_focus_or,
            new SuggestedMeditations("textaudio_5 mins Alternate Nostril Breathing: Day 8 at 16.00 mins",
                    "textaudio_Any Meditation e.g. Day 3 Contentment",
                    "text_Mindful Walk In Nature", "vid_13")),
    /**
     * The last four entries use the title-only constructor, so they have no info array and no
     * suggestions.
     */
    MANAGING_TIME_BADLY("I'm managing time badly or procrastinating"),
    HAVING_ME_CFS("I think I have ME/CFS (Chronic Fatigue Syndrome)"),
    FIBROMYALGIA("I think I have Fibromyalgia or MCS"),
    CHRONIC_PAIN_SYNDROME("I have a chronic pain syndrome");

    private final String title;
    private final SuggestedMeditations suggestedMeditations;
    /**
     * -1 marks an entry without an info array; getInfo then fails inside its try and returns null.
     */
    private int infoArrayId;

    EnergyLevel(final String title) {
        this(title, -1, null);
    }

    EnergyLevel(final String title, final int infoId, final SuggestedMeditations suggestedMeditations) {
        this.title = title;
        this.infoArrayId = infoId;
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
        // e.g. CHRONIC_PAIN_SYNDROME (ordinal 9) reads the tenth element, so the array needs at
        // least ten entries or this throws.
        return context.getResources().getStringArray(R.array.energy_level_avatar_speech)[ordinal()];
    }

    public String getInfo(Context context, final int pos) {
        String info = null;
        try {
            // Both a missing array id and an out-of-range pos end in the catch, so callers get
            // null rather than an exception.
            info = context.getResources().getStringArray(infoArrayId)[pos];
        } catch (Exception e) {
            // no info available for this entry
        }
        return info;
    }
}
