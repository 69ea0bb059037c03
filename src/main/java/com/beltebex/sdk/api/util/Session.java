/*
 * Reads the stored login tokens from the private "UserInfo" preferences and returns one of them;
 * each method reloads the preferences and overwrites the shared static fields.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    private static SharedPreferences sp;
    private static String session_fast,session;
    public static String initSession(Context context){

        sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        session_fast = sp.getString("session_fast", "");
        // If no "session" key is stored, this falls back to the fast-session value, so a device
        // holding only the fast token still gets one back.
        session = sp.getString("session", session_fast);

        return session;
    }
    public static String initSessionFast(Context context){

        sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        session_fast = sp.getString("session_fast", "");

        return session_fast;
    }
    /**
     * 返回游客session，不存在时使用账号session
     */
    public static String initRegSession(Context context){

        sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        session_fast = sp.getString("session_fast", "");
        session = sp.getString("session", session_fast);

        // A stored "session_fast" key wins even when an account session exists; only when that key
        // is absent does the account session, or its fallback, come back.
        return session_fast = sp.getString("session_fast", session);
    }
}
