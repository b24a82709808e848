/*
 * Shows the info page for one suggested meditation, chosen by a list position from the launching
 * intent. The logo and the HTML info text are looked up by that position through
 * SuggestedMeditationWrapper, and the title comes straight from the intent. Tapping the meditation
 * bar opens the timeline that matches the same position. The info button is hidden on this page.
 * The back button finishes this screen and starts the intent stored in
 * AbstractAshokMenuActivity.saveIntent. onCreate runs the init steps after setContentView, since
 * each one looks up its views in that layout.
 */
package com.dalnotro.mol.avatar;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.customview.LinkCorbertRegularTextView;
import com.dalnotro.mol.howareyoufeeling.AbstractAshokMenuActivity;
import com.dalnotro.mol.howareyoufeeling.AshokSubListItemAdapter;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditationWrapper;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokSuggestionsActivity;

public class HowAreYouFeelingInfoAshokAvatarActivity extends Activity {

    protected AshokMessage ashokMessage;

    private int position;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ashok_how_are_you_feeling_info);

        // A missing extra gives -1, which initSpeechText treats as no selection.
        position = getIntent().getIntExtra(AshokSubListItemAdapter.POSITON, -1);

        initTitleLogo();
        initMeditationBar();
        hideInfoButton();
        initSpeechText();
        initBackButton();
    }

    private void initTitleLogo() {

        ImageView logoImageView = (ImageView) findViewById(R.id.logo);
        logoImageView.setImageResource(SuggestedMeditationWrapper.getInstance().buildAshokSuggestionLogo(position));
    }

    private void initMeditationBar() {

        String message = getIntent().getStringExtra(AshokSubListItemAdapter.TITLE);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(message);

        findViewById(R.id.meditationbar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The same position chosen the list item selects which timeline opens.
                AshokSuggestionsActivity.openProperTimeLine(HowAreYouFeelingInfoAshokAvatarActivity.this, position);
            }
        });
    }

    private void hideInfoButton() {

        View infoButtonView = findViewById(R.id.infoButton);
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        infoButtonView.setVisibility(View.GONE);
    }

    private void initSpeechText() {

        // Info text is set only for a non-negative position, and Html.fromHtml renders its markup
        // in the text view.
        if (-1 < position) {
            String message = SuggestedMeditationWrapper.getInstance().getInfo(this, position);
            LinkCorbertRegularTextView messageTextView = (LinkCorbertRegularTextView) findViewById(R.id.ashok_speech);
            messageTextView.setText(Html.fromHtml(message));
        }
    }

    private void initBackButton() {

        Button button = (Button) findViewById(R.id.backbutton);
        button.setOnClickListener(new View.OnClickListener()  {

            @Override
            public void onClick(View v) {

                HowAreYouFeelingInfoAshokAvatarActivity.this.finish();
                // The intent to start is read from a static field of AbstractAshokMenuActivity
                // rather than from this activity's own intent.
                startActivity(AbstractAshokMenuActivity.saveIntent);
            }
        });
    }
}
