/*
 * Builds the phone verification-code request URL from fixed SDK settings and caller values, and
 * keeps the signature of that query so initSign can return it afterwards.
 */
package com.beltebex.sdk.api.util;

import android.support.v4.util.ArrayMap;

import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;

import java.util.Map;

public class VcodeUtil {
    private String sign = null;

    public String initVcodeUrl(int vType, String userPhone, String vSession, int vImg, String vTime) {
        String vCodeUrl = APIURL.CODE_PHONE;
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
        paramsMap.put("sdk_ver", SDKUpdateParameter.getVersionSDK());
        paramsMap.put("session", vSession);
        paramsMap.put("type", vType);
        paramsMap.put("phone", userPhone);
        paramsMap.put("code_img", vImg);
        paramsMap.put("language", JohnsonSDKConfig.getLanguage());
        paramsMap.put("time", vTime);
        String signStr = UrlParamsUtil.parameSplit(paramsMap);
        // The MD5 signature covers the same joined string that is appended to the URL; initSign
        // returns null until initVcodeUrl has run, and each call replaces the stored signature.
        sign = MD5.getSign(signStr);
        vCodeUrl += signStr;
        return vCodeUrl;
    }

    public String initSign() {
        return sign;
    }
}
