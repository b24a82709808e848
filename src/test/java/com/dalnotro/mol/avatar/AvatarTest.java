/*
 * Checks when the avatar message screens open and which text they show. Screens are seen through
 * Robolectric's queue of started intents: drain empties it, next runs what comes, and a null from
 * getNextStartedActivity means nothing opened.
 */
package com.dalnotro.mol.avatar;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalnotro.mol.*;
import com.dalnotro.mol.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dalnotro.mol.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** the day message shows at the first day screen opened, not again, and a touch closes it; the welcome message leads to the time line's when closed. */
    @Test
    public void dayMessageAtTheFirstDayScreenClosedByATouch() throws Exception {
        MainActivity main = AppRun.startSignedIn("avatar@mol.test");
        // Drops the avatar screens the start opened, so the next started screen is the day
        // message.
        AppRun.drain();
        DayScreen.tap(Profile.getInstance().getTimeLineByDayId(1));
        Activity avatar = AppRun.next();
        assertEquals(main.getString(R.string.ashok_message_day), text(avatar.getWindow().getDecorView(), R.id.ashok_message_textview));
        long now = SystemClock.uptimeMillis();
        // A touch down at (1, 1) is enough to finish the message.
        avatar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(avatar.isFinishing());

        main.getSupportFragmentManager().popBackStack();
        AppRun.idle();
        DayScreen.tap(Profile.getInstance().getTimeLineByDayId(2));
        // The second day screen starts nothing, because the day message shows once.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        ActivityController<WelcomeTimeLineAshokAvatarActivity> welcome = Robolectric.buildActivity(WelcomeTimeLineAshokAvatarActivity.class).setup();
        welcome.recreate(); // turned: the time line message waits
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        welcome.get().finish();
        // Only finishing and destroying the welcome screen starts the next message, with TIMELINE
        // as its enum extra.
        welcome.pause().stop().destroy();
        assertEquals(AshokMessage.TIMELINE, shadowOf(AppRun.app()).getNextStartedActivity().getSerializableExtra(AshokAvatarActivity.MESSAGE_ID_ENUM));
    }

    /** The message named by the enum extra wins over a day's index. */
    @Test
    public void messageChosenByItsExtras() throws Exception {
        // With only the index extra, index 3 picks element 3 of day_complete_avatar_texts.
        Intent intent = new Intent(AppRun.app(), AshokAvatarActivity.class).putExtra(AshokAvatarActivity.MESSAGE_ID, 3);
        assertEquals(AppRun.app().getResources().getStringArray(R.array.day_complete_avatar_texts)[3], message(intent));
        intent.putExtra(AshokAvatarActivity.MESSAGE_ID_ENUM, AshokMessage.SLIDER);
        assertEquals(AppRun.app().getString(R.string.ashok_message_slider), message(intent));
    }

    private static String message(Intent intent) {
        // Built straight from the intent, without the splash or AppRun.
        Activity avatar = org.robolectric.Robolectric.buildActivity(AshokAvatarActivity.class, intent).setup().get();
        return text(avatar.getWindow().getDecorView(), R.id.ashok_message_textview);
    }
}
