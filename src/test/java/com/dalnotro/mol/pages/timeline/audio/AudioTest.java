package com.dalnotro.mol.pages.timeline.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalnotro.mol.*;
import com.dalnotro.mol.download.AshokDownloadActivity;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dalnotro.mol.MainScreenTest.serverHolds;
import static com.dalnotro.mol.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private static final String USER = "audio@mol.test";

    /** two players (play/pause, mute, seek, one stops the other, a stopped one plays again; an audio that can't be loaded is told and doesn't count; closed, the players are released; a missing second file breaks nothing); at the end +50, minutes once a day, the server told. */
    @Test
    public void dayMeditationPlayedToItsEnd() throws Exception {
        MainActivity main = AppRun.startSignedIn(USER);
        TimeLine day = Profile.getInstance().getTimeLineByDayId(1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(day.getMolAudio1().getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // wrong calls for a state fail, as on a phone
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        View screen = DayScreen.open(main, day);
        assertEquals("10:00", text(screen, R.id.meditation_txt_player1duration));

        // player 2 moved before it is loaded, then its audio can't be had: the user is told, nothing counts, a later tap loads it
        seek(screen, R.id.meditation_seekbar_player2, 50);
        DayScreen.click(screen, R.id.meditation_img_player2play);
        assertEquals("The audio meditation could not be loaded.", ShadowToast.getTextOfLatestToast());
        assertIcon(screen, R.id.meditation_img_player2play, R.drawable.meditationplay);
        assertEquals(0, day.getProgress());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(day.getMolAudio2().getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationpause);
        DayScreen.click(screen, R.id.meditation_img_player1mute);
        assertIcon(screen, R.id.meditation_img_player1mute, R.drawable.meditationmute_off);
        seek(screen, R.id.meditation_seekbar_player1, 50);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:30", text(screen, R.id.meditation_txt_player1currentduration));
        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationplay);
        DayScreen.click(screen, R.id.meditation_img_player1play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationpause);

        DayScreen.click(screen, R.id.meditation_img_player2play);
        assertIcon(screen, R.id.meditation_img_player1play, R.drawable.meditationplay);
        assertIcon(screen, R.id.meditation_img_player2play, R.drawable.meditationpause);
        // player 1, stopped by player 2 and moved, plays again on its next tap and doesn't count before its end
        seek(screen, R.id.meditation_seekbar_player1, 50);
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

        // the day screen closed, its two players are released
        DayScreen.click(screen, R.id.meditation_img_close);
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players)
            assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // a day whose second audio is missing on the phone: its player takes taps, nothing breaks
        TimeLine day2 = Profile.getInstance().getTimeLineByDayId(2);
        File saved = new File(AshokDownloadActivity.FULL_MOL_DIR + day2.getMolAudio1().getFileName());
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        try {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            screen = DayScreen.open(main, day2);
            DayScreen.click(screen, R.id.meditation_img_player2mute);
            DayScreen.click(screen, R.id.meditation_img_player2play);
            DayScreen.click(screen, R.id.meditation_img_close);
        } finally {
            saved.delete();
        }
    }

    private static void seek(View screen, int id, int progress) {
        SeekBar seekBar = (SeekBar) screen.findViewById(id);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private static void assertIcon(View screen, int id, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId());
    }
}
