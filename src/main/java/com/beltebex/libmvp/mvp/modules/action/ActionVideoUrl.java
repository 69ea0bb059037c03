/*
 * Asks the server for one playable item's details by item, id and status, and returns them as a
 * BeanVideoUrl inside a BaseAction result. callVideoUrl signs the user's uuid, session and
 * language together with the request fields, posts them with the sign, and reads the "ref" status.
 * Only ref 1 reaches parsingVideoUrl. Other statuses and any exception set isServerError to 0 and
 * return code 201, -200 or -999 in place of the caller's requestCode.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanVideoUrl;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModVideoUrl;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionVideoUrl extends BaseAction implements ModVideoUrl.Action {

    public ActionVideoUrl(Context context) {
        super(context);
    }

    @Override
    public Object callVideoUrl(int requestCode, int item, String id, int status) {
        Object result = null;
        String uuid = KuyqiConstants.USER_UUID;
        String session = KuyqiConstants.USER_SESSION;
        String language = KuyqiConstants.USER_LANGUAGE;

        // Every field posted below except the sign is also in this signed map, so adding a field
        // means adding it to both lists.
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("uuid", uuid);
        paramsMap.put("session", session);
        paramsMap.put("item", item);
        paramsMap.put("id", id);
        paramsMap.put("status", status);
        paramsMap.put("language", language);
        String encrypSecret = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(encrypSecret);

        HttpParams httpParams = new HttpParams();
        httpParams.put("uuid", uuid);
        httpParams.put("session", session);
        httpParams.put("item", item);
        httpParams.put("id", id);
        httpParams.put("status", status);
        httpParams.put("language", language);
        httpParams.put("sign", sign);
        int ref;
        String json = SendRequest.sendPost(ApiURL.URL_GET_ITEM, httpParams);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // This log runs only after the body has parsed as JSON, so a null or malformed reply
            // is not logged here.
            UtilLog.i("pGetItem json=" + json);
            ref = jsonObject.getInt("ref");
            switch (ref) {
                case 1://正常执行
                    isServerError = 1;
                    Object obj = parsingVideoUrl(json);
                    result = returnResult(requestCode, obj);
                    break;
                default:
                    // For a language other than "ar" or "zh" msg stays null, and the result
                    // carries code 201.
                    String msg = null;
                    if (KuyqiConstants.USER_LANGUAGE.equals("ar"))
                        msg = jsonObject.getString("msgar");
                    if (KuyqiConstants.USER_LANGUAGE.equals("zh"))
                        msg = jsonObject.getString("msgzh");
                    isServerError = 0;
                    result = returnResult(201, msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isServerError = 0;
            // A null response gives -200. A reply that arrives but fails to parse, lacks "ref" or
            // fails in parsingVideoUrl gives -999.
            if (json == null)
                result = returnResult(-200, "");
            else
                result = returnResult(-999, "");
        }
        return result;
    }

    private Object parsingVideoUrl(String json) throws JSONException {
        BeanVideoUrl beanVideoUrl = new BeanVideoUrl();
        JSONObject jsonObject = new JSONObject(json);
        beanVideoUrl.setName(jsonObject.getString("name"));
        beanVideoUrl.setDescription(jsonObject.getString("description"));
        beanVideoUrl.setSinger(jsonObject.getString("singer"));
        beanVideoUrl.setUrl(jsonObject.getString("url"));
        // is_share must be a JSON boolean or the string "true" or "false", which org.json also
        // accepts. Anything else throws, and the call ends as -999.
        beanVideoUrl.setIs_share(jsonObject.getBoolean("is_share"));
        return beanVideoUrl;
    }
}
