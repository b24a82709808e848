package com.dalnotro.mol.utils;

import android.content.Context;

public class NumberUtils {

    private NumberUtils() {
    }

    public static int convertPixtoDip(Context context, float pixel) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the pixels to dps, based on density scale
        return (int) (pixel / scale + 0.5f);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: 11 dp at density 1.5 is 16.5,
     * plus 0.5 gives 17.
     */
    public static int convertDiptoPix(Context context, float dip) {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dip * scale + 0.5f);
    }
}
