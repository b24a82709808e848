/*
 * Walks day 10's journal on the day screen for one signed-in user. Saving a single answer stores
 * and sends it, but leaves progress at 0 and closes the screen. After video and audio progress are
 * marked and every answer is filled, saving brings the day to 100. It also starts the avatar
 * screen with the day id, shows the rate dialog after a second and shows the day 10 completion
 * message. serverHolds checks that the server received each answer.
 */
package com.dalnotro.mol.pages.journals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dalnotro.mol.*;
import com.dalnotro.mol.avatar.AshokAvatarActivity;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.dalnotro.mol.MainScreenTest.dialogTitle;
import static com.dalnotro.mol.MainScreenTest.serverHolds;
import static com.dalnotro.mol.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DayJournalTest {
    /**
     * Used both to sign in and to look up what the server received.
     */
    private static final String USER = "journal@mol.test";

    /** answers saved and sent; only all answered gives +20; the finished day 10 shows its message and asks to rate again. */
    @Test
    public void dayJournalAnswers() throws Exception {
        MainActivity main = AppRun.startSignedIn(USER);
        TimeLine day = Profile.getInstance().getTimeLineByDayId(10);
        View screen = DayScreen.open(main, day);
        EditText[] answers = DayScreen.answers(screen);
        // There is one answer field per journal of the day.
        assertEquals(day.getJournalsList().size(), answers.length);
        assertEquals(day.getReflectionQuestion(), text(screen, R.id.meditation_lbl_reflection));
        answers[0].setText("the sun");
        DayScreen.click(screen, R.id.meditation_btn_save);
        assertEquals("the sun", day.getJournalsList().get(0).getRemarks());
        // One answer alone does not move progress, since video and audio are still unmarked here.
        assertEquals(0, day.getProgress());
        // Saving closes the day screen.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AbstractMeditationFragment.DAYTAG));
        assertTrue(serverHolds(USER, "\"answer\":\"the sun\""));

        day.updateVideoProgress(); // watched and listened, as the video and audio screens do
        day.updateAudioProgress(day.getMolAudio1());
        screen = DayScreen.open(main, day);
        answers = DayScreen.answers(screen);
        // The reopened screen shows the saved answer.
        assertEquals("the sun", answers[0].getText().toString());
        // Only the empty fields are filled, so the first answer is kept.
        for (EditText answer : answers)
            if (answer.getText().length() == 0)
                answer.setText("calm");
        DayScreen.click(screen, R.id.meditation_btn_save);
        assertEquals(100, day.getProgress());
        // The avatar screen gets the day id as its message id.
        assertEquals(day.getDayId(), AppRun.waitForStartedActivity().getIntExtra(AshokAvatarActivity.MESSAGE_ID, -1));

        // Idling one second lets the delayed rate dialog appear before the avatar screen is taken.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Rate yourself", dialogTitle());
        Activity avatar = AppRun.next();
        assertEquals(AshokMessage.COMPLETE_10_DAY.getMessage(avatar), text(avatar.getWindow().getDecorView(), R.id.ashok_message_textview));
        assertTrue(serverHolds(USER, "\"answer\":\"calm\""));
    }
}
