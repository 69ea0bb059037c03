/*
 * Installs itself as the default uncaught-exception handler once init has set the context, the app
 * name and the previous handler. On a crash it builds one text from the thread name and the stack
 * trace. It posts that text as a signed form to the crash URL from a separate thread, opens the
 * crash screen with the same text, then passes the exception to the handler that was default
 * before.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.beltebex.libmvp.mvp.activity.ActCrash;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.lzy.okgo.model.HttpParams;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * 程序崩溃异常捕获: an uncaught exception is reported to APIURL.URL_CRASH and shown on ActCrash,
 * then handed to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A single instance, created lazily under the class lock in getInstance.
     */
    private static CrashHandler crashHandler;

    private Context mContext;
    private String mAppName;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    public void init(Context context, String appName) {
        mContext = context.getApplicationContext();
        mAppName = appName;
        // The check stops a second init from saving this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        final String crash = "thread=" + thread.getName() + "\n" + trace;
        // The crashing thread may be the main thread, where no request may run: send from another
        // one and wait a little for it.
        Thread report = new Thread() {
            @Override
            public void run() {
                sendCrash(crash);
            }
        };
        report.start();
        try {
            // Waits at most 5 s. After that the crash screen opens while the report may still be
            // sending.
            report.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ActCrash.actionStart(mContext, crash);
        // This is null when no default handler existed before init, and then only the report and
        // the crash screen happen.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void sendCrash(String crash) {
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
        paramsMap.put("app_name", mAppName);
        paramsMap.put("app_ver", SDKUpdateParameter.getVersionName(mContext));
        paramsMap.put("sdk_ver", SDKUpdateParameter.getVersionSDK());
        paramsMap.put("os", SDKUpdateParameter.getOS());
        paramsMap.put("device", new SDKUpdateParameter().getPhoneModel());
        paramsMap.put("crash", crash);
        paramsMap.put("time", SendRequest.getTime());
        HttpParams httpParams = new HttpParams();
        // Every non-null value is sent as its string. The sign is the MD5 of the same map joined
        // by parameSplit in the map's iteration order, and that join skips null values.
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            httpParams.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        httpParams.put("sign", MD5.getSign(UrlParamsUtil.parameSplit(paramsMap)));
        Log.i("tag", "CrashHandler report=" + SendRequest.sendPost(APIURL.URL_CRASH, httpParams));
    }
}
