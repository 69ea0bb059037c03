/*
 * Reads the display metrics of the given context or resources to get the screen size and to
 * convert dp to pixels.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class UtilScreen {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp, Resources resources) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 and becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
