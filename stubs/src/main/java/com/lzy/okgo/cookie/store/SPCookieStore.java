/*
 * Stand-in for okgo's SPCookieStore (com.lzy.okgo, not served by any registry): keeps the cookies
 * of each host in SharedPreferences, as their Set-Cookie text, so they outlive the process.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {

    private static final String PREFS = "okgo_cookie";

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Adds the cookies to the host's, replacing those of the same name, domain and path; expired ones are dropped. */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> kept = new LinkedHashMap<>();
        for (Cookie cookie : read(url)) {
            kept.put(key(cookie), cookie);
        }
        for (Cookie cookie : cookies) {
            kept.put(key(cookie), cookie);
        }
        long now = System.currentTimeMillis();
        Set<String> lines = new HashSet<>();
        for (Cookie cookie : kept.values()) {
            if (cookie.expiresAt() > now) {
                lines.add(cookie.toString());
            }
        }
        prefs.edit().putStringSet(url.host(), lines).apply();
    }

    /** The host's unexpired cookies that apply to the url. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : read(url)) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : prefs.getStringSet(url.host(), Collections.<String>emptySet())) {
            Cookie cookie = Cookie.parse(url, line);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
