package com.dalnotro.mol.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView set in the Blair Medium font. The typeface is loaded from the assets once.
 */
public class BlairMediumTextView extends TextView {

    private static final String FONT = "fonts/BlairMedium.ttf";
    private static Typeface typeface;

    public BlairMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT);
        }
        setTypeface(typeface);
    }
}
