/*
 * Builds a rounded rectangle in one solid color by repeating that color across the whole gradient,
 * with a 2 dp outline in a second color and 5 px corners.
 */
package com.dalnotro.mol.pages.timeline;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;

import com.dalnotro.mol.utils.NumberUtils;

public class TimeLineDrawable extends GradientDrawable {

	public TimeLineDrawable(final Activity activity, final int color, final int strokeColor) {
	    super(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { color, color, color});
	    setStroke(NumberUtils.convertDiptoPix(activity, 2), strokeColor);
	    setShape(GradientDrawable.RECTANGLE);
	    setCornerRadius(5f);
	}
}
