/*
 * Checks the share buttons of a day screen. share() follows each button to the intent it starts: a
 * Facebook feed dialog and page, an email chooser, WhatsApp after an edit dialog, and Twitter
 * through a sign-in page that ends with the status posted. The second test covers a failed request
 * token, a cancelled sign-in and, once signed in, duplicate and empty statuses. The helpers chain:
 * tweet() clicks and fills the dialog through edit(), signIn() completes the page the tweet
 * started, and toast() waits for the outcome.
 */
package com.dalnotro.mol.twitter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dalnotro.mol.*;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.dalnotro.molserver.MolStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Facebook feed (no Facebook app), comments page, email, WhatsApp, Twitter with sign-in. */
    @Test
    public void share() throws Exception {
        MainActivity main = AppRun.startSignedIn("t4-share@example.com");
        TimeLine day = Profile.getInstance().getTimeLineByDayId(2);
        View screen = DayScreen.open(main, day);

        Uri feed = started(screen, R.id.meditation_img_videofacebook).getData();
        // The path and the link parameter are joined so one equality checks both: "/dialog/feed"
        // followed by the video url.
        assertEquals("/dialog/feed" + day.getMolVideo().getUrl(), feed.getPath() + feed.getQueryParameter("link"));
        assertTrue(feed.getQueryParameter("caption").contains("DAY 2: " + day.getTitle()));
        assertEquals("https://www.facebook.com/" + day.getFacebookPageId(),
                started(screen, R.id.meditation_img_facebookwall).getDataString());
        // The started intent carries the mail intent in EXTRA_INTENT, and its text names the day.
        Intent mail = started(screen, R.id.meditation_img_audioemail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(day.getTitle()));

        DayScreen.click(screen, R.id.meditation_img_audiowhatsapp);
        edit("t4 whatsapp");
        Intent whatsApp = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("t4 whatsapp", whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        // The time makes the text new on each run, since a repeated status is refused, as the
        // second test shows.
        String text = "t4 tweet " + System.nanoTime();
        signIn(main, tweet(screen, text));
        assertEquals("Your action was successful.", toast());
        assertEquals(text, AppRun.server().getStatus());
    }

    /** Failed sign-in and cancelled sign-in send nothing; signed in, a duplicate or empty status is told as failed. */
    @Test
    public void tweetNotSignedInOrDuplicate() throws Exception {
        MainActivity main = AppRun.startSignedIn("t4-tweet@example.com");
        View screen = DayScreen.open(main, Profile.getInstance().getTimeLineByDayId(3));
        String text = "t4 again " + System.nanoTime();
        // A request token from this path can't be had, so the tweet starts no sign-in page. The
        // finally block points the app back at the server even if the assertion fails.
        System.setProperty("twitter4j.oauth.requestTokenURL", AppRun.server().base() + "oauth/none");
        try {
            assertNull(tweet(screen, text));
        } finally {
            MolStubServer.pointAppAt(AppRun.server().base());
        }
        assertEquals("Your tweet has failed: ", toast());
        // A cancelled result for the sign-in request stands for the user backing out, so no status
        // reaches the server.
        shadowOf(main).receiveResult(tweet(screen, text), Activity.RESULT_CANCELED, null);
        AppRun.idle();
        assertNotEquals(text, AppRun.server().getStatus());
        signIn(main, tweet(screen, text));
        // The toast is only waited for, so the post has finished before the status is read.
        toast();
        assertEquals(text, AppRun.server().getStatus());
        // Already signed in, tweeting starts no page; the same text is then refused as a
        // duplicate.
        assertNull(tweet(screen, text));
        assertEquals("Your tweet has failed: Status is a duplicate", toast());
        assertNull(tweet(screen, ""));
        assertEquals("Your tweet has failed: ", toast());
    }

    private static Intent started(View screen, int button) throws Exception {
        // The started intent is read right after the click, so null means the click started no
        // activity.
        AppRun.drain();
        DayScreen.click(screen, button);
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    /** Edits the text of the share dialog and presses its first button. */
    private static void edit(String text) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first child of the dialog's custom panel is the text field of the share dialog.
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    /** Tweets the text from the day screen; the sign-in page started, if any. */
    private static Intent tweet(View screen, String text) throws Exception {
        AppRun.drain();
        // Clearing the toasts makes toast() wait for one from this tweet rather than return an
        // earlier one.
        ShadowToast.reset();
        DayScreen.click(screen, R.id.meditation_img_videotwitter);
        edit(text);
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }

    /** Signs in on the stand-in's web page, as the user follows its link; the result goes back. */
    private static void signIn(MainActivity main, Intent request) throws Exception {
        // setup() runs the page's lifecycle, so its web view has loaded the sign-in url from the
        // request.
        Activity page = Robolectric.buildActivity(TwitterWebViewActivity.class, request).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The delimiter "\\A" matches only at the start of input, so next() returns the whole page
        // as one string.
        String html = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // (?s) lets .* cross lines, and the greedy leading .* makes the capture the last href on
        // the page. With no href, the page text is passed on unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html.replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1"));
        // Handling the link's url finishes the sign-in page.
        assertTrue(page.isFinishing());
        // The page's result code and intent go to the main screen as the answer to this request.
        shadowOf(main).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    private static String toast() throws Exception {
        // It waits at most 100 idles and returns null if no toast came.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
            AppRun.idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
