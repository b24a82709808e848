/*
 * Shows the Emotions entries as a menu under an upper-cased category header. A tap first passes
 * the click to the parent menu activity and then records the chosen Emotions constant in the
 * SuggestedMeditationWrapper singleton.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AbstractAshokMenuActivity;
import com.dalnotro.mol.howareyoufeeling.SuggestedMeditationWrapper;
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.AshokMainMenuItem;
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.Emotions;

import java.util.Locale;

public class  AshokEmotionsActivity extends AbstractAshokMenuActivity {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position maps straight onto Emotions.values() because initTitles added the titles in
        // declaration order, e.g. position 2 picks ANGER.
        SuggestedMeditationWrapper.getInstance().updateSuggestedMeditations(Emotions.values()[position]);
    }

    @Override
    protected void initListViewHeader() {
        TextView listViewHeader = (TextView) findViewById(R.id.ashok_listview_header);
        // The header is the main-menu title upper-cased with the device locale, e.g. Emotional
        // becomes EMOTIONAL.
        listViewHeader.setText(AshokMainMenuItem.EMOTIONAL.getTitle().toUpperCase(Locale.getDefault()));
    }

    @Override
    protected void initTitles() {
        for (Emotions menuItem : Emotions.values()) {
            arrayAdapter.add(menuItem.getTitle());
        }
    }
}
