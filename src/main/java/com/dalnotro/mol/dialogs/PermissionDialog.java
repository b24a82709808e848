package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shown when a downloaded meditation can't be opened from the phone. OK only dismisses it.
 */
public class PermissionDialog extends AlertDialog.Builder {

    private static final String TITLE = "Permission needed";
    private static final String MESSAGE = "The downloaded meditation can't be opened. Please allow the app to read your storage and try again.";

    public PermissionDialog(Context context) {
        super(context);
        setTitle(TITLE);
        setMessage(MESSAGE);
        setPositiveButton("OK", null);
    }
}
