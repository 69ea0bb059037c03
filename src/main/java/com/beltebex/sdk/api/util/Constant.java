/*
 * Shared constants: a log tag and the intent action that JohnsonSDK.callWeb uses.
 */
package com.beltebex.sdk.api.util;

public class Constant
{
    public static final String TAG = "TAG-JohosonSDK";

    public static final String ACTION_WEBVIEW = "com.beltebex.sdk.mvp.view.WebActivity";

}
