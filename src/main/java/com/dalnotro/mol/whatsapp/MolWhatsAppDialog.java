/*
 * Shows an alert with an editable copy of a message, and on Send passes the edited text to
 * WhatsApp in a plain-text ACTION_SEND intent aimed at its package. The activity and message are
 * fixed at construction, so each show call starts again from the original message. When WhatsApp
 * is missing, sending shows a toast instead of throwing.
 */
package com.dalnotro.mol.whatsapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dalnotro.mol.R;
import com.dalnotro.mol.utils.NumberUtils;
import com.dalnotro.mol.utils.Utils;

/**
 * Lets the user edit a prefilled message before handing it to WhatsApp.
 */
public class MolWhatsAppDialog {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private final Activity activity;
    private final String message;

    public MolWhatsAppDialog(Activity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // Final so the Send listener can reach the field and read whatever text it holds when
        // clicked.
        final EditText edittext = new EditText(activity);
        // Same padding as the Twitter dialog.
        int paddingLeftRight = NumberUtils.convertDiptoPix(activity, 20);
        // dp values are converted to pixels so the padding looks the same at any screen density.
        // The top padding is 0 because the dialog message sits above the field.
        int paddingBottom = NumberUtils.convertDiptoPix(activity, 10);

        edittext.setText(message);
        edittext.setPadding(paddingLeftRight, 0,
                paddingLeftRight, paddingBottom);
        alert.setMessage(R.string.enter_your_message);
        alert.setTitle(R.string.whatsapp);
        alert.setView(edittext);
        alert.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialog.dismiss();
                // The text is read at click time, so the user's edits are sent rather than the
                // original message.
                send(edittext.getText().toString());
            }
        });

        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void send(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the intent to WhatsApp, so no chooser appears. If WhatsApp is not
        // installed, startActivity throws ActivityNotFoundException.
        intent.setPackage(WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.Toast(activity, R.string.whatsapp_not_installed);
        }
    }
}
