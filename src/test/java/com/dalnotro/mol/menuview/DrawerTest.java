/*
 * Checks the main screen's expandable drawer menu. Children of HOW_DOES_EXPERIMENT_WORKS and
 * ABOUT_US open dialogs that show bundled HTML pages in a WebView, and the share child sends a
 * mail through a wrapping intent. The LOGIN group does nothing when signed in, and opens the login
 * screen and finishes main when login was skipped. linkHandling calls WelcomeWebViewClient
 * directly on a bare activity. Clicks, dialog titles, started screens and the skipped start come
 * from MainScreenTest helpers.
 */
package com.dalnotro.mol.menuview;

import android.app.*;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.dalnotro.mol.*;
import com.dalnotro.mol.termscreen.LoginFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dalnotro.mol.AppRun.drain;
import static com.dalnotro.mol.MainScreenTest.*;
import static com.dalnotro.mol.menuview.MainMenuItem.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void experimentAndAboutPagesShareAndLoggedIn() throws Exception {
        LOGIN.setLoggedIn(); // as in a new process
        MainActivity main = AppRun.startSignedIn("drawer@example.com");
        // Child 0 of the first group is its how-to page.
        clickChild(main, HOW_DOES_EXPERIMENT_WORKS, 0);
        page("HOW DOES EXPERIMENT WORKS", "how-to-take-the-experiment.html");
        clickGroup(main, ABOUT_US.getPosition());
        // Child 3 of ABOUT_US is the terms page.
        clickChild(main, ABOUT_US, 3);
        page("ABOUT US", "terms-and-conditions.html");

        // Child 3 of the first group is the share dialog.
        clickChild(main, HOW_DOES_EXPERIMENT_WORKS, 3);
        assertEquals("SHARE THE EXPERIMENT", dialogTitle());
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(share).getView().findViewById(R.id.mainactivity_img_videoemail).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, and its text is the app's
        // share message; the dialog closes after the tap.
        Intent mail = shadowOf(AppRun.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_message), mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isShowing());

        drain();
        clickGroup(main, LOGIN.getPosition()); // signed in: nothing opens
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void loginItemWhenSkipped() throws Exception {
        MainActivity main = startSkipped();
        drain();
        // Signed out, the same group opens LoginFragmentActivity and finishes main.
        clickGroup(main, LOGIN.getPosition());
        assertEquals(LoginFragmentActivity.class.getName(), nextScreen());
        assertTrue(main.isFinishing());
    }

    /** YouTube links (any case), links relative to the bundle (made http), https, mailto (also with no mail app); others are swallowed. */
    @Test
    public void linkHandling() {
        // A plain Robolectric activity is enough, since WelcomeWebView installs its own client,
        // which is read back from its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView view = new WelcomeWebView(activity);
        WelcomeWebViewClient client = (WelcomeWebViewClient) shadowOf(view).getWebViewClient();
        // The host is matched regardless of case, and the video intent asks for full screen.
        client.shouldOverrideUrlLoading(view, "http://YouTu.be/abc");
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("force_fullscreen", false));
        // A file asset URL whose path starts with a host is rewritten to http on that host.
        client.shouldOverrideUrlLoading(view, "file:///android_asset/www.example.org/x");
        assertEquals("http://www.example.org/x", shadowOf(activity).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(view, "https://www.example.org/y");
        assertEquals("https://www.example.org/y", shadowOf(activity).getNextStartedActivity().getDataString());
        // A mailto link becomes a message/rfc822 intent with the address in EXTRA_EMAIL.
        client.shouldOverrideUrlLoading(view, "mailto:info@example.org?subject=hi");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"info@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Other schemes such as tel are handled by returning true, and nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(AppRun.app()).checkActivities(true); // no mail app: a mail link opens nothing
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:info@example.org"));
    }

    /**
     * Packs the group position and child index into the list's packed position before clicking it.
     */
    private static void clickChild(MainActivity main, MainMenuItem group, int child) throws InterruptedException {
        clickItem(main, ExpandableListView.getPackedPositionForChild(group.getPosition(), child));
    }

    /** The page dialog shown, with its bundled file loaded; its links go to WelcomeWebViewClient. */
    private static void page(String title, String file) throws Exception {
        assertEquals(title, dialogTitle());
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The WebView loads the file from the bundled asset folder.
        assertEquals("file:///android_asset/" + file, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient() instanceof WelcomeWebViewClient);
        // Opening the asset throws if the file is not in the bundle.
        AppRun.app().getAssets().open(file).close();
    }
}
