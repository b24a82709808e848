package com.dalnotro.mol.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that the app can't reach the internet. OK only dismisses it.
 */
public class NoInternetAvailableDialog extends AlertDialog.Builder {

    private static final String TITLE = "No internet";
    private static final String MESSAGE = "No internet connection is available. Please connect to the internet and try again.";

    public NoInternetAvailableDialog(Context context) {
        super(context);
        setTitle(TITLE);
        setMessage(MESSAGE);
        setPositiveButton("OK", null);
    }
}
