/*
 * Fetches the login state for this device from the server and turns the JSON reply into a
 * BeanLoginInfo. callLoginCode builds the device and language parameters, signs them, sends a
 * blocking GET and branches on the reply's ref field: 1 yields a code URL, 2 yields a full user
 * record, and anything else yields a localized message. Every branch, including a failed parse,
 * sets the inherited isServerError flag before handing a value to returnResult, and that value is
 * what the method returns.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanLoginInfo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModLoginCode;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionLoginCode extends BaseAction implements ModLoginCode.Action {

    public ActionLoginCode(Context context) {
        super(context);
    }

    /**
     * Returns whatever returnResult gives back: under the caller's what code for ref 1 or 2, under
     * 201 with the server message otherwise, and under -200 or -999 when the reply is missing or
     * cannot be read.
     */
    @Override
    public Object callLoginCode(int what) {
        Object result;
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("device", SDKUpdateParameter.getMac(context));
        paramsMap.put("language", KuyqiConstants.USER_LANGUAGE);
        String paramsStr = UrlParamsUtil.parameSplit(paramsMap);
        // The sign is computed from the same string that is appended to the URL, so both must come
        // from this one map.
        String sign = MD5.getSign(paramsStr);
        String response = SendRequest.sendGet(ApiURL.URL_LOGIN_CODE + paramsStr, sign);
        try {
            UtilLog.i(response);
            JSONObject jsonObject = new JSONObject(response);
            int ref = jsonObject.getInt("ref");
            // A ref of 1 or 2 counts as success (isServerError = 1), but each is parsed by a
            // different method because the two replies carry different fields.
            if (ref == 1) {
                isServerError = 1;
                BeanLoginInfo beanLoginInfo = parsingLoginCode(response);
                result = returnResult(what, beanLoginInfo);
            } else if (ref == 2) {
                isServerError = 1;
                BeanLoginInfo beanLoginInfo = parsingUserInfo(response);
                result = returnResult(what, beanLoginInfo);
            } else {
                // Only "ar" and "zh" select a message key, so any other language passes a null
                // msg. If the chosen key is absent, getString throws and the catch below replaces
                // the 201 result with -999.
                String msg = null;
                if (KuyqiConstants.USER_LANGUAGE.equals("ar")) {
                    msg = jsonObject.getString("msgar");
                }
                if (KuyqiConstants.USER_LANGUAGE.equals("zh")) {
                    msg = jsonObject.getString("msgzh");
                }
                isServerError = 0;
                result = returnResult(201, msg);
            }

        } catch (Exception e) {
            // A null response is expected to fail inside the JSONObject constructor and land here,
            // where it is told apart from a reply that arrived but did not parse.
            e.printStackTrace();
            isServerError = 0;
            if (response == null) {
                result = returnResult(-200, "");
            } else {
                result = returnResult(-999, "");
            }
        }
        return result;
    }

    /**
     * Reads the user fields from the top level of the reply rather than from a nested object. Any
     * missing or mistyped key throws JSONException, which callLoginCode turns into -999.
     */
    private BeanLoginInfo parsingUserInfo(String response) throws JSONException {
        BeanLoginInfo beanLoginInfo = new BeanLoginInfo();
        beanLoginInfo.setRef(2);
        JSONObject jsonObject = new JSONObject(response);
        BeanLoginInfo.BeanUserInfo beanUserInfo = new BeanLoginInfo.BeanUserInfo();
        // uuid is read as an int and then stored as a string, so a uuid that cannot be read as a
        // number makes the whole login parse fail.
        beanUserInfo.setUuid(String.valueOf(jsonObject.getInt("uuid")));
        beanUserInfo.setSession(jsonObject.getString("session"));
        beanUserInfo.setCover(jsonObject.getString("cover"));
        beanUserInfo.setType(jsonObject.getInt("type"));
        beanUserInfo.setVip(jsonObject.getInt("vip"));
        beanUserInfo.setVipLast(jsonObject.getString("vipLast"));
        beanUserInfo.setName(jsonObject.getString("name"));
        beanUserInfo.setShareCount(jsonObject.getInt("share_count"));
        beanUserInfo.setSignUp(jsonObject.getBoolean("is_signUp"));
        beanLoginInfo.setBeanUserInfo(beanUserInfo);
        return beanLoginInfo;
    }

    /**
     * For ref 1 only the code_url field is kept; BeanUserInfo stays unset on the returned bean.
     */
    private BeanLoginInfo parsingLoginCode(String response) throws JSONException {
        BeanLoginInfo beanLoginInfo = new BeanLoginInfo();
        beanLoginInfo.setRef(1);
        JSONObject jsonObject = new JSONObject(response);
        String codeUrl = jsonObject.getString("code_url");
        beanLoginInfo.setUrl(codeUrl);
        return beanLoginInfo;
    }
}
