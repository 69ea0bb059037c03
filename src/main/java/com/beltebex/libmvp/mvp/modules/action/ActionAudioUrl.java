/*
 * Fetches an audition URL and cover for an audio item. callAudioUrl signs the user, item, status
 * and language parameters and sends them as a GET query. When the reply's ref is 1, it parses the
 * reply into a BeanAudioUrl; otherwise it returns the server message in the user's language under
 * code 201. Every outcome, including parse failures, goes through returnResult and sets the
 * inherited isServerError flag.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanAudioUrl;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModAudioUrl;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionAudioUrl extends BaseAction implements ModAudioUrl.Action {

    public ActionAudioUrl(Context context) {
        super(context);
    }

    @Override
    public Object callAudioUrl(int msgWhat,String item,String id,String status) {

        //URL_AUDITION
        Map<String, Object> mapParams = new ArrayMap<>();
        mapParams.put("uuid", KuyqiConstants.USER_UUID);
        mapParams.put("session", KuyqiConstants.USER_SESSION);
        mapParams.put("item", item);
        mapParams.put("id", id);
        mapParams.put("from", "tv");
        mapParams.put("status", status);
        mapParams.put("language", KuyqiConstants.USER_LANGUAGE);
        // The same joined string is appended to the URL and hashed into the sign, so both are
        // always built from identical parameters.
        String params = UrlParamsUtil.parameSplit(mapParams);

        String makeSign = MD5.getSign(params);
        String response = SendRequest.sendGet(ApiURL.URL_AUDITION + params, makeSign, ApiURL.URL_AUDITION);

        Object resultObject;
        try {
            JSONObject jsonObject = new JSONObject(response);

            UtilLog.i("getAudition json=" + response);
            int ref = jsonObject.getInt("ref");
            if (ref == 1) {
                isServerError = 1;
                resultObject = returnResult(msgWhat, parsingAudioUrl(response));
            } else {
                // Only "ar" and "zh" pick a message; any other language leaves it null, and a
                // missing message key throws into the catch below.
                String msg = null;
                if (KuyqiConstants.USER_LANGUAGE.equals("ar")) {
                    msg = jsonObject.getString("msgar");
                }

                if (KuyqiConstants.USER_LANGUAGE.equals("zh")) {
                    msg = jsonObject.getString("msgzh");
                }
                isServerError = 0;
                resultObject = returnResult(201, msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            isServerError = 0;
            // A null reply maps to -200, while a reply that is not valid JSON or lacks ref maps to
            // -999.
            if (response == null) resultObject = returnResult(-200, "");
            else resultObject = returnResult(-999, "");
        }
        return resultObject;
    }

    private Object parsingAudioUrl(String responseStr) {
        BeanAudioUrl beanAudioUrl = new BeanAudioUrl();
        // A missing audition_url or cover is only printed, so the returned bean may be partly or
        // wholly unset.
        try {
            JSONObject jsonObject = new JSONObject(responseStr);

            String auditionUrl = jsonObject.getString("audition_url");
            beanAudioUrl.setAuditionUrl(auditionUrl);

            String cover = jsonObject.getString("cover");
            beanAudioUrl.setCover(cover);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanAudioUrl;
    }
}
