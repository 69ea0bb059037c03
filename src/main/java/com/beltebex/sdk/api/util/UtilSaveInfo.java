/*
 * Reads and writes string values in the private "GameInfo" preferences, reopening them on every
 * call and keeping the last context, preferences and editor in static fields.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UtilSaveInfo {

    private static Context mContext;
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    /**
     * 获取SharedPreferences中的gameinfo的value值
     */
    public static String getInfo(Context context, String key, String defValue) {
        Log.i("tag", "getInfo>>> key=" + key + ",defValue=" + defValue);
        mContext = context;
        sp = mContext.getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 数据存储到SharedPreferences中的gameinfo
     */
    public static boolean setInfo(Context context, String key, String value) {
        Log.i("tag", "setInfo=>>> key=" + key + ",value=" + value);
        mContext = context;
        sp = mContext.getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded, so callers can
        // check the result; it blocks the calling thread until the write is done.
        return editor.commit();

    }
}
