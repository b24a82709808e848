/*
 * Shows the BiggerQuestions entries as a menu under an upper-cased category header. A tap records
 * the chosen constant in the SuggestedMeditationWrapper singleton, where later screens read it,
 * and then passes the click on to the parent menu activity.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AbstractAshokMenuActivity;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditationWrapper;
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.AshokMainMenuItem;
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.BiggerQuestions;

import java.util.Locale;

public class  AshokBiggerQuestionsActivity extends AbstractAshokMenuActivity {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexing values() by position works because initTitles fills the adapter in that same
        // declaration order. Here the wrapper is updated before super.onItemClick runs.
        SuggestedMeditationWrapper.getInstance().updateSuggestedMeditations(BiggerQuestions.values()[position]);
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void initListViewHeader() {
        TextView listViewHeader = (TextView) findViewById(R.id.ashok_listview_header);
        listViewHeader.setText(AshokMainMenuItem.BIGGER_QUESTIONS.getTitle().toUpperCase(Locale.getDefault()));
    }

    @Override
    protected void initTitles() {
        for (BiggerQuestions menuItem : BiggerQuestions.values()) {
            arrayAdapter.add(menuItem.getTitle());
        }
    }
}
