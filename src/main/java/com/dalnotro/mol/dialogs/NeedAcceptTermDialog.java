package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user to tick the terms box first. Subclasses replace the message. OK only dismisses it.
 */
public class NeedAcceptTermDialog extends AlertDialog.Builder {

    private static final String TITLE = "Terms and Conditions";
    private static final String MESSAGE = "You need to check the Terms and Conditions to proceed.";

    public NeedAcceptTermDialog(Context context) {
        super(context);
        setTitle(TITLE);
        setMessage(MESSAGE);
        setPositiveButton("OK", null);
    }
}
