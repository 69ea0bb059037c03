package com.beltebex.sdk.api.wxapi;

import com.beltebex.sdk.api.util.SendRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET for the WeChat pay order; call it off the main thread.
 */
public class Util {

    /**
     * @return the response body, null when no answer came
     */
    public static byte[] httpGet(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SendRequest.url(url)).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
