/*
 * Checks where the splash leads for each saved profile. No profile opens the login, a signed-in
 * profile without ratings opens the rating slider, and one with ratings opens the main screen; the
 * time lines are downloaded on the way. It also checks the permission request, and call lets tests
 * post to the server.
 */
package com.dalnotro.mol;

import android.Manifest;

import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.termscreen.LoginFragmentActivity;
import com.dalnotro.mol.termscreen.SliderRatingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static com.dalnotro.mol.AppRun.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Sends a call (path and query) to the stand-in server; returns its answer. */
    public static String call(String call) throws Exception {
        try (Scanner in = new Scanner(new URL(AppRun.server().base() + call).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // answer as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void startDownloadsTheTimeLinesAndOpensTheProfilesScreen() throws Exception {
        assertTrue(AppRun.start() instanceof LoginFragmentActivity);
        assertEquals("Day 30", Profile.getInstance().getTimeLineByDayId(30).getDayTitle());

        Profile.getInstance().setEmail("start@mol.test");
        Profile.getInstance().setLoggedIn();
        Profile.getInstance().saveToFile(AppRun.app());
        // Signed in but not rated yet, so the start leads to the rating slider.
        assertTrue(AppRun.start() instanceof SliderRatingsFragment);
        assertTrue(AppRun.startSignedIn("start@mol.test") instanceof MainActivity);
    }

    @Test
    public void startAsksThePermissionsAndGoesOnWhenAnswered() throws Exception {
        AppRun.server();
        // Built without AppRun.start, so no permissions are granted and the splash asks for them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.GET_ACCOUNTS));

        drain(); // the system's permission screen
        // new int[3] is three zeros, and each zero is PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        // Fails if no screen starts within 30 s.
        AppRun.waitForStartedActivity();
    }
}
