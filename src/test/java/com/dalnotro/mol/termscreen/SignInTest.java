/*
 * Exercises the email sign-in screen. The first test seeds the server with a viewed asset and
 * saved feelings, then opens the terms, ticks them and signs in. It expects the ratings screen
 * prefilled from the server, a signed-in profile, day 1's video marked done and the full name
 * stored. The second test shows what refuses an email sign-in (unticked terms, bad email, empty
 * name) and that skipping still reaches the ratings unsigned.
 */
package com.dalnotro.mol.termscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dalnotro.mol.AppRun;
import com.dalnotro.mol.R;
import com.dalnotro.mol.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dalnotro.mol.StartTest.call;
import static com.dalnotro.mol.AppRun.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInDownloadsTheUsersDataAndOpensTheRatings() throws Exception {
        // sent from an earlier phone
        call("updateAssetViewedStatus?username=signin@mol.test&mediaassetid=3&duration=5&viewed=1");
        // Meaning is 4 here; the second bar reads 4 once the ratings open, so it shows meaning.
        call("updateFeelings?username=signin@mol.test&happiness=3&meaning=4&lifepurpose=5");
        Activity login = AppRun.start();
        login.findViewById(R.id.intro_lbl_agreeterms).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("TERMS AND CONDITIONS", shadowOf(terms).getTitle());
        // The terms dialog shows a web view; only the end of its loaded url is checked.
        assertTrue(shadowOf((WebView) shadowOf(terms).getView()).getLastLoadedUrl().endsWith("terms-and-conditions.html"));

        login.findViewById(R.id.intro_chk_agreeterms).performClick();
        drain();
        ((EditText) login.findViewById(R.id.intro_txt_email)).setText("signin@mol.test");
        ((EditText) login.findViewById(R.id.intro_txt_username)).setText("Sign In");
        // Terms are ticked and both fields filled, so this click signs in and starts the ratings
        // screen.
        login.findViewById(R.id.intro_btn_email).performClick();
        Activity ratings = AppRun.next();
        assertTrue(ratings instanceof SliderRatingsFragment);
        assertEquals(4, ((SeekBar) ratings.findViewById(R.id.sliderratings_skb_happinesstwo)).getProgress());
        assertTrue(Profile.getInstance().isLoggedIn());
        assertTrue(Profile.getInstance().getTimeLineByDayId(1).isVideoDone());
        // The name typed in the username field is stored on the server as fullname.
        assertTrue(call("getUserData?username=signin@mol.test").contains("\"fullname\":\"Sign In\""));
    }

    @Test
    public void emailSignInRefusesUntickedTermsAndBadInputWhileSkipGoesOn() throws Exception {
        Activity login = AppRun.start();
        EditText email = (EditText) login.findViewById(R.id.intro_txt_email);
        EditText name = (EditText) login.findViewById(R.id.intro_txt_username);
        email.setText("refused@mol.test");
        name.setText("Refused");
        login.findViewById(R.id.intro_btn_email).performClick();
        // Terms are still unticked here, so the click only shows an alert naming them.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Terms"));

        login.findViewById(R.id.intro_chk_agreeterms).performClick();
        drain();
        String[][] inputs = {{"", "Refused"}, {"refused@", "Refused"}, {"refused@mol.test", ""}};
        for (String[] input : inputs) {
            email.setText(input[0]);
            name.setText(input[1]);
            login.findViewById(R.id.intro_btn_email).performClick();
            AppRun.idle();
            assertEquals(!input[1].isEmpty(), email.getError() != null);
            assertEquals(input[1].isEmpty(), name.getError() != null);
        }
        // None of the refused tries started an activity.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        // Skipping needs no email, leaves the user signed out, but keeps the ticked terms.
        login.findViewById(R.id.intro_btn_skipintro).performClick();
        assertTrue(AppRun.next() instanceof SliderRatingsFragment);
        assertFalse(Profile.getInstance().isLoggedIn());
        assertTrue(Profile.getInstance().isTermChecked());
    }
}
