/*
 * Fetches splash-screen data for the host app. getSplashData gathers the app id, version names,
 * source and language, signs them, and sends a GET on a background thread. It then dispatches on
 * "ref": 0 calls onGetSplashError with "msg" and an integer "ext", and 1 calls onGetSplashSuccess
 * with the display fields. Any other ref value calls no callback at all. Exceptions produce the
 * error callback with code -1 and a fixed label.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.mvp.model.IModeSplashActivity;
import com.beltebex.sdk.mvp.model.OnGetSplashDataListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：闪屏的实现
 */

public class ImplSplashActivity implements IModeSplashActivity {

    /**
     * Used only to read the host app's version name.
     */
    private Context mContext = null;

    public ImplSplashActivity(Context context) {
        mContext = context;
    }

    @Override
    public void getSplashData(final OnGetSplashDataListener onGetSplashDataListener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    Map<String, Object> paramsMap = new ArrayMap<>();


                    String appid = JohnsonSDKConfig.getApp_id();
                    String appVer = SDKUpdateParameter.getVersionName(mContext);
                    String sdkVer = SDKUpdateParameter.getVersionSDK();
                    String cid = JohnsonSDKConfig.getSource();
                    String language = JohnsonSDKConfig.getLanguage();
                    // location and remark are fixed values, and both are part of the signed
                    // string.
                    int location = 1;
                    String remark = "";
                    UtilLog.print("appid=" + appid);
                    UtilLog.print("app_ver=" + appVer);
                    UtilLog.print("cid=" + cid);
                    UtilLog.print("language=" + language);
                    UtilLog.print("location=" + location);


                    paramsMap.put("app_id", appid);
                    paramsMap.put("app_ver", appVer);
                    paramsMap.put("sdk_ver", sdkVer);
                    paramsMap.put("cid", cid);
                    paramsMap.put("language", language);
                    paramsMap.put("location", location);
                    paramsMap.put("remark", remark);
                    String signStr = UrlParamsUtil.parameSplit(paramsMap);
                    String sign = MD5.getSign(signStr);
                    String json = SendRequest.sendGet(APIURL.URL_SPLASH + signStr, sign);
                    JSONObject jsonObject = new JSONObject(json);
                    int ref = jsonObject.getInt("ref");
                    switch (ref) {
                        // On failure "ext" is read as an int, while the success branch reads the
                        // same key as a boolean.
                        case 0: //失败
                            String msg = jsonObject.getString("msg");
                            int exts = jsonObject.getInt("ext");
                            onGetSplashDataListener.onGetSplashError(msg, exts);
                            break;
                        case 1: //成功
                            int type = jsonObject.getInt("type");
                            int second = jsonObject.getInt("second");
                            String pic = jsonObject.getString("pic");
                            String url = jsonObject.getString("url");
                            String buttonText = jsonObject.getString("text");
                            // JSONObject.getBoolean accepts a boolean or the strings
                            // "true"/"false". A numeric "ext" here throws JSONException and ends
                            // in the error callback with -1.
                            boolean ext = jsonObject.getBoolean("ext");
                            onGetSplashDataListener.onGetSplashSuccess(type, second, pic, url, buttonText, ext);
                            break;
                        // No listener method is called here, so the caller receives no reply for
                        // an unexpected ref.
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onGetSplashDataListener.onGetSplashError("JSONException", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    onGetSplashDataListener.onGetSplashError("Exception", -1);
                }
            }
        }.start();

    }


}
