/*
 * UI and file helpers: hiding the keyboard, popping fragments, recursive deletion, long toasts,
 * and opening links in a browser.
 */
package com.dalnotro.mol.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.splunk.mint.Mint;

import java.io.File;

public class Utils {

    private Utils() {
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void backFragment(final Fragment fragment) {
        // If the fragment is detached, getActivity gives null. The overload then throws inside its
        // try block, and the exception is logged through Mint instead of being raised.
        backFragment(fragment.getActivity());
    }

    public static void backFragment(final FragmentActivity activity) {
        try {
            activity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            Mint.logException(e);
        }
    }

    public static boolean deleteDir(File dir) {
        // Deletion runs depth-first, with children removed before their directory. The first
        // failure stops the walk and returns false, leaving the rest in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String element : children) {
                boolean success = deleteDir(new File(dir, element));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static void Toast(Activity activity, String message) {
        // The cast sends this call to the Context overload, so both String variants share one
        // path.
        Toast((Context) activity, message);
    }

    public static void Toast(Activity activity, int resId) {
        try {
            Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Toast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLink(Activity activity, String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildValidLink(link)));
        activity.startActivity(browserIntent);
    }

    private static String buildValidLink(String link) {
        // The scheme is added unconditionally, which suits the www-prefixed links that
        // parseLinkFromText returns.
        return "http://" + link;
    }
}
