/*
 * Shows whatever the SuggestedMeditationWrapper singleton holds when the screen is created: a
 * speech text, a header and a list of suggestion titles. Each tap goes through openProperTimeLine,
 * which asks the wrapper about that position and then shows a timeline, opens a link, or closes
 * the screen.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AshokSubListItemAdapter;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditationWrapper;
import com.dalnotro.mol.pages.timeline.TimeLineListView;
import com.dalnotro.mol.utils.Utils;
import com.dalnotro.mol.xmlparser.TimeLine;

public class AshokSuggestionsActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    protected AshokSubListItemAdapter arrayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods run, since each of them finds its views
        // with findViewById.
        setContentView(R.layout.ashok_how_are_you_feelings);
        initRecommendedText();
        initListViewHeader();
        initListView();
    }

    private void initRecommendedText() {
        TextView ashokSpeech = (TextView) findViewById(R.id.ashok_speech);
        // The view is made visible here, so the speech shows on this screen whatever the layout's
        // default visibility is.
        ashokSpeech.setVisibility(View.VISIBLE);
        ashokSpeech.setText(SuggestedMeditationWrapper.getInstance().getSpeech(this));
    }

    private void initListViewHeader() {
        TextView listViewHeader = (TextView) findViewById(R.id.ashok_listview_header);
        listViewHeader.setText(SuggestedMeditationWrapper.getInstance().getHeaderTitle());
    }

    private void initListView() {
        arrayAdapter = new AshokSubListItemAdapter(this, SuggestedMeditationWrapper.getInstance().getTitleList());
        ListView listView = (ListView) findViewById(R.id.ashok_options_listview);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openProperTimeLine(this, position);
    }

    /**
     * This method is static and depends only on the wrapper singleton and the given Activity, so
     * it needs no instance of this screen.
     */
    public static void openProperTimeLine(Activity activity, int position) {
        final TimeLine timeLine = SuggestedMeditationWrapper.getInstance().getTimeLine(position);
        if (timeLine != null) {
            // An unlocked timeline closes this screen before showing it. A locked timeline leaves
            // this screen open underneath.
            if (!timeLine.isLocked()) {
                activity.finish();
            }
            TimeLineListView.showProperScreen(activity, timeLine);
        } else {
            final SuggestedMeditationWrapper suggestedMeditationWrapper = SuggestedMeditationWrapper.getInstance();
            // With no timeline, a link entry opens its link and keeps this screen open, and it
            // does nothing if no link is returned. Any other entry just closes the screen.
            if (suggestedMeditationWrapper.isLink(position)) {
                final String link = suggestedMeditationWrapper.getLinkIfAvailable(position);
                if (link != null) {
                    Utils.openLink(activity, link);
                }
            } else {
                activity.finish();
            }
        }
    }
}
