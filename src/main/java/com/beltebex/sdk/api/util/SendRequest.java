package com.beltebex.sdk.api.util;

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
}
