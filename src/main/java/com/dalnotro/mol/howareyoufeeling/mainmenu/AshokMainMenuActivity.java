/*
 * Top-level menu. It lists the AshokMainMenuItem titles under a fixed string-resource header, and
 * on a tap it closes itself and opens the category screen class stored on the tapped constant.
 */
package com.dalnotro.mol.howareyoufeeling.mainmenu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.howareyoufeeling.AbstractAshokMenuActivity;
import com.dalnotro.mol.howareyoufeeling.mainmenu.enums.AshokMainMenuItem;

public class AshokMainMenuActivity extends AbstractAshokMenuActivity {

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Finishing first takes this menu off the back stack, and startActivity still works
        // afterwards. Back from the category screen therefore does not return here.
        finish();
        final AshokMainMenuItem menuItem = AshokMainMenuItem.values()[position];
        final Intent intent = new Intent(view.getContext(), menuItem.getActivityClass());
        startActivity(intent);
    }

    protected void initListViewHeader() {
        TextView listViewHeader = (TextView) findViewById(R.id.ashok_listview_header);
        listViewHeader.setText(R.string.how_are_you_feeling);
    }

    protected void initTitles() {
        for (AshokMainMenuItem menuItem : AshokMainMenuItem.values()) {
            arrayAdapter.add(menuItem.getTitle());
        }
    }
}
