/*
 * Stand-in for GSYVideoPlayer's Debuger (com.shuyu.gsyvideoplayer, 2.x API, not served by any
 * registry): the player's log.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfLog(String log) {
        Log.i(TAG, log);
    }

    public static void printfWarning(String log) {
        Log.w(TAG, log);
    }
}
