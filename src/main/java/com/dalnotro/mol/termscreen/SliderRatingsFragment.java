/*
 * Shows three seek bars preloaded from the Profile's HappinessScale, and on the button press
 * writes their positions back into it, saves the profile and starts
 * UpdateFeelingsOnWebServerAsyncTask. The rerate extra from the launching intent is passed to that
 * task. When the extra is absent the flag is false, as when LoginFragmentActivity opens this
 * screen.
 */
package com.dalnotro.mol.termscreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.AshokMessage;
import com.dalnotro.mol.profile.HappinessScale;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.webservice.UpdateFeelingsOnWebServerAsyncTask;

/**
 * Present seekbars to user to enable them to slide it according to their happiness,
 * meaning and purpose level
 */
public class SliderRatingsFragment extends AppCompatActivity {
    public static final String RERATE_TAG = "rerate";
    private boolean reRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sliderratings_screen);
        getSupportActionBar().hide();

        reRate = getIntent().getBooleanExtra(RERATE_TAG, false);
        initSeekBars();
        initButtons();
        AshokMessage.showActualAvatar(this, AshokMessage.SLIDER);
    }

    private void initButtons() {
        findViewById(R.id.sliderratings_btn_skipintro).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bar values are stored in the profile and saved to file before the upload
                // task is created.
                saveHappinessScales();
                Profile.getInstance().saveToFile(SliderRatingsFragment.this);
                new UpdateFeelingsOnWebServerAsyncTask(SliderRatingsFragment.this, reRate).execute();
            }
        });
    }

    private void initSeekBars() {
        HappinessScale happinessScale = Profile.getInstance().getHappinessScale();
        SeekBar seekBar1 = (SeekBar) findViewById(R.id.sliderratings_skb_happinessone);
        SeekBar seekBar2 = (SeekBar) findViewById(R.id.sliderratings_skb_happinesstwo);
        SeekBar seekBar3 = (SeekBar) findViewById(R.id.sliderratings_skb_happinessthree);

        // The three bars map one to one onto happiness, meaning and purpose; setProgress clamps a
        // value outside a bar's range to that range.
        seekBar1.setProgress(happinessScale.getHappiness());
        seekBar2.setProgress(happinessScale.getMeaning());
        seekBar3.setProgress(happinessScale.getPurpose());
    }


    /**
     * Reads the same three bar ids in the same order as initSeekBars, so each value goes back to
     * the scale field it came from.
     */
    public void saveHappinessScales() {
        HappinessScale happinessScale = Profile.getInstance().getHappinessScale();
        SeekBar skbOne = (SeekBar) findViewById(R.id.sliderratings_skb_happinessone);
        SeekBar skbtwo = (SeekBar) findViewById(R.id.sliderratings_skb_happinesstwo);
        SeekBar skbthree = (SeekBar) findViewById(R.id.sliderratings_skb_happinessthree);
        happinessScale.setHappiness(skbOne.getProgress());
        happinessScale.setMeaning(skbtwo.getProgress());
        happinessScale.setPurpose(skbthree.getProgress());
        Profile.getInstance().saveToFile(getApplicationContext());
    }

}
