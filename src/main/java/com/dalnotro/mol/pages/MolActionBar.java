/*
 * Sets up the activity's support action bar with a white background, no icon, up navigation and a
 * custom view inflated from actionbartitle. The constructor does all the setup, so it must run
 * after the activity has a support action bar. A tap on the avatar image in that custom view opens
 * AshokMainMenuActivity.
 */
package com.dalnotro.mol.pages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.mol.MainActivity;
import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokMainMenuActivity;

public class MolActionBar implements View.OnClickListener {
    private final MainActivity activity;
    private final View view;
    private final ImageView avatarButton;
    private final ActionBar actionBar;

    @SuppressLint("InflateParams")
    public MolActionBar(MainActivity activity) {
        this.activity = activity;
        actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true); // Up for Navigation
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        actionBar.setIcon(null);

        // The display options are set as a whole. DISPLAY_SHOW_CUSTOM is needed here, or the
        // custom view attached below is not drawn.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

        // inflate our custom view
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with no parent because the action bar owns it once setCustomView
        // attaches it.
        view = inflater.inflate(R.layout.actionbartitle, null);

        actionBar.setCustomView(view);
        avatarButton = (ImageView) view.findViewById(R.id.avatarButton);
        avatarButton.setOnClickListener(this);
        // The title is looked up in the activity's view tree, not in the inflated custom view.
        // Selecting it lets a TextView set to marquee start scrolling.
        final TextView titleTextView = (TextView) activity.findViewById(R.id.title);
        titleTextView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AshokMainMenuActivity.class));
    }

}
