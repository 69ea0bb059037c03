/*
 * Maps an SDK language code to a Locale and writes it into the context's resource configuration,
 * so lookups through those resources use that language. One overload reads the code from
 * JohnsonSDKConfig; the other takes it as an argument. Both map "zh" to simplified Chinese and
 * every other code, "ar" included, to Arabic. setLanguage picks the locale setter by API level.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;

import java.util.Locale;

public class LanguageConfig {

    /**
     * 按SDK语言设置更新资源配置
     *
     * @param context
     */
    public static void initLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // A switch on a null String throws NullPointerException, so initJohnsonSDK must have set a
        // language before any BaseActivity is created.
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 应用用户选择语言
        switch (JohnsonSDKConfig.getLanguage()) {
            case "ar":
                Locale arabic = new Locale("ar");
                setLanguage(config, arabic);
                break;
            case "zh":
                // zh_CN.
                Locale chinese = Locale.SIMPLIFIED_CHINESE;
                setLanguage(config, chinese);
                break;
            // An unlisted code such as "en" also yields Arabic.
            default:
                Locale arabicDefault = new Locale("ar");
                setLanguage(config, arabicDefault);
                break;
        }
        // Writes the edited configuration back with the current display metrics.
        resources.updateConfiguration(config, dm);
    }


    /**
     * Applies the given language code ("ar" or "zh"; any other falls back to Arabic).
     */
    public static void initLanguage(Context context,String language) {
        // The same null rule applies to language: it must not be null.
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 应用用户选择语言
        switch (language) {
            case "ar":
                Locale arabic = new Locale("ar");
                setLanguage(config, arabic);
                break;
            case "zh":
                Locale chinese = Locale.SIMPLIFIED_CHINESE;
                setLanguage(config, chinese);
                break;
            default:
                Locale arabicDefault = new Locale("ar");
                setLanguage(config, arabicDefault);
                break;
        }
        resources.updateConfiguration(config, dm);
    }


    private static void setLanguage(Configuration config, Locale loc) {
        // setLocale exists from API 17; older versions assign the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(loc);
        } else {
            config.locale = loc;
        }
    }

}
