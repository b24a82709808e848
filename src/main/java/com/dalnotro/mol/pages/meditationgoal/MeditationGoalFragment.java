/*
 * Shows and edits the user's meditation goal of 30, 60 or 90 days, kept in the shared Profile
 * singleton. onCreateView stores the inflated root in the view field, picks the goal from the
 * profile, wires the three goal buttons and writes the milestone labels. Each goal setter updates
 * the profile, the labels and the button colors, then calls refreshFigures. refreshFigures reads
 * the profile's percent, resizes the two fill images, switches the bonus bubble and shows the
 * total meditated time; onResume calls it again so the figures follow the profile.
 */
package com.dalnotro.mol.pages.meditationgoal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.customview.CropImageView;
import com.dalnotro.mol.pages.PageSlidingTabStripFragment;
import com.dalnotro.mol.profile.Profile;
import com.dalnotro.mol.utils.NumberUtils;
import com.dalnotro.mol.utils.TimeUtils;
import com.dalnotro.mol.webservice.UpdateMeditationGoalOnWebServerAsyncTask;

public class MeditationGoalFragment extends Fragment {
    /**
     * Root view of the inflated layout; refreshFigures and the helpers it calls read this field
     * rather than a parameter, so it must be set before any of them runs.
     */
    private View view;
    /**
     * Goal multiplier of 1, 2 or 3 for 30, 60 or 90 days, used by updateDayNumbers to scale the
     * milestone labels.
     */
    private int dayNumber;
    /**
     * Last progress percent read from the profile by refreshFigures; updateBonusBubble unlocks
     * only at exactly 100.
     */
    private int percent;
    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile MeditationGoalFragment INSTANCE = null;

