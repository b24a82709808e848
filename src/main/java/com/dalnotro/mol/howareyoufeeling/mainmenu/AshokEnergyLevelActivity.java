/*
 * Shows the EnergyLevel entries as a menu under an upper-cased category header. A tap first passes
 * the click to the parent menu activity and then records the chosen EnergyLevel constant in the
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
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.EnergyLevel;

import java.util.Locale;

public class  AshokEnergyLevelActivity extends AbstractAshokMenuActivity {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position maps onto EnergyLevel.values() in declaration order. The last four rows, such
        // as position 6 (MANAGING_TIME_BADLY), pass constants whose suggestions are null.
        SuggestedMeditationWrapper.getInstance().updateSuggestedMeditations(EnergyLevel.values()[position]);
    }

    @Override
    protected void initListViewHeader() {
        TextView listViewHeader = (TextView) findViewById(R.id.ashok_listview_header);
        // e.g. Energy Issues becomes ENERGY ISSUES under the device locale.
        listViewHeader.setText(AshokMainMenuItem.ENERGY_LEVEL.getTitle().toUpperCase(Locale.getDefault()));
    }

    @Override
    protected void initTitles() {
        for (EnergyLevel menuItem : EnergyLevel.values()) {
            arrayAdapter.add(menuItem.getTitle());
        }
    }
}
