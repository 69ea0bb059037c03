/*
 * Stand-in for GSYVideoPlayer's CommonUtil (com.shuyu.gsyvideoplayer, 2.x API, not served by any
 * registry).
 */
package com.shuyu.gsyvideoplayer.utils;

import java.util.Locale;

public class CommonUtil {

    private CommonUtil() {
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on; "00:00" below zero or from a day on. */
    public static String stringForTime(int timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
