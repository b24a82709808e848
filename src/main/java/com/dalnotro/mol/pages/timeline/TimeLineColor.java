/*
 * Lists the timeline colors, each pairing a bubble drawable, a color resource and a hex color
 * string. A timeline picks its entry by the name stored in its color field.
 */
package com.dalnotro.mol.pages.timeline;

import android.graphics.Color;

import com.dalnotro.mol.R;
import com.dalnotro.mol.xmlparser.TimeLine;

public enum TimeLineColor {

	COLOR08(R.drawable.color08, R.color.color08,
			"#F85757"),
	COLOR09(R.drawable.color09, R.color.color09,
			"#CB96F8"),
	COLOR10(R.drawable.color10, R.color.color10,
			"#8f64C8"),
	COLOR11(R.drawable.color11, R.color.color11,
			"#1B92E5"),
	COLOR12(R.drawable.color12, R.color.color12,
			"#1BBDE5"),
	COLOR13(R.drawable.color13, R.color.color13,
			"#1BE5E3"),
	COLOR14(R.drawable.color14, R.color.color14,
			"#ADDB30"),
	COLOR15(R.drawable.color15, R.color.color15,
			"#FED237"),
	COLOR16(R.drawable.color16, R.color.color16,
			"#FF9A5D"),
	COLOR_GRAY(R.drawable.color_gray_bubble, R.color.gray, "#B7B7B7"),
	COLOR_WHITE(-1, R.color.white, "#FFFFFF");

	private final int bubbleResource;
	private final int colorResource;
	private final String colorArgb;

	private TimeLineColor(final int bubbleResource, final int colorResource, final String colorArgb) {
		this.bubbleResource = bubbleResource;
		this.colorResource = colorResource;
		this.colorArgb = colorArgb;
	}

	public static TimeLineColor getColorByTimeLine(final TimeLine timeLine) {
		for (int i = 0; i < TimeLineColor.values().length; i++) {
			// Matching ignores case, so a timeline color of "color11" selects COLOR11; when no
			// name matches, the method returns null.
			if (timeLine.getColorrgb().equalsIgnoreCase(
					TimeLineColor.values()[i].name())) {
				return TimeLineColor.values()[i];
			}
		}
		return null;
	}

	public int getBubbleResource() {
		return bubbleResource;
	}

	public int getColorResource() {
		return colorResource;
	}

	public int getColorArgb() {
		// Parses the hex string on every call into a packed ARGB int; each string has six digits,
		// so alpha is always FF.
		return Color.parseColor(colorArgb);
	}
}
