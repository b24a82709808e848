/*
 * Defines the four top-level menu entries. Each pairs a display title with the activity class that
 * AshokMainMenuActivity starts for it, and declaration order is both the on-screen order and the
 * position index.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu.enums;

import android.content.Context;

import com.dalnotro.mol.howareyoufeeling.AshokMenuItem;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditations;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokBiggerQuestionsActivity;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokEmotionsActivity;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokEnergyLevelActivity;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokRepetitiveThoughtsActivity;

public enum AshokMainMenuItem implements AshokMenuItem {
    EMOTIONAL("Emotional", AshokEmotionsActivity.class),
    REPETITIVE_THOUGHTS("Repetitive Thoughts", AshokRepetitiveThoughtsActivity.class),
    ENERGY_LEVEL("Energy Issues", AshokEnergyLevelActivity.class),
    BIGGER_QUESTIONS("Bigger Questions", AshokBiggerQuestionsActivity.class);

    private final String title;
    /**
     * This is the activity class put into an Intent on a tap. Each constant names one of the four
     * category screens.
     */
    private final Class<?> cls;

    AshokMainMenuItem(final String title, final Class<?> cls) {
        this.title = title;
        this.cls = cls;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getActivityClass() {
        return cls;
    }

    /**
     * The top-level entries carry no suggestions, speech or info, so these AshokMenuItem methods
     * return null for every constant.
     */
    public SuggestedMeditations getSuggestedMeditations() {
        return null;
    }

    @Override
    public String getSpeech(Context context) {
        return null;
    }

    public String getInfo(Context context, final int pos) {
        return null;
    }

}
