/*
 * Stand-in for okgo's OkGo (com.lzy.okgo, not served by any registry): holds the settings of
 * okgo's requests, the OkHttpClient they go out on (a plain one until the app sets another), their
 * retry count and cache mode. The SDK's requests (com.beltebex.sdk.api.util.SendRequest) go out on
 * that client.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient();
    private int retryCount = 3;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }
}
