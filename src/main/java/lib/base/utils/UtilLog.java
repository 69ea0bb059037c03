package lib.base.utils;

import android.util.Log;

/**
 * Log lines under one tag; a null message is logged as "null".
 */
public class UtilLog {
    private static final String TAG = "kuyqi";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
