/*
 * Offers two download choices for one timeline day. Button one downloads that day's meditations
 * when that day or everything is purchased, and otherwise starts buying that day. Button two
 * downloads all meditations or starts buying all of them. A click stores the chosen button and
 * goes through a storage-permission check. downloadMechanism then runs either at once or from the
 * permission callback, passes the work to the MolInAppBilling singleton and finishes the activity.
 */
package com.dalnotro.mol.download;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.exception.TimeLineIdMinusOneException;
import com.dalnotro.mol.inappbilling.MolInAppBilling;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.Utils;
import com.dalnotro.mol.xmlparser.TimeLine;

import java.io.File;

public class AshokDownloadActivity extends Activity implements View.OnClickListener {

    /**
     * DIRECTORY_DOWNLOADS is "Download", so this gives "Download/mol/". FULL_MOL_DIR puts the
     * external storage path and a separator in front of it.
     */
    public final static String MOL_DIR = Environment.DIRECTORY_DOWNLOADS + "/mol/";
    public final static String FULL_MOL_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + MOL_DIR;

    private static final String READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * request.
     */
    private static final int PERMISSIONS_REQUEST_FILES = 12346;

    private MolInAppBilling molInAppBilling;
    /**
     * Read from the BUNDLE_TIMELINE_ID extra. It is -1 when the extra is missing, and the title
     * then shows "DAY -1".
     */
    private int dayId;

    /**
     * Kept because the permission result arrives later in a separate callback, which still has to
     * know which button was pressed.
     */
    private View selectedOptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ashok_download_message);
        // Stretches the window to full width while its height follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        molInAppBilling = MolInAppBilling.getInstance();
        dayId = getIntent().getIntExtra(AbstractMeditationFragment.BUNDLE_TIMELINE_ID, -1);

        initTitle();
        initButtons();
    }

    private void initButtons() {
        Button button1 = (Button) findViewById(R.id.meditation_download_button1);
        Button button2 = (Button) findViewById(R.id.meditation_download_button2);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    private void initTitle() {
        TextView dayNumberTextView = (TextView) findViewById(R.id.ashok_download_day_number);
        dayNumberTextView.setText("DAY " + dayId);
    }

    @Override
    public void onClick(View v) {
        selectedOptionView = v;
        checkPermission();
    }

    private void downloadMechanism() {
        boolean isAllMeditationsPurchased = Profile.getInstance().isAllMeditationsPurchased();
        switch (selectedOptionView.getId()) {
            case R.id.meditation_download_button1:
                TimeLine timeLine = null;
                try {
                    timeLine = Profile.getInstance().getTimeLineByDayId(dayId);
                } catch (TimeLineIdMinusOneException e) {
                    e.printStackTrace();
                }
                // Parsed as (timeLine != null && timeLine.isPurchased()) ||
                // isAllMeditationsPurchased. Owning everything therefore allows the download even
                // when the day lookup threw and timeLine is still null.
                if (timeLine != null && timeLine.isPurchased() || isAllMeditationsPurchased) {
                    molInAppBilling.downloadMeditation10And20(dayId);
                } else {
                    molInAppBilling.buyDay(timeLine);
                }
                break;

            case R.id.meditation_download_button2:
                if (isAllMeditationsPurchased) {
                    molInAppBilling.downloadMeditationAll();
                } else {
                    molInAppBilling.buyAllDay();
                }
                break;
        }
        // Runs for both buttons, right after the billing call.
        finish();
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission(){
        // The request is made only on API 23 and above and only when neither permission is
        // granted. When either one is already held, or on older versions, the download path runs
        // straight away.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT &&
                (checkSelfPermission(AshokDownloadActivity.WRITE_PERMISSION) != PackageManager.PERMISSION_GRANTED) &&
                (checkSelfPermission(AshokDownloadActivity.READ_PERMISSION) != PackageManager.PERMISSION_GRANTED)) {
            Utils.Toast(this, R.string.permission_download_req_message);
            requestPermissions(new String[]{AshokDownloadActivity.WRITE_PERMISSION, AshokDownloadActivity.READ_PERMISSION}, AshokDownloadActivity.PERMISSIONS_REQUEST_FILES);
        }else{
            downloadMechanism();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs the stored choice once this request returns granted.
        if (requestCode == AshokDownloadActivity.PERMISSIONS_REQUEST_FILES
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadMechanism();
        }
    }
}
