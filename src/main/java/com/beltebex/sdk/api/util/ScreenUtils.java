package com.beltebex.sdk.api.util;

import android.content.Context;

/**
 * Display size in pixels; the same as {@link UtilScreen}.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return UtilScreen.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UtilScreen.getScreenHeight(context);
    }
}
