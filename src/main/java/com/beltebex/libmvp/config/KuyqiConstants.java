package com.beltebex.libmvp.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltebex.libmvp.bean.BeanLoginInfo;

/**
 * The app language and the signed-in user, sent with the requests; kept in SharedPreferences.
 * The setters write at once (commit), since the language switch ends the process right after.
 */
public class KuyqiConstants {
    private static final String PREFERENCES = "KuyqiConstants";

    /**
     * "ar" or "zh"
     */
    public static String USER_LANGUAGE = "ar";
    public static boolean IS_LOGIN;
    public static String USER_UUID;
    public static String USER_SESSION;
    public static String USER_COVER;
    public static String USER_NAME;

    private static SharedPreferences preferences;

    /**
     * Loads the saved values; call it in Application.onCreate, before the first screen.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        USER_LANGUAGE = preferences.getString("language", "ar");
        IS_LOGIN = preferences.getBoolean("isLogin", false);
        USER_UUID = preferences.getString("uuid", null);
        USER_SESSION = preferences.getString("session", null);
        USER_COVER = preferences.getString("cover", null);
        USER_NAME = preferences.getString("name", null);
    }

    public static void setLanguage(String language) {
        USER_LANGUAGE = language;
        preferences.edit().putString("language", language).commit();
    }

    public static void setIsLogin(boolean isLogin) {
        IS_LOGIN = isLogin;
        preferences.edit().putBoolean("isLogin", isLogin).commit();
    }

    /**
     * Takes the user that the QR login returned and marks the app signed in.
     */
    public static void initUserInfo(BeanLoginInfo.BeanUserInfo userInfo) {
        USER_UUID = userInfo.getUuid();
        USER_SESSION = userInfo.getSession();
        USER_COVER = userInfo.getCover();
        USER_NAME = userInfo.getName();
        IS_LOGIN = true;
        preferences.edit().putString("uuid", USER_UUID).putString("session", USER_SESSION)
                .putString("cover", USER_COVER).putString("name", USER_NAME).putBoolean("isLogin", true).commit();
    }
}
