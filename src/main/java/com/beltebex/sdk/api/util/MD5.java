package com.beltebex.sdk.api.util;

import java.security.MessageDigest;

/**
 * MD5 of passwords and the sign of request parameters.
 */
public class MD5 {

    /**
     * @return lower-case hex MD5 of the UTF-8 text
     */
    public static String Md5(String plain) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param signStr the parameters as {@link UrlParamsUtil#parameSplit} joins them
     */
    public static String getSign(String signStr) {
        return Md5(signStr);
    }
}
