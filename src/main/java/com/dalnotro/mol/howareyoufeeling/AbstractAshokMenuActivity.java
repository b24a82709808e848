/*
 * Base screen that lists suggestions in a ListView backed by a String ArrayAdapter. onCreate sets
 * the layout, then calls the subclass header hook, builds the list, and calls the subclass title
 * hook. Tapping any row finishes this screen and opens AshokSuggestionsActivity.
 */
package com.dalnotro.mol.howareyoufeeling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.mainmenu.AshokSuggestionsActivity;

public abstract class AbstractAshokMenuActivity extends Activity implements AdapterView.OnItemClickListener{

    protected ArrayAdapter<String> arrayAdapter;
    protected TextView avatarSpeechTextView;
    /**
     * Holds the last intent started from a row tap; it is static, so it outlives this activity
     * instance.
     */
    public static Intent saveIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ashok_how_are_you_feelings);
        initListViewHeader();
        // Must run before initTitles, since titles go into arrayAdapter, which is created here.
        initListView();
        initTitles();
    }

    protected abstract void initListViewHeader();
    protected abstract void initTitles();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finish();
        Intent intent = new Intent(this, AshokSuggestionsActivity.class);
        saveIntent = intent;
        startActivity(intent);
    }

    private void initListView() {
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.ashok_how_are_you_feeling_list_item);
        ListView listView = (ListView) findViewById(R.id.ashok_options_listview);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Replaces the rows with the shared wrapper's titles, so it shows whatever the last
     * updateSuggestedMeditations call built.
     */
    protected void initTitlesSuggestedMeditationSingleton() {
        arrayAdapter.clear();
        for (String title : SuggestedMeditationWrapper.getInstance().getTitleList()) {
            arrayAdapter.add(title);
        }
    }

}
