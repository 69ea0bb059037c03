/*
 * Builds a context whose resources use the user's language. wraps copies the current
 * Configuration, sets the locale on the copy and derives a new context from it, so the base
 * context's own configuration is left unchanged.
 */
package com.beltebex.kuyqitv.custom.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.beltebex.libmvp.config.KuyqiConstants;

import java.util.Locale;

/**
 * 按用户选择的语言（KuyqiConstants.USER_LANGUAGE）包装Context："zh"为简体中文，其它为阿拉伯文（ar）
 */
public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    public static Context wraps(Context context) {
        // Like the home tiles, any value other than "zh" (null included) takes the ar resources.
        Locale locale = "zh".equals(KuyqiConstants.USER_LANGUAGE) ? Locale.SIMPLIFIED_CHINESE : new Locale("ar");
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new LanguageContextWrapper(context.createConfigurationContext(config));
    }
}
