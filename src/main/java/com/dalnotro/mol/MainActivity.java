/*
 * Hosts the app's main screen: on a fresh start it opens a Mint session, sets up in-app billing,
 * wires the drawer layout and list to this activity, puts the tabbed page fragment into the
 * content frame and builds the custom action bar. Several callbacks read the same drawer fields:
 * the home button and back button open or close the drawer, and the post-create and configuration
 * callbacks keep its toggle in sync. Back presses are handled in layers: drawer first, then an
 * exit dialog on an empty back stack, then full-screen video, then normal popping. Billing results
 * come in through onActivityResult, and onDestroy saves the profile and closes the Mint session.
 */
package com.dalnotro.mol;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;

import com.dalnotro.mol.dialogs.ExitDialog;
import com.dalnotro.mol.dialogs.NoInternetAvailableDialog;
import com.dalnotro.mol.facebook.MolFacebookFragmentActivity;
import com.dalnotro.mol.inappbilling.MolInAppBilling;
import com.dalnotro.mol.inappbilling.util.IabHelper;
import com.dalnotro.mol.menuview.MolDrawerLayout;
import com.dalnotro.mol.menuview.MolDrawerListView;
import com.dalnotro.mol.pages.MolActionBar;
import com.dalnotro.mol.pages.PageSlidingTabStripFragment;
import com.dalnotro.mol.pages.timeline.VideoMeditationFragment;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.InternetUtils;
import com.dalnotro.mol.utils.TimeLineUtils;
import com.splunk.mint.Mint;

public class MainActivity extends MolFacebookFragmentActivity {

    /**
     * Key passed to Mint when a session starts in onCreate; the same session is closed in
     * onDestroy.
     */
    private static final String MINT_ID = "YOUR_MINT_API_KEY";

    /**
     * These three fields are assigned only when onCreate runs with no saved state; the drawer and
     * action bar callbacks below rely on them.
     */
    private MolDrawerLayout drawerLayout;
    private MolDrawerListView drawerListView;
    private MolActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d("racer","MainActivity: onCreate");
        super.onCreate(savedInstanceState);

        // A restored instance is not rebuilt. Instead the splash screen starts again and the
        // process ends, so the fields are set only on a fresh create.
        if (savedInstanceState == null) {
            Mint.initAndStartSession(this, MINT_ID);

            // The layout must be set before the findViewById calls below, or they would find no
            // views.
            setContentView(R.layout.activity_main);

            MolInAppBilling.getInstance().initActivity(this);

            drawerLayout = (MolDrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.setActivity(this);
            drawerListView = (MolDrawerListView) findViewById(R.id.listView);
            drawerListView.init(this);

            // The tag lets the tab strip fragment be found again later through the fragment
            // manager.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, PageSlidingTabStripFragment.getInstance(), PageSlidingTabStripFragment.TAG)
                    .commit();

            actionBar = new MolActionBar(this);
        }
        else {
        	reStartSplashActivity();
            System.exit(0);
        }

    }

    private void reStartSplashActivity() {
        Intent mainIntent = new Intent(this, SplashActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!InternetUtils.isNetworkAvailable(this)) {
            new NoInternetAvailableDialog(this).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer, and the item is still passed on to super
                // after the break.
                if (drawerLayout.isDrawerOpen(drawerListView)) {
                    closeDrawerLayout();
                } else {
                    openDrawerLayout();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerLayout.getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	Log.d("racer","MainActivity: onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerLayout.getDrawerToggle().onConfigurationChanged(newConfig);
    }

    public MolDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public MolDrawerListView getDrawerList() {
        return drawerListView;
    }

    public MolActionBar getMolActionBar() {
        return actionBar;
    }

    public void openDrawerLayout() {
        drawerLayout.openDrawer(drawerListView);
    }

    public void closeDrawerLayout() {
        drawerLayout.closeDrawer(drawerListView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("racer","mol: ondestroy");

        // The initial-start flag is changed before saving, so the saved file holds the changed
        // value.
        Profile.getInstance().changeInitialStart();
        Profile.getInstance().saveToFile(getApplicationContext());

        Mint.closeSession(this);
    }

    @Override
    public void onBackPressed() {
        /* megnézzük, h fel van e húzva a drawer, ha igen akkor lecsukjuk róla */
        if (drawerLayout.isDrawerOpen(drawerListView))
            closeDrawerLayout();
        /* ezt követően ellenőrizzuk a backstack mérerét, ha 0, akkor megjelenik a kilépést kérdező dialog */
        else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            new ExitDialog(this).show();
        }
        else {

            // This is reached only when the drawer is closed and the back stack has entries.
            Fragment activeFragment = TimeLineUtils.getActiveFragment(this);

            /* YouTube action in case of YouTubeFullScreen modus! */
            if (activeFragment instanceof VideoMeditationFragment &&
                    ((VideoMeditationFragment) activeFragment).isYouTubeFullScreen())
                ((VideoMeditationFragment) activeFragment).exitFromYoutubeFullScreen();
            else
                super.onBackPressed();
        }
    }

    /**
     * InAppBilling - IAv3 support
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        IabHelper molIabHelper = MolInAppBilling.getInstance().getIabHelper();
        // The billing helper may be null, and then nothing is forwarded to it.
        if (molIabHelper != null) {

            // Only the purchase request code is forwarded to the billing helper.
            if (requestCode == MolInAppBilling.PURCHASE_REQUEST_CODE) {

                // Pass on the activity result to the helper for handling
                if (!molIabHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // This log runs only when the helper reports that it did not handle the
                    // result.
                    Log.d("racer", "IAB request CODE ok");
                }
            }
        }

        // Super is called for every request code, including the purchase code that went to the
        // helper.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
