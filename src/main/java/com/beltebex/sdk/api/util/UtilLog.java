/*
 * Writes an info-level log line under the SDK's shared Constant.TAG.
 */
package com.beltebex.sdk.api.util;

import android.util.Log;

public class UtilLog {
    public static void print(String str) {
        Log.i(Constant.TAG, str);
    }
}
