/*
 * Reports this device's MAC address and phone model to the device endpoint with a signed GET and
 * returns the raw reply text. The reply only sets isServerError from its "ref" field before
 * returnResult wraps the string under the caller's requestCode.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.mvp.modules.model.ModTvDevice;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

import lib.network.https.SendRequest;

import org.json.JSONObject;

/**
 * 设备日志
 */
public class ActionTvDevice extends BaseAction implements ModTvDevice.Action {

    public ActionTvDevice(Context context) {
        super(context);
    }

    /**
     * The raw response is returned; it counts as an error without an answer or when "ref" is not 1.
     */
    @Override
    public Object callTvDevice(int requestCode) {
        SDKUpdateParameter sdkUpdateParameter = new SDKUpdateParameter();
        String mac = SDKUpdateParameter.getMac(getContext());
        // The imei parameter is always sent as an empty string.
        String imei = "";
        String device = sdkUpdateParameter.getPhoneModel();
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("mac", mac);
        paramsMap.put("imei", imei);
        paramsMap.put("device",device);
        String encrypSecret = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(encrypSecret);

        String json = SendRequest.sendGet(ApiURL.URL_TV_DEVICE + encrypSecret, sign);
        try {
            // A null or unparsable reply, or one without "ref", throws here and marks a server
            // error, yet the raw text is still returned.
            isServerError = new JSONObject(json).getInt("ref") == 1 ? 1 : 0;
        } catch (Exception e) {
            isServerError = 0;
        }

        return returnResult(requestCode, json);
    }
}
