package com.dalnotro.mol.pages.timeline.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnotro.mol.*;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static com.dalnotro.mol.MainScreenTest.serverHolds;
import static com.dalnotro.mol.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private static final String USER = "audio@mol.test";

    /** Job 7: two players (play/pause, mute, seek, one stops the other, a stopped one plays again); at the end +50, minutes once a day, the server told. */
    @Test
    public void dayMeditationPlayedToItsEnd() throws Exception {
        MainActivity main = AppRun.startSignedIn(USER);
        TimeLine day = Profile.getInstance().getTimeLineByDayId(1);
        for (MolAudio audio : new MolAudio[] {day.getMolAudio1(), day.getMolAudio2()})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> // wrong calls for a state fail, as on a phone
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        View screen = DayScreen.open(main, day);
        assertEquals("10:00", text(screen, R.id.meditation_txt_player1duration));

        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationpause);
        DayScreen.click(screen, R.id.meditation_img_player1mute);
        assertIcon(screen, R.id.meditation_img_player1mute, R.drawable.meditationmute_off);
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.meditation_seekbar_player1);
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:30", text(screen, R.id.meditation_txt_player1currentduration));
        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationplay);
        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationpause);

        DayScreen.click(screen, R.id.meditation_img_player2play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationplay);
        assertIcon(screen, R.id.meditation_img_player2play, R.drawable.meditationpause);
        // player 1, stopped by player 2, plays again on its next tap and doesn't count before its end
        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationpause);
        assertEquals(0, day.getProgress());
        DayScreen.click(screen, R.id.meditation_img_player2play);
        assertEquals(0, day.getProgress());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertIcon(screen, R.id.meditation_img_player2play, R.drawable.meditationplay);
        assertEquals(50, day.getProgress());
        assertTrue(serverHolds(USER, "\"mediaasset_id\":5") && serverHolds(USER, "\"meditationduration\":20"));
        assertEquals(20, Profile.getInstance().getMeditationDuration());

        // the same meditation again today: its minutes count once
        DayScreen.click(screen, R.id.meditation_img_player2play);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(61));
        for (int i = 0; i < 5; i++)
            AppRun.idle();
        assertEquals(20, Profile.getInstance().getMeditationDuration());
    }

    private static void assertIcon(View screen, int id, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId());
    }
}
