/*
 * Shows an alert whose editable text box is prefilled with a message. The Tweet button hands the
 * edited text to a new MolTwitter, and the No button only closes the dialog.
 */
package com.dalnotro.mol.twitter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dalnotro.mol.R;
import com.dalnotro.mol.utils.NumberUtils;

public class MolTwitterDialog {

    private final Activity activity;
    private final String message;

    public MolTwitterDialog(Activity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        final EditText edittext = new EditText(activity);
        // These are dp values converted to pixels by NumberUtils, so the 20 dp side padding and 10
        // dp bottom padding scale with screen density; the top padding stays 0.
        int marginSide = 20;
        int marginBottom = 10;

        edittext.setText(message);
        int paddingLeftRight = NumberUtils.convertDiptoPix(activity, marginSide);
        int paddingBottom = NumberUtils.convertDiptoPix(activity, marginBottom);
        edittext.setPadding(paddingLeftRight, 0,
                paddingLeftRight, paddingBottom);
        alert.setMessage(R.string.enter_your_message);
        alert.setTitle(R.string.twitter);
        alert.setIcon(R.drawable.meditationtwitter);
        alert.setView(edittext);
        alert.setPositiveButton(R.string.tweet, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialog.dismiss();
                // The text is read at click time, so edits are included. The one-argument
                // MolTwitter constructor starts the login when not yet logged in, and tweet either
                // posts at once or keeps the text until authTwitter succeeds.
                new MolTwitter(activity).tweet(edittext.getText().toString());
            }
        });

        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }
}
