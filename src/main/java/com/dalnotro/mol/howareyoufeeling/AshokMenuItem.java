package com.dalnotro.mol.howareyoufeeling;

import android.content.Context;

public interface AshokMenuItem {
    /**
     * @return Title of ashok
     */
    public String getTitle();

    /**
     * returns the speech of ashok
     */
    public String getSpeech(Context context);

    /**
     * returns the suggestion for the speech above
     */
    public SuggestedMeditations getSuggestedMeditations();

    /**
     * Returns the info text for the suggestion at index. When it is null, the info screen does not
     * open.
     */
    public String getInfo(Context context, int index);

}
