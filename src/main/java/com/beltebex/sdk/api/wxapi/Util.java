package com.beltebex.sdk.api.wxapi;

import com.beltebex.sdk.api.util.SendRequest;
import com.lzy.okgo.OkGo;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking GET for the WeChat pay order, on okgo's client as the SDK's other requests; call it off
 * the main thread.
 */
public class Util {

    /**
     * @return the response body, null when no answer came
     */
    public static byte[] httpGet(String url) {
        Request request = new Request.Builder().url(SendRequest.url(url)).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
