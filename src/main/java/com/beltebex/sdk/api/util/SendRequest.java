package com.beltebex.sdk.api.util;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.Objects;

/**
 * The SDK's requests: the same blocking HTTP as the TV app's, sent on okgo's client (the one
 * JohnsonSDK.initHttps builds, with its client key and cookies).
 */
public class SendRequest extends lib.network.https.SendRequest {

    /**
     * @return the request time in seconds
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * @return the response body, "" when no answer came (SDK callers log it unchecked)
     */
    public static String sendGet(String url, String sign) {
        return Objects.toString(sendGet(OkGo.getInstance().getOkHttpClient(), url, sign, null), "");
    }

    public static String sendGet(String url, String sign, String tag) {
        return Objects.toString(sendGet(OkGo.getInstance().getOkHttpClient(), url, sign, tag), "");
    }

    public static String sendPost(String url, HttpParams params) {
        return sendPost(OkGo.getInstance().getOkHttpClient(), url, params);
    }
}
