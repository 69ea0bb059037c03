/*
 * Reads and updates the current user's profile through signed POST requests to one user-info
 * endpoint, told apart by the "act" field: "1" reads and "2" uploads. Both methods take uuid,
 * session and language from KuyqiConstants, sign a query string of those fields plus act, and post
 * them with the sign. A reply with ref 1 becomes a BeanPersonalInfo, parsed by parsingUserInfo
 * after an upload and by parsingUserInfo2 after a read, because the two replies name their fields
 * differently. Other statuses and exceptions give codes 201, -200 or -999, and isServerError is
 * set before each returnResult call.
 */
package com.beltebex.libmvp.mvp.modules.action;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.beltebex.libmvp.ApiURL;
import com.beltebex.libmvp.bean.BeanPersonalInfo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModUserInfo;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import lib.base.utils.UtilLog;
import lib.network.https.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUserInfo extends BaseAction implements ModUserInfo.ActionUserInfo {

    public ActionUserInfo(Context context) {
        super(context);
    }

    @Override
    public Object callUserInfoUpload(int requestCode, String name, String remark, String sex, String location, String college) {
        Object result = null;
        String act = "2";
        String uuid = KuyqiConstants.USER_UUID;
        String session = KuyqiConstants.USER_SESSION;
        String language = KuyqiConstants.USER_LANGUAGE;

        // The sign covers only act, uuid, session and language; the profile fields added below are
        // posted but are not part of the hashed string.
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("act", act);
        paramsMap.put("uuid", uuid);
        paramsMap.put("session", session);
        paramsMap.put("language", language);
        String encrypSecret = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(encrypSecret);

        HttpParams httpParams = new HttpParams();
        httpParams.put("act", act);
        httpParams.put("uuid", uuid);
        httpParams.put("session", session);
        httpParams.put("language", language);
        httpParams.put("user_name", name);
        httpParams.put("remark", remark);
        httpParams.put("sex", sex);
        httpParams.put("location", location);
        httpParams.put("college", college);
        // The sign travels as an ordinary POST field next to the values it was computed from.
        httpParams.put("sign", sign);

        int ref;
        String json = SendRequest.sendPost(ApiURL.URL_USER_INFO, httpParams);
        try {
            UtilLog.i("json=" + json);

            JSONObject jsonObject = new JSONObject(json);
            ref = jsonObject.getInt("ref");
            switch (ref) {
                case 1://正常执行
                    isServerError = 1;
                    Object obj = parsingUserInfo(json);
                    result = returnResult(requestCode, obj);
                    break;
                default:
                    String msg = null;
                    // For a language other than "ar" or "zh" msg stays null, and the result uses
                    // code 201 in place of requestCode.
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
            // fails in parsingUserInfo gives -999.
            if (json == null)
                result = returnResult(-200, "");
            else
                result = returnResult(-999, "");
        }
        return result;
    }

    /**
     * Loads the profile with act "1" and sends no profile fields, so the posted fields are exactly
     * the signed ones plus the sign.
     */
    @Override
    public Object callUserInfo(int requestCode) {
        Object result = null;
        String uuid = KuyqiConstants.USER_UUID;
        String session = KuyqiConstants.USER_SESSION;
        String language = KuyqiConstants.USER_LANGUAGE;
        String act = "1";

        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("act", act);
        paramsMap.put("uuid", uuid);
        paramsMap.put("session", session);
        paramsMap.put("language", language);
        String encrypSecret = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(encrypSecret);

        HttpParams httpParams = new HttpParams();
        httpParams.put("act", act);
        httpParams.put("uuid", uuid);
        httpParams.put("session", session);
        httpParams.put("language", language);
        httpParams.put("sign", sign);

        int ref;
        String json = SendRequest.sendPost(ApiURL.URL_USER_INFO, httpParams);
        UtilLog.i(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            ref = jsonObject.getInt("ref");
            switch (ref) {
                case 1://正常执行
                    isServerError = 1;
                    // The read reply goes through parsingUserInfo2, whose field names ("name",
                    // "cover", "attention") differ from those of the upload reply.
                    Object obj = parsingUserInfo2(json);
                    result = returnResult(requestCode, obj);
                    break;
                default:
                    String msg = null;
                    if (KuyqiConstants.USER_LANGUAGE.equals("ar"))
                        msg = jsonObject.getString("msgar");
                    if (KuyqiConstants.USER_LANGUAGE.equals("zh"))
                        msg = jsonObject.getString("msgzh");
                    // As in the upload path, msg is null for a language other than "ar" or "zh",
                    // and the code 201 replaces requestCode.
                    isServerError = 0;
                    result = returnResult(201, msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isServerError = 0;
            // A null response gives -200; any parse failure, including a missing field in
            // parsingUserInfo2, gives -999.
            if (json == null)
                result = returnResult(-200, "");
            else
                result = returnResult(-999, "");
        }
        return result;
    }

    /**
     * 解析我的个人信息
     *
     * @param json
     * @return
     * @throws JSONException
     */
    private Object parsingUserInfo(String json) throws JSONException {
        // The upload reply must carry user_name, remark, location, college and sex at its top
        // level. A missing field throws JSONException, which the caller turns into -999.
        JSONObject jsonObject = new JSONObject(json);
        BeanPersonalInfo beanPersonalInfo = new BeanPersonalInfo();
        beanPersonalInfo.setUserName(jsonObject.getString("user_name"));
        beanPersonalInfo.setRemark(jsonObject.getString("remark"));
        beanPersonalInfo.setLocation(jsonObject.getString("location"));
        beanPersonalInfo.setCollege(jsonObject.getString("college"));
        beanPersonalInfo.setSex(jsonObject.getString("sex"));
        return beanPersonalInfo;
    }

    /**
     * Maps the read reply: "name" becomes the user name and "cover" the avatar. "attention" and
     * "by_attention" must be integers, or the parse throws and the call ends as -999.
     */
    private Object parsingUserInfo2(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        BeanPersonalInfo beanPersonalInfo = new BeanPersonalInfo();
        beanPersonalInfo.setUserName(jsonObject.getString("name"));
        beanPersonalInfo.setUuid(jsonObject.getString("uuid"));
        beanPersonalInfo.setAvatar(jsonObject.getString("cover"));
        String sex = jsonObject.getString("sex");
        beanPersonalInfo.setSex(sex);
        beanPersonalInfo.setLocation(jsonObject.getString("location"));
        beanPersonalInfo.setCollege(jsonObject.getString("college"));
        beanPersonalInfo.setRemark(jsonObject.getString("remark"));
        beanPersonalInfo.setAttentionNum(jsonObject.getInt("attention"));
        beanPersonalInfo.setByAttentionNum(jsonObject.getInt("by_attention"));
        return beanPersonalInfo;
    }
}
