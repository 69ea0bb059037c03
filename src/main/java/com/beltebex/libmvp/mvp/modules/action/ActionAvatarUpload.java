/*
 * Uploads a user's avatar file as a POST and returns the stored image URL. The sign is computed
 * from uuid and language only; then the file, those two fields and the sign go into HttpParams. A
 * ref of 1 yields the url string, other replies yield the localised server message under code 201,
 * and null or unparsable replies yield -200 or -999.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModUserAvatarUpload;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONObject;

public class ActionAvatarUpload extends BaseAction implements ModUserAvatarUpload.Action {

    public ActionAvatarUpload(Context context) {
        super(context);
    }

    @Override
    public Object callAvatarUpload(int msgWhat, File filePath) {
        //URL_PORTRAIT
        Map<String, Object> mapParams = new ArrayMap<>();
        mapParams.put("uuid", KuyqiConstants.USER_UUID);
        mapParams.put("language", KuyqiConstants.USER_LANGUAGE);

        String params = UrlParamsUtil.parameSplit(mapParams);
        // The file is not part of the signed string; changing the signed fields means changing
        // both this map and the HttpParams below.
        String makeSign = MD5.getSign(params);

        HttpParams httpParams = new HttpParams();
        httpParams.put("file", filePath);
        httpParams.put("uuid", KuyqiConstants.USER_UUID);
        httpParams.put("language", KuyqiConstants.USER_LANGUAGE);
        httpParams.put("sign", makeSign);

        String json = SendRequest.sendPost(ApiURL.URL_PORTRAIT, httpParams);
        UtilLog.d(json);
        Object resultObject;
        try {
            JSONObject jsonObject = new JSONObject(json);


            int ref = jsonObject.getInt("ref");


            String url;
            if (ref == 1) {
                isServerError = 1;
                // The URL string itself is the payload handed to returnResult under the caller's
                // msgWhat.
                url = jsonObject.getString("url");

                resultObject = returnResult(msgWhat, url);
            } else {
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
            // A null body maps to -200; a body that fails to parse or lacks ref or url maps to
            // -999.
            if (json == null) resultObject = returnResult(-200, "");
            else resultObject = returnResult(-999, "");
        }
        return resultObject;
    }
}
