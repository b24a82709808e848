/*
 * Finds the fragment tied to the top back-stack entry of an activity, and pops it when it is
 * visible.
 */
package com.dalnotro.mol.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class TimeLineUtils {
    private TimeLineUtils() {
    }

    public static Fragment getActiveFragment(AppCompatActivity activity) {
        Fragment result = null;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        int count = supportFragmentManager.getBackStackEntryCount();
        // With an empty back stack the result is null. The lookup assumes each entry was named
        // with the same tag its fragment was added under.
        if (count > 0) {
            String tag = supportFragmentManager.getBackStackEntryAt(count - 1).getName();
            result = supportFragmentManager.findFragmentByTag(tag);
        }
        return result;
    }

    public static void backToPreviousFragment(AppCompatActivity activity) {
        // Nothing is popped when the stack is empty or the top fragment is not visible.
        Fragment activeFragment = getActiveFragment(activity);
        // Popping the back stack removes the fragment together with its entry.
        if (activeFragment != null && activeFragment.isVisible()) {
            activeFragment.getActivity()
                .getSupportFragmentManager()
                .popBackStack();
        }
    }
}
