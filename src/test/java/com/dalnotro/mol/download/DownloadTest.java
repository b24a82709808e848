/*
 * Checks downloads of meditation audios from a day screen's download button, for unpaid, per-day
 * and all-days purchases, and with storage permission denied. OwnedSkus.set names the skus the
 * user owns. choose opens the download screen and presses one of its buttons, thanks reads the day
 * on the thanks screen, and assertSaved looks for each audio's file name in the download folder,
 * which is emptied before and after each test.
 */
package com.dalnotro.mol.download;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalnotro.mol.*;
import com.dalnotro.mol.inappbilling.util.OwnedSkus;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.ParseUtils;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.TimeLine;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final File dir = new File(AshokDownloadActivity.FULL_MOL_DIR);

    @Before
    public void noFiles() {
        // listFiles gives null when the folder does not exist yet, and the loop condition allows
        // for that.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            files[i].delete();
    }

    @After
    public void unpaidAndNoFiles() {
        // Called with no skus, so the next test starts owning none.
        OwnedSkus.set();
        noFiles(); // the folder outlives the test
    }

    /** unpaid, nothing saved; paid, the audios saved, thanks, and the day plays from the phone. */
    @Test
    public void downloadMeditations() throws Exception {
        MainActivity main = AppRun.startSignedIn("t4-download@example.com");
        TimeLine day = Profile.getInstance().getTimeLineByDayId(1);
        MolAudio[] audios = {day.getMolAudio1(), day.getMolAudio2()}, all = new MolAudio[0];
        View screen = DayScreen.open(main, day);
        choose(screen, R.id.meditation_download_button1);
        // Unpaid, the choice ends in the purchase-failed toast and saves no file.
        assertEquals(main.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertSaved(false, audios);

        OwnedSkus.set("day_1");
        choose(screen, R.id.meditation_download_button1);
        // Owning day_1, the first button saves the day's two audios and thanks for "DAY 1".
        assertEquals("DAY 1", thanks());
        assertSaved(true, audios);
        // Gives each saved file a length of 500 ms, so ShadowMediaPlayer can play it from the
        // phone.
        for (MolAudio audio : audios)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(dir + "/" + audio.getFileName())),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        main.getSupportFragmentManager().popBackStack();
        screen = DayScreen.open(main, day);
        // With the files present, the reopened day screen hides its download button.
        assertEquals(View.GONE, screen.findViewById(R.id.meditation_download_button).getVisibility());
        DayScreen.click(screen, R.id.meditation_img_player1play);
        // Two seconds of looper time play the 500 ms audio to its end, and day 1's progress is
        // then 50.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(50, day.getProgress());

        OwnedSkus.set("all_days");
        // all_days goes with the second button and saves each audio the profile lists.
        choose(screen, R.id.meditation_download_button2);
        assertEquals("All Day", thanks());
        assertSaved(true, Profile.getInstance().getAllAudios().toArray(all));
    }

    /** Owned at start counts; what isn't owned goes to the purchase and saves nothing. */
    @Test
    public void onlyOwnedMeditationsDownload() throws Exception {
        OwnedSkus.set("day_2");
        MainActivity main = AppRun.startSignedIn("t4-owned@example.com");
        // day_2 is owned from the start, yet both buttons on day 3's screen fail.
        View screen = DayScreen.open(main, Profile.getInstance().getTimeLineByDayId(3));
        for (int button : new int[] {R.id.meditation_download_button1, R.id.meditation_download_button2}) {
            ShadowToast.reset();
            choose(screen, button);
            assertEquals(main.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        }
        assertSaved(false, Profile.getInstance().getAllAudios().toArray(new MolAudio[0]));

        TimeLine day2 = Profile.getInstance().getTimeLineByDayId(2);
        screen = DayScreen.open(main, day2);
        // Storage is denied before the download screen asks for it.
        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.drain();
        DayScreen.click(screen, R.id.meditation_download_button);
        Activity download = AppRun.next();
        DayScreen.click(download.getWindow().getDecorView(), R.id.meditation_download_button1);
        ShadowActivity.PermissionsRequest request = shadowOf(download).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED for both permissions, and the download screen stays open.
        download.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1}); // denied
        assertFalse(download.isFinishing());
        shadowOf(AppRun.app()).grantPermissions(request.requestedPermissions);
        // With the permissions granted, the same choice saves day 2's audios.
        choose(screen, R.id.meditation_download_button1);
        assertEquals("DAY 2", thanks());
        assertSaved(true, day2.getMolAudio1(), day2.getMolAudio2());

        // parseDayNumber reads the number after "day_" and gives -1 when no number follows.
        assertEquals(12, ParseUtils.parseDayNumber("day_12"));
        assertEquals(-1, ParseUtils.parseDayNumber("day_"));
    }

    private void choose(View dayScreen, int button) throws Exception {
        // Empties the queue so next runs the download screen this click opens; each choice must
        // finish that screen.
        AppRun.drain();
        DayScreen.click(dayScreen, R.id.meditation_download_button);
        Activity download = AppRun.next();
        DayScreen.click(download.getWindow().getDecorView(), button);
        assertTrue(download.isFinishing());
    }

    private String thanks() throws Exception {
        Activity thanks = AppRun.next();
        assertTrue(thanks instanceof AshokDownloadThanksActivity);
        return ((TextView) thanks.findViewById(R.id.ashok_download_day_number)).getText().toString();
    }

    private void assertSaved(boolean saved, MolAudio... audios) {
        for (MolAudio audio : audios)
            assertEquals(audio.getFileName(), saved, new File(dir, audio.getFileName()).exists());
    }
}
