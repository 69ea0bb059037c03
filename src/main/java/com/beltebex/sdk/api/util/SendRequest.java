package com.beltebex.sdk.api.util;

import java.util.Objects;

/**
 * The SDK's requests: the same blocking HTTP as the TV app's.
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
        return Objects.toString(lib.network.https.SendRequest.sendGet(url, sign), "");
    }

    public static String sendGet(String url, String sign, String tag) {
        return Objects.toString(lib.network.https.SendRequest.sendGet(url, sign, tag), "");
    }
}
