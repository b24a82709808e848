/*
 * Binds each suggestion title to a recycled row with an icon and an info button. The icon, and
 * whether the button shows, are read from the SuggestedMeditationWrapper singleton by row
 * position. Tapping the info button opens the info avatar screen with the title and position and
 * closes the current activity. The items list must line up index by index with the wrapper's
 * suggestion list, since both are read with the same position.
 */
package com.dalnotro.mol.howareyoufeeling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.mol.R;
import com.dalnotro.mol.avatar.HowAreYouFeelingInfoAshokAvatarActivity;

import java.util.List;

/**
 * Adapter displaying the suggestions of the current ashok menu item.
 */
public class AshokSubListItemAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final List<String> items;
    /**
     * Intent extra keys under which the title and the position are sent.
     */
    public static final String TITLE = "HAYF_TITLE";
    public static final String POSITON = "HAYF_POSITION";
    public static Intent saveIntent;

    /**
     * Static class to improve performance when the list view is initialised
     *
     */
    static class ViewHolder {
        public TextView titleText;
        public ImageView logoImage;
        public ImageView infoImage;
    }

    public AshokSubListItemAdapter(Activity context, List<String> items) {
        super(context, R.layout.ashok_how_are_you_feeling_sublist_item, items);
        activity = context;
        this.items = items;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        View view = rowView;
        ViewHolder viewHolder;
        if(view == null) {
            view = View.inflate(activity, R.layout.ashok_how_are_you_feeling_sublist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titleText = (TextView) view.findViewById(R.id.title);
            viewHolder.logoImage = (ImageView) view.findViewById(R.id.logo);
            viewHolder.infoImage = (ImageView) view.findViewById(R.id.infoButton);

            view.setTag(viewHolder);
        }else {
            // A recycled row reuses the views found when it was first inflated, which avoids
            // repeated findViewById calls.
            viewHolder = (ViewHolder) view.getTag();
        }

        String title = items.get(position);
        viewHolder.titleText.setText(title);

        int logoResourceId = SuggestedMeditationWrapper.getInstance().buildAshokSuggestionLogo(position);
        viewHolder.logoImage.setImageResource(logoResourceId);

        boolean noPopup = SuggestedMeditationWrapper.getInstance().isLink(position);
        // Link suggestions have no info popup, so their button is hidden but still keeps its
        // layout space.
        viewHolder.infoImage.setVisibility(noPopup?ImageView.INVISIBLE:ImageView.VISIBLE);
        // The listener is set on every bind so that a recycled row opens the info for its current
        // position, not the one it first showed.
        viewHolder.infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAshokInfoActivity(position);

            }
        });

        return view;
    }

    protected void startAshokInfoActivity(final int position) {
        String message = SuggestedMeditationWrapper.getInstance().getInfo(activity, position);
        // Nothing happens when the item has no info text for this position.
        if(message!=null) {
            Intent intent = new Intent(activity, HowAreYouFeelingInfoAshokAvatarActivity.class);
            intent.putExtra(TITLE, items.get(position));
            intent.putExtra(POSITON, position);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