    public static MeditationGoalFragment getInstance() {
        if (INSTANCE == null) {
            synchronized (MeditationGoalFragment.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MeditationGoalFragment();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned to the field first because initMeditationGoal ends in refreshFigures, which
        // reads this field.
        view = inflater.inflate(R.layout.fragment_meditationgoal, container, false);
        initMeditationGoal(view);
        initButtons(view);
        updateDayNumbers(view);
        return view;
    }

    @Override
    public void onResume() {
        refreshFigures();
        super.onResume();
    }

    private void initMeditationGoal(View view) {
        final Button button30 = (Button) view.findViewById(R.id.meditationgoal_btn_noofdays1);
        final Button button60 = (Button) view.findViewById(R.id.meditationgoal_btn_noofdays2);
        final Button button90 = (Button) view.findViewById(R.id.meditationgoal_btn_noofdays3);
        // Integer division maps the stored goal to a case: 60 to 89 gives 2 and 90 to 119 gives 3.
        // Any other value, such as 0 or 45, falls to the default, which also rewrites the profile
        // goal to 30.
        dayNumber = Profile.getInstance().getMeditationGoal() / 30;

        switch (dayNumber) {
            case 2:
                setMeditationGoal60(view, button30, button60, button90);
                break;
            case 3:
                setMeditationGoal90(view, button30, button60, button90);
                break;
            default:
                setMeditationGoal30(view, button30, button60, button90);
                break;
        }
    }

    private void cropColorHumanImageView(View view, int percent) {
        CropImageView imageView = (CropImageView) view.findViewById(R.id.colorImageView);
        imageView.setCropType(CropImageView.CropType.CENTER_BOTTOM);

        // Unfilled part of the 206dp height, computed in integer arithmetic before the float
        // conversion: percent 40 gives 60 * 206 / 100 = 123 (not 123.6), percent 100 gives 0 and
        // percent 0 gives 206.
        float heightScalePercent = (100 - percent) * 206 / 100;

        int widthDPI = NumberUtils.convertDiptoPix(view.getContext(), 200.0F);
        int heightDPI = NumberUtils.convertDiptoPix(view.getContext(), 206.0F);
        int scaleHeightDPI = NumberUtils.convertDiptoPix(view.getContext(), heightScalePercent);
        // The image is shortened by the unfilled part and pushed down by the same amount through
        // the top margin, so with the bottom-anchored crop the colored figure fills from the
        // bottom up; at 100 percent it is the full 200 x 206 dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthDPI, heightDPI - scaleHeightDPI);

        layoutParams.setMargins(0, scaleHeightDPI, 0, 0);

        imageView.setLayoutParams(layoutParams);
    }

    private void cropColorScaleImageView(View view, int percent) {

        CropImageView colorImageView = (CropImageView) view.findViewById(R.id.colorScaleImageView);
        colorImageView.setCropType(CropImageView.CropType.CENTER_BOTTOM);

        // Same unfilled-height calculation as the figure image, so both fills rise together for
        // the same percent.
        float heightScalePercent = (100 - percent) * 206 / 100;

        int widthDPI = NumberUtils.convertDiptoPix(view.getContext(), 10.0F);
        int heightDPI = NumberUtils.convertDiptoPix(view.getContext(), 206.0F);

        int scaleWidthDPI = NumberUtils.convertDiptoPix(view.getContext(), 10.0F);
        int scaleHeightDPI = NumberUtils.convertDiptoPix(view.getContext(), heightScalePercent);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthDPI, heightDPI - scaleHeightDPI);

        // A 10dp-wide bar shifted right by half of 10dp in pixels, with the same top-margin offset
        // as the figure image.
        layoutParams.setMargins(scaleWidthDPI / 2, scaleHeightDPI, 0, 0);
        colorImageView.setLayoutParams(layoutParams);
    }

    /**
     * Each listener first applies the goal locally (profile, labels, colors, figures) and then
     * starts an asynchronous task that sends the same goal value to the web server; the view
     * parameter is final so the listeners can capture it.
     */
    private void initButtons(final View view) {
        final Button button30 = (Button) view.findViewById(R.id.meditationgoal_btn_noofdays1);
        final Button button60 = (Button) view.findViewById(R.id.meditationgoal_btn_noofdays2);
        final Button button90 = (Button) view.findViewById(R.id.meditationgoal_btn_noofdays3);

        button30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMeditationGoal30(view, button30, button60, button90);
                new UpdateMeditationGoalOnWebServerAsyncTask(getActivity(), 30).execute();
            }
        });

        button60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMeditationGoal60(view, button30, button60, button90);
                new UpdateMeditationGoalOnWebServerAsyncTask(getActivity(), 60).execute();
            }
        });

        button90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMeditationGoal90(view, button30, button60, button90);
                new UpdateMeditationGoalOnWebServerAsyncTask(getActivity(), 90).execute();
            }
        });
    }

    /**
     * The three setters differ only in the multiplier, the profile goal and which button gets the
     * red background with white text; the other two get the blue background with black text.
     */
    private void setMeditationGoal30(View view, final Button button30, final Button button60, final Button button90) {
        dayNumber = 1;

        Profile.getInstance().setMeditationGoal(30);
        // Must come after the dayNumber assignment, because updateDayNumbers reads that field.
        updateDayNumbers(view);

        button30.setBackgroundResource(R.drawable.roundedbutton_red);
        button30.setTextColor(Color.WHITE);
        button60.setBackgroundResource(R.drawable.roundedbutton_molblue);
        button60.setTextColor(Color.BLACK);
        button90.setBackgroundResource(R.drawable.roundedbutton_molblue);
        button90.setTextColor(Color.BLACK);

        // Redraws the progress figures from the profile once the new goal is stored.
        refreshFigures();
    }

    private void setMeditationGoal60(View view, final Button button30, final Button button60, final Button button90) {
        dayNumber = 2;

        Profile.getInstance().setMeditationGoal(60);
        updateDayNumbers(view);

        button30.setBackgroundResource(R.drawable.roundedbutton_molblue);
        button30.setTextColor(Color.BLACK);
        button60.setBackgroundResource(R.drawable.roundedbutton_red);
        button60.setTextColor(Color.WHITE);
        button90.setBackgroundResource(R.drawable.roundedbutton_molblue);
        button90.setTextColor(Color.BLACK);

        refreshFigures();
    }

    private void setMeditationGoal90(View view, final Button button30, final Button button60, final Button button90) {
        dayNumber = 3;

        Profile.getInstance().setMeditationGoal(90);
        updateDayNumbers(view);

        button30.setBackgroundResource(R.drawable.roundedbutton_molblue);
        button30.setTextColor(Color.BLACK);
        button60.setBackgroundResource(R.drawable.roundedbutton_molblue);
        button60.setTextColor(Color.BLACK);
        button90.setBackgroundResource(R.drawable.roundedbutton_red);
        button90.setTextColor(Color.WHITE);

        refreshFigures();
    }

    /**
     * Fills three milestone labels with (i + 1) * 10 * dayNumber, so a 30-day goal shows 10, 20,
     * 30, a 90-day goal shows 30, 60, 90, and the last label always equals the goal.
     */
    private void updateDayNumbers(View view) {
        final TextView[] numberTextViews = new TextView[3];

        numberTextViews[0] = (TextView) view.findViewById(R.id.meditation_txt_noofdays2);
        numberTextViews[1] = (TextView) view.findViewById(R.id.meditation_txt_noofdays3);
        numberTextViews[2] = (TextView) view.findViewById(R.id.meditation_txt_noofdays4);

        for (int i = 0; i < numberTextViews.length; i++) {
            numberTextViews[i].setText(Integer.toString((i + 1) * 10 * dayNumber));
        }
    }

    private void updateBonusBubble() {
        TextView bonusText = (TextView) view.findViewById(R.id.meditation_txt_bonus);
        ImageView bonusImageView = (ImageView) view.findViewById(R.id.meditation_img_bonus);

        // The else branch removes the click listener, so a previously unlocked bubble stops
        // navigating once the percent is below 100.
        if (percent == 100) {
            bonusText.setText(R.string.bonus_meditations_unlocked);

            bonusImageView.setImageResource(R.drawable.scale_top_withoutlock);
            bonusImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the shared tab strip's pager to its first page.
                    PageSlidingTabStripFragment.getInstance().getViewPager().setPagePosition(0);
                }
            });
        } else {
            bonusText.setText(R.string.bonus_meditation);
            bonusImageView.setImageResource(R.drawable.scale_top_withlock);
            bonusImageView.setOnClickListener(null);
        }
    }

    private void refreshFigures() {
        // Read again from the profile on every refresh and cached in the field for
        // updateBonusBubble.
        percent = Profile.getInstance().getPercent();
        cropColorHumanImageView(view, percent);
        cropColorScaleImageView(view, percent);
        updateBonusBubble();
        countEstimatedTime();
    }

    private void countEstimatedTime() {
        int sum = Profile.getInstance().getMeditationDuration();
        TextView estimatedTimeTextView = (TextView) view.findViewById(R.id.meditationgoal_txt_timer);
        // Appends the hour/minute text that TimeUtils builds from the profile's meditation
        // duration to the localized prefix string.
        estimatedTimeTextView.setText(view.getContext().getString(R.string.you_have_meditated_for_a_ntotal_of_) + TimeUtils.buildHourMinFromMin(sum));
    }
}
