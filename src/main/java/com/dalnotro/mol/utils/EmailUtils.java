package com.dalnotro.mol.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Patterns;

import com.dalnotro.mol.R;

public class EmailUtils {

    private static final String MAIL_TYPE = "message/rfc822";
    private static final String CHOOSER_TITLE = "Send email...";

    private EmailUtils() {
    }

    public static boolean isValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Opens a mail app, chosen by the user, with the message as the body and the app name as the
     * subject.
     */
    public static void loginToGmail(Activity activity, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MAIL_TYPE);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, CHOOSER_TITLE));
    }
}
