package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shown when a locked time line is tapped. OK only dismisses it.
 */
public class LockedDayDialog extends AlertDialog.Builder {

    private static final String TITLE = "Locked";
    private static final String MESSAGE = "This day is still locked.";

    public LockedDayDialog(Context context) {
        super(context);
        setTitle(TITLE);
        setMessage(MESSAGE);
        setPositiveButton("OK", null);
    }
}
