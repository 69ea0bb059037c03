package com.beltebex.sdk.api.wxapi;

/**
 * The WeChat app id of the current payment, as the pay server gives it.
 */
public class Constants {

    public static String APP_ID;

    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    public static String getAppId() {
        return APP_ID;
    }
}
