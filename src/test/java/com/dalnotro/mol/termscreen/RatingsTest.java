/*
 * Drives the ratings screen and the re-rate rule through Robolectric. The first test rates a
 * signed-in user on first start and checks that the main screen follows, that the sync dialog is
 * closed, and that the server stores the values. It then restarts and re-rates from the happiness
 * dialog, which finishes that screen without starting another. The shared rate() helper fills the
 * three bars in order and presses the skip button. The second test builds thirty meditation days
 * and checks when finishing the journals asks for a re-rate.
 */
package com.dalnotro.mol.termscreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.dalnotro.mol.AppRun;
import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.R;
import com.dalnotro.mol.dialogs.BackToHappinessScaleDialog;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.Media;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.MolVideo;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalnotro.mol.StartTest.call;
import static com.dalnotro.mol.AppRun.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    private static final String FEELINGS = "getFeelings?username=rate@mol.test";

    @Test
    public void ratingsAreSavedAndSentThenTheMainScreenOpensWhileAReRateOnlyCloses() throws Exception {
        // The profile is signed in and saved to file after a first start, so the next
        // AppRun.start() finds a signed-in user.
        AppRun.start();
        Profile.getInstance().setEmail("rate@mol.test");
        Profile.getInstance().setLoggedIn();
        Profile.getInstance().saveToFile(AppRun.app());
        // In rate(), values go to the bars in order, so 2, 3 and 4 come back from the server as
        // happiness, meaning and purpose.
        rate(AppRun.start(), 2, 3, 4);
        assertTrue(AppRun.next() instanceof MainActivity);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) // the sync dialog is closed and the outcome told
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        assertEquals(AppRun.app().getString(R.string.success_), ShadowToast.getTextOfLatestToast());
        // call reads the server's stored feelings for this user, which now hold the values just
        // rated.
        assertTrue(call(FEELINGS).contains("\"happiness\":2,\"meaning\":3,\"purpose\":4"));

        MainActivity main = (MainActivity) AppRun.start(); // the ratings were saved
        drain();
        // Pressing the dialog's positive button starts the re-rate screen that AppRun.next()
        // returns.
        new BackToHappinessScaleDialog(main).show().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity reRate = AppRun.next();
        rate(reRate, 6, 7, 8);
        // The loop is capped at 200 idles, so a re-rate screen that never finishes fails the test
        // instead of hanging it.
        for (int i = 0; !reRate.isFinishing(); i++) {
            assertTrue(i < 200);
            AppRun.idle();
        }
        // A re-rate only closes: unlike the first rating, it starts no main screen.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertTrue(call(FEELINGS).contains("\"happiness\":6,\"meaning\":7,\"purpose\":8"));
    }

    /**
     * values needs at least three entries; values[i] goes to bars[i].
     */
    private static void rate(Activity ratings, int... values) {
        int[] bars = {R.id.sliderratings_skb_happinessone, R.id.sliderratings_skb_happinesstwo,
                R.id.sliderratings_skb_happinessthree};
        for (int i = 0; i < 3; i++)
            ((SeekBar) ratings.findViewById(bars[i])).setProgress(values[i]);
        drain();
        ratings.findViewById(R.id.sliderratings_btn_skipintro).performClick();
    }

    @Test
    public void reRateIsAskedOnceWhenDay10Or20Or30IsFinished() {
        // Video and first audio are already done on each day, so only the journals step is left,
        // and the title "Day N" is what carries the day number.
        for (int day = 1; day <= 30; day++) {
            TimeLine timeLine = new TimeLine();
            timeLine.setType("meditation");
            timeLine.setDayTitle("Day " + day);
            timeLine.setMolVideo(new MolVideo());
            timeLine.setMolAudio1(new MolAudio());
            for (Media media : new Media[] {timeLine.getMolVideo(), timeLine.getMolAudio1()}) {
                media.setTimeLine(timeLine);
                media.changeDone();
            }
            assertFalse(timeLine.isRerateNeeded());
            timeLine.updateJournalsProgress();
            // For day 10, 10 % 10 == 0, so a re-rate is expected; day 7 expects none. The read
            // that follows is false even for days 10, 20 and 30, so the flag is given once.
            assertEquals("day " + day, day % 10 == 0, timeLine.isRerateNeeded());
            assertFalse(timeLine.isRerateNeeded());
        }
    }
}
