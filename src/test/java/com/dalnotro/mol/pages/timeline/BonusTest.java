/*
 * Shows that the bonus after day 2 stays locked, and that tapping it gives the Locked dialog,
 * until day 2 is finished. Days 1 and 2 get video and audio progress, and day 1 its journals.
 * Saving every answer on day 2's screen finishes it and unlocks the bonus. The bonus then opens an
 * AudioOnlyMeditationFragment, and playing its audio to the end brings it to 100.
 */
package com.dalnotro.mol.pages.timeline;

import android.view.View;
import android.widget.EditText;

import com.dalnotro.mol.*;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.dalnotro.mol.MainScreenTest.dialogTitle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    /** a bonus stays locked until the meditation before it is finished; then its audio screen plays it. */
    @Test
    public void finishingTheDayBeforeABonusUnlocksIt() throws Exception {
        MainActivity main = AppRun.startSignedIn("bonus@mol.test");
        Profile profile = Profile.getInstance();
        TimeLine day1 = profile.getTimeLineByDayId(1), day2 = profile.getTimeLineByDayId(2);
        // The bonus is the timeline right after day 2.
        TimeLine bonus = profile.getNextTimeLine(day2);
        assertTrue(bonus.isBonus() && bonus.isLocked());
        DayScreen.tap(bonus);
        assertEquals("Locked", dialogTitle());

        for (TimeLine day : new TimeLine[] {day1, day2}) { // watched and listened, as the video and audio screens do
            day.updateVideoProgress();
            day.updateAudioProgress(day.getMolAudio2());
        }
        // Day 1 is finished directly, while day 2 is finished through its screen.
        day1.updateJournalsProgress();

        View screen = DayScreen.open(main, day2);
        for (EditText answer : DayScreen.answers(screen))
            answer.setText("yes");
        DayScreen.click(screen, R.id.meditation_btn_save);
        assertTrue(day2.isDone());
        assertFalse(bonus.isLocked());

        // Registers the bonus audio URL with a 1000 ms length and no preparation delay, so the
        // shadow media player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bonus.getMolAudio1().getUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        screen = DayScreen.open(main, bonus);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DAYTAG") instanceof AudioOnlyMeditationFragment);
        DayScreen.click(screen, R.id.meditation_img_player1play);
        // Two seconds outlast the 1000 ms audio, so it plays to its end.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, bonus.getProgress());
    }
}
