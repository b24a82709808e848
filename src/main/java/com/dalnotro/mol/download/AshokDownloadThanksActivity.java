/*
 * Shows a thank-you screen titled with the day number and closes itself when its exit button is
 * pressed.
 */
package com.dalnotro.mol.download;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.pages.timeline.AbstractMeditationFragment;

public class AshokDownloadThanksActivity extends Activity {
    private int dayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ashok_download_thankyou_message);

        // Defaults to -1 when the BUNDLE_TIMELINE_ID extra is absent, which buildDayTitle turns
        // into the "All Day" title.
        dayId = getIntent().getIntExtra(AbstractMeditationFragment.BUNDLE_TIMELINE_ID, -1);

        initTitle();
        initButtons();
    }

    private void initButtons() {
        Button buttonExit = (Button) findViewById(R.id.meditation_download_button_exit);

        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AshokDownloadThanksActivity.this.finish();
            }
        });
    }

    private void initTitle() {
        TextView dayNumberTextView = (TextView) findViewById(R.id.ashok_download_day_number);
        dayNumberTextView.setText(buildDayTitle());
    }

    private String buildDayTitle() {
        // Any positive id gives a day title, for example "DAY 7" for 7. Zero or any negative id,
        // including the missing-extra default of -1, gives "All Day".
        return dayId > 0 ? "DAY " + dayId : "All Day";
    }
}
