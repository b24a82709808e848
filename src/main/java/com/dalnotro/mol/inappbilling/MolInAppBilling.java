/*
 * Runs Google Play billing through IabHelper and turns owned or newly bought SKUs into purchase
 * flags on the Profile and its time lines. initActivity must run first: it stores the activity and
 * helper that buy, the toasts and the download task use, and after a successful setup it marks
 * every SKU already owned. A finished purchase marks its SKU, then starts a background download of
 * the matching audio files. The task then either opens the thanks screen with the day id or shows
 * a failure toast. Day SKUs are built in buyDay as "day_" plus the day id and read back with
 * ParseUtils.parseDayNumber.
 */
package com.dalnotro.mol.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalnotro.mol.R;
import com.dalnotro.mol.download.AshokDownloadActivity;
import com.dalnotro.mol.download.AshokDownloadThanksActivity;
import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.inappbilling.util.IabHelper;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.ParseUtils;
import com.dalnotro.mol.utils.Utils;
import com.dalnotro.mol.xmlparser.MolAudio;
import com.dalnotro.mol.xmlparser.TimeLine;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Singleton for in-app purchases: one day's meditations ("day_" + day id) or all of them. Bought
 * meditations are downloaded to AshokDownloadActivity.FULL_MOL_DIR.
 */
public class MolInAppBilling {
    private static final String BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
    private static final String SKU_DAY_PREFIX = "day_";
    private static final String SKU_ALL_DAYS = "all_days";
    /**
     * MainActivity.onActivityResult hands this request code to the helper.
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Sent as the time line id to the thanks screen after the full download, since no single day
     * applies.
     */
    private static final int ALL_DAYS_ID = -1;

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * lazily and, through class initialisation, only once.
     */
    private static class SingletonHelper {
        private static final MolInAppBilling INSTANCE = new MolInAppBilling();
    }

    /**
     * Both are null until initActivity runs. Each later call replaces them, so purchase results
     * and toasts go to the last activity given.
     */
    private Activity activity;
    private IabHelper iabHelper;

    private MolInAppBilling() {
    }

    public static MolInAppBilling getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    /**
     * Sets up billing on the activity that receives the purchase results, and marks what the user
     * owns.
     */
    public void initActivity(Activity activity) {
        this.activity = activity;
        iabHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(boolean success) {
                if (success) {
                    // Owned SKUs are queried only after a successful setup. On failure nothing is
                    // marked and the Profile keeps whatever flags it already had.
                    for (String sku : iabHelper.queryOwnedSkus()) {
                        markPurchased(sku);
                    }
                }
            }
        });
    }

    /**
     * Marks the SKU's day, or all days, as purchased.
     */
    private void markPurchased(String sku) {
        // "all_days" sets the profile-wide flag and skips day parsing. Any other SKU is treated as
        // a day SKU and parsed back into its day id. If no time line has that id, or the lookup
        // throws TimeLineIdMinusOneException, nothing is marked.
        if (SKU_ALL_DAYS.equals(sku)) {
            Profile.getInstance().setAllMeditationsPurchased();
            return;
        }
        try {
            TimeLine timeLine = Profile.getInstance().getTimeLineByDayId(ParseUtils.parseDayNumber(sku));
            if (timeLine != null) {
                timeLine.setPurchased();
            }
        } catch (TimeLineIdMinusOneException e) {
            e.printStackTrace();
        }
    }

    public void buyDay(TimeLine timeLine) {
        // A null time line has no day id to build a SKU from, so the failure toast is shown and no
        // purchase flow starts.
        if (timeLine == null) {
            Utils.Toast(activity, R.string.purchase_failed);
        } else {
            buy(SKU_DAY_PREFIX + timeLine.getDayId());
        }
    }

    public void buyAllDay() {
        buy(SKU_ALL_DAYS);
    }

    /**
     * A purchase that goes through is marked and downloaded; any other result is told to the user.
     */
    private void buy(String sku) {
        // The helper reports the result through this callback once the activity result arrives
        // with PURCHASE_REQUEST_CODE. The sku passed in both is marked and decides between the
        // full download and a single day.
        iabHelper.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST_CODE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(boolean success, String sku) {
                        if (!success) {
                            Utils.Toast(activity, R.string.purchase_failed);
                            return;
                        }
                        markPurchased(sku);
                        if (SKU_ALL_DAYS.equals(sku)) {
                            downloadMeditationAll();
                        } else {
                            downloadMeditation10And20(ParseUtils.parseDayNumber(sku));
                        }
                    }
                });
    }

    /**
     * Downloads the day's two audios.
     */
    public void downloadMeditation10And20(int dayId) {
        TimeLine timeLine = null;
        try {
            timeLine = Profile.getInstance().getTimeLineByDayId(dayId);
        } catch (TimeLineIdMinusOneException e) {
            e.printStackTrace();
        }
        if (timeLine == null) {
            Utils.Toast(activity, R.string.failed_);
        } else {
            // The task saves urls[i] under fileNames[i], so getAudioUrls must list the first
            // audio's URL before the second's.
            String[] fileNames = {timeLine.getMolAudio1().getFileName(), timeLine.getMolAudio2().getFileName()};
            new DownloadAsyncTask(dayId, timeLine.getAudioUrls(), fileNames).execute();
        }
    }

    public void downloadMeditationAll() {
        List<MolAudio> audios = Profile.getInstance().getAllAudios();
        // Both arrays are sized from one list and filled in one pass, so URL i and file name i
        // always belong to the same audio. An empty list gives a task that downloads nothing,
        // still succeeds and opens the thanks screen.
        String[] urls = new String[audios.size()];
        String[] fileNames = new String[audios.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = audios.get(i).getUrl();
            fileNames[i] = audios.get(i).getFileName();
        }
        new DownloadAsyncTask(ALL_DAYS_ID, urls, fileNames).execute();
    }

    /**
     * Saves each url under its file name, then opens the thanks screen, or tells of a failure.
     */
    private class DownloadAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final int dayId;
        private final String[] urls;
        private final String[] fileNames;

        DownloadAsyncTask(int dayId, String[] urls, String[] fileNames) {
            this.dayId = dayId;
            this.urls = urls;
            this.fileNames = fileNames;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // file holds only the file being written. It is reset to null after each complete
            // copy, so a later failure deletes the partial file and leaves finished ones alone.
            File file = null;
            try {
                File dir = new File(AshokDownloadActivity.FULL_MOL_DIR);
                dir.mkdirs();
                // One 8192-byte buffer is reused for every file. Each read fills part of it until
                // read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                for (int i = 0; i < urls.length; i++) {
                    InputStream in = new URL(urls[i]).openStream();
                    file = new File(dir, fileNames[i]);
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    file = null;
                }
                return true;
            } catch (Exception e) {
                // A part file would count as downloaded on the day screen.
                if (file != null) {
                    file.delete();
                }
                // A failure stops the remaining downloads. Files already finished stay in the
                // folder, and the exception is logged through Mint.
                Mint.logException(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread, so starting an activity and toasting are allowed here.
            // dayId is the bought day or ALL_DAYS_ID.
            if (success) {
                Intent intent = new Intent(activity, AshokDownloadThanksActivity.class);
                intent.putExtra(AbstractMeditationFragment.BUNDLE_TIMELINE_ID, dayId);
                activity.startActivity(intent);
            } else {
                Utils.Toast(activity, R.string.failed_);
            }
        }
    }
}
