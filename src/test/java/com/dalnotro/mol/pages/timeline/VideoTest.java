package com.dalnotro.mol.pages.timeline;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dalnotro.mol.*;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalnotro.mol.MainScreenTest.serverHolds;
import static com.dalnotro.mol.MainScreenTest.text;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** the day's video plays in full screen; back leaves it uncounted; played to its end, +30 and the server told; dropped by the system, the app comes back through the splash. */
    @Test
    public void dayVideoCountsWhenPlayedToItsEndInFullScreen() throws Exception {
        MainActivity main = AppRun.startSignedIn("video@mol.test");
        TimeLine day = Profile.getInstance().getTimeLineByDayId(1);
        View screen = DayScreen.open(main, day);
        VideoMeditationFragment fragment = (VideoMeditationFragment) main.getSupportFragmentManager()
                .findFragmentByTag(AbstractMeditationFragment.DAYTAG);
        Fragment player = fragment.getChildFragmentManager().findFragmentById(R.id.youtube_layout);

        player.getView().performClick();
        assertTrue(fragment.isYouTubeFullScreen());
        main.onBackPressed(); // leaves full screen and pauses
        AppRun.idle();
        assertFalse(fragment.isYouTubeFullScreen());
        assertEquals(0, day.getProgress());

        player.getView().performClick();
        AppRun.idle();
        assertFalse(fragment.isYouTubeFullScreen());
        assertEquals(30, day.getProgress());
        assertEquals("30% COMPLETED", text(screen, R.id.meditation_txt_weightage));
        assertTrue(serverHolds("video@mol.test", "\"mediaasset_id\":3"));

        main.onBackPressed(); // not in full screen: the day screen closes
        AppRun.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AbstractMeditationFragment.DAYTAG));

        // the app dropped by the system while a day screen shows: on return, the screens are restored and the app starts over from the splash
        DayScreen.open(main, day);
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            AppRun.recreate(main);
            fail();
        } catch (SecurityException exit) {
            assertEquals(SplashActivity.class.getName(), AppRun.waitForStartedActivity().getComponent().getClassName());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
