/*
 * Runs the startup sequence. After the layout is set, it checks runtime permissions on API 23 and
 * above, or goes straight on below that. launchSplashScreen then loads the profile to pick the
 * next screen and raises the login counter. After a two-second delay it starts a background task
 * that downloads the timeline JSON. For a profile with an email, that task also pulls the user
 * data, imports and deletes any old local database, and clears the Facebook session and the shared
 * preferences. firstClass is shared between the launch step and the task's end, where it is
 * started and the splash finishes.
 */
package com.dalnotro.mol;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dalnotro.mol.database.MolDataHelper;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.termscreen.LoginFragmentActivity;
import com.dalnotro.mol.termscreen.SliderRatingsFragment;
import com.dalnotro.mol.utils.ParseUtils;
import com.dalnotro.mol.utils.Utils;
import com.dalnotro.mol.webservice.WebJsonParser;
import com.facebook.Session;

import java.io.File;

/**
 * Splash screen: checks the permissions, loads the profile and downloads the
 * timelines before starting the first activity.
 */
public class SplashActivity extends Activity {

    /**
     * This is the delay before the download task starts. The splash stays up until that task ends,
     * so it can show for longer.
     */
    private static final long SPLASH_SCREEN_LENGHT_IN_MS = 2000;

    /**
     * This is appended to the parent of the files directory in clearPreviousAppSessions.
     */
    private static final String SHARED_PREFS_DIRECTORY = "/shared_prefs/";

    /*--------------------permission changes for Marshmallow-------------*/
    private static final int PERMISSIONS_REQUEST_ALL = 12345;

    private static final String WRITE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Set by launchSplashScreen before the delayed task is posted, and read in onPostExecute to
     * start the next screen.
     */
    private Class<?> firstClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);

        checkPermission();

    }

    private void launchSplashScreen() {
        // The profile is read from file here, before the login counter is raised on it.
        firstClass = loadProfile();

        Profile.getInstance().incrementLoginCounter();

        // The Handler is created on the main thread, so the task is executed from the main thread
        // as AsyncTask requires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new DownloadTimeLinesFromWebServiceAsyncTask().execute();

            }
        }, SPLASH_SCREEN_LENGHT_IN_MS);
    }

    /**
     * Load the Profile, and determine the next Activity
     */
    private Class<?> loadProfile() {
        // This is the default for a profile that is not logged in. For example, logged in with
        // ratings filled goes to MainActivity, while logged in without ratings goes to
        // SliderRatingsFragment.
        Class<?> ret = LoginFragmentActivity.class;
        Profile.getInstance().loadFromFile(this);

        Profile profile = Profile.getInstance();
        if (profile.isLoggedIn()) {
            if (profile.isRatingsFilled())
                ret = MainActivity.class;
            else
                ret = SliderRatingsFragment.class;
        }

        return ret;
    }

    /**
     * Called from doInBackground, so the database reads run off the main thread.
     */
    private void readAlreadyExistingDatabase() {

        // When no database exists, nothing is read, saved or deleted.
        if (MolDataHelper.checkExistedDatabase(this)) {
            MolDataHelper dataHelper = new MolDataHelper(this);

            Profile.getInstance().setMeditationGoal(dataHelper.selectMeditationGoal());
            Profile.getInstance().setHappinessScale(dataHelper.selectHappinessScale());

            ParseUtils.selectJournalsFromDatabase(dataHelper.selectJournals());

            ParseUtils.selectMediaAssetsFromDatabase(dataHelper.selectMediaAssets(), true);

            // The helper is closed only after all selects have read from it. The database is then
            // dropped, its data saved in the profile, so that it is taken in at the first start only.
            dataHelper.close();
            Profile.getInstance().saveToFile(this);
            deleteDatabase(MolDataHelper.DATABASE_NAME);
        }
    }

    /* Closes the active Facebook session and deletes the application's /shared_prefs/ directory. */
    private void clearPreviousAppSessions() {

        if (Session.getActiveSession() != null)
            Session.getActiveSession().closeAndClearTokenInformation();

        // The parent of the files directory is the app's data directory. For example, a files
        // directory of /data/data/pkg/files gives /data/data/pkg/shared_prefs/.
        String applicationPath = getFilesDir().getParent();

        File prefsDir = new File(applicationPath + SHARED_PREFS_DIRECTORY);
        Utils.deleteDir(prefsDir);
    }

    /*================ PERMISSION ASKING CODE FOR Marshmallow ====================*/

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        // Below API 23 permissions are granted at install time, so the launch goes ahead directly.
        if (Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {

            int pWrite, pGetAcc;

            // Each helper returns true when the permission still has to be asked for, and that is
            // mapped to DENIED here.
            pGetAcc = checkGetAccountsPermission() ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            // Storage counts as granted when either write or read is granted. For example, write
            // denied and read granted makes the helper return false, so pWrite is GRANTED.
            pWrite = checkWriteReadPermission() ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;

            if (pGetAcc == PackageManager.PERMISSION_GRANTED && pWrite == PackageManager.PERMISSION_GRANTED)
                launchSplashScreen();
            else {
                Utils.Toast(this, R.string.permission_req_message);
                // All three permissions are requested together, even ones already granted. The
                // answer arrives in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ALL);
            }
        } else {
            launchSplashScreen();
        }
    }

    /* Returns true if the GET_ACCOUNTS permission still has to be requested. */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkGetAccountsPermission() {
        boolean ret = false;
        int result = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
        if (result != PackageManager.PERMISSION_GRANTED) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /* Returns true if neither the write nor the read storage permission is granted. */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkWriteReadPermission() {

        boolean ret = false;
        int resultWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int resultRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (resultWrite != PackageManager.PERMISSION_GRANTED && resultRead != PackageManager.PERMISSION_GRANTED) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // The launch goes ahead whatever grantResults hold. Any other request code is ignored.
        if (requestCode == PERMISSIONS_REQUEST_ALL) {
            launchSplashScreen();
            return;
        }
    }

    /********************************************************************************************************************************************************************************/

    private class DownloadTimeLinesFromWebServiceAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            WebJsonParser parser = WebJsonParser.getInstance();

            // The timeline is downloaded for every user, whether or not an email is set.
            parser.downloadAndParseTimeLineJson();

            // User data, the database import and the session cleanup run only for a profile with
            // an email, in the order shown.
            if (Profile.getInstance().getEmail() != null) {
                parser.downloadUserDataFromWebService();

                readAlreadyExistingDatabase();
                clearPreviousAppSessions();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent mainIntent = new Intent(SplashActivity.this, firstClass);
            // The splash is finished so it does not stay on the back stack below the next screen.
            SplashActivity.this.finish();
            SplashActivity.this.startActivity(mainIntent);

        }

    }

}
