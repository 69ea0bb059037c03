/*
 * Asks the server whether a newer app build exists. checkUpdate signs the caller-supplied values,
 * sends a GET on a background thread, and passes update, must and url to the listener. Any
 * failure, including a missing key, goes to onCheckError with the exception text.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.mvp.model.ICheckUpdate;
import com.beltebex.sdk.mvp.model.OnCheckUpdateListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 简介：检查更新的实现
 */

public class ImplCheckUpdate implements ICheckUpdate {
    private Context mContext = null;

    public ImplCheckUpdate(Context context) {
        mContext = context;
    }

    /**
     * All six request values come from the caller rather than from JohnsonSDKConfig. appVerCode is
     * stored in the map as a boxed long.
     */
    @Override
    public void checkUpdate(final String appid, final String sdkVer, final long appVerCode,
                            final String appVerName, final String os, final String language, final OnCheckUpdateListener onCheckUpdateListener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    Map<String, Object> paramsMap = new ArrayMap<String, Object>();
                    paramsMap.put("app_id", appid);
                    paramsMap.put("sdk_ver", sdkVer);
                    paramsMap.put("app_verCode", appVerCode);
                    paramsMap.put("app_verName", appVerName);
                    paramsMap.put("os", os);
                    paramsMap.put("language", language);

                    String signStr = UrlParamsUtil.parameSplit(paramsMap);
                    String sign = MD5.getSign(signStr);
                    // The signed string itself serves as the query string, and the sign is passed
                    // to sendGet separately.
                    String json = SendRequest.sendGet(APIURL.URL_CHECK_UPDATE + signStr, sign);
                    UtilLog.print("checkUpdate=" + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // No "ref" check is made; all three keys must be present, or the JSONException
                    // goes to onCheckError.
                    int update = jsonObject.getInt("update");
                    int must = jsonObject.getInt("must");
                    String url = jsonObject.getString("url");
                    onCheckUpdateListener.onCheckSuccess(update, must, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    onCheckUpdateListener.onCheckError(e.toString());
                }

            }
        }.start();
    }
}
