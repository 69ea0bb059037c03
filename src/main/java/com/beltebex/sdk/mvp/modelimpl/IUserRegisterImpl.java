/*
 * Requests phone verification codes and registers accounts against the SDK server. Both methods
 * start a background thread, sign requests with session_fast taken at construction, and report
 * through listener callbacks on that thread. A reply with "ref" 0 is an error, and its text comes
 * from "msg" when the language is exactly "zh" and from "msgar" otherwise. Any exception becomes
 * error code -1 with the localized network-error string.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.Session;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.api.util.VcodeUtil;
import com.beltebex.sdk.mvp.model.IUserRegister;
import com.beltebex.sdk.mvp.model.OnGetVcodeListener;
import com.beltebex.sdk.mvp.model.OnRegisterListener;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import org.json.JSONObject;

/**
 * 简介：关于注册的业务逻辑
 */

public class IUserRegisterImpl implements IUserRegister {

    private Context mContext;
    private String session = null;
    /**
     * getVcode and register both send this value, not the plain session.
     */
    private String session_fast = null;

    public IUserRegisterImpl(Context context) {
        mContext = context;
        initSession();
    }

    /**
     * 简介：初始化session
     */
    private void initSession() {
        session = Session.initSession(mContext);
        session_fast = Session.initSessionFast(mContext);
        Log.i("tag", "IUserRegisterImpl session===" + session);
        Log.i("tag", "IUserRegisterImpl session_fast===" + session_fast);
    }

    /**
     * 简介：获取验证码
     */
    @Override
    public void getVcode(final String userPhone, final OnGetVcodeListener onGetVcodeListener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                VcodeUtil vcodeUtil = new VcodeUtil();
                // The same VcodeUtil instance builds the URL and then the sign, in this order,
                // with the time taken at the moment of the call.
                String vCodeUrl = vcodeUtil.initVcodeUrl(1, userPhone, session_fast, 0, SendRequest.getTime());
                String sign = vcodeUtil.initSign();
                Log.i("tag", "vCodeUrl==" + vCodeUrl);
                try {
                    String json = SendRequest.sendGet(vCodeUrl, sign);
                    JSONObject jsonObject = new JSONObject(json);
                    // Only ref 0 counts as failure; any other value is success. For example, ref 1
                    // yields "ok!1".
                    int ref = jsonObject.getInt("ref");
                    if (ref == 0) {
                        int errorCode = jsonObject.getInt("error");
                        String msg;
                        // Any language value other than exactly "zh" selects "msgar".
                        if (JohnsonSDKConfig.getLanguage().equals("zh")) {
                            msg = jsonObject.getString("msg");
                        } else {
                            msg = jsonObject.getString("msgar");
                        }
                        onGetVcodeListener.getVcodeError(errorCode, msg);
                    } else {
                        onGetVcodeListener.getVcodeSuccess("ok!" + ref);
                    }

                } catch (Exception e) {
                    // Parse failures, missing keys and request failures all end here with code -1.
                    e.printStackTrace();
                    onGetVcodeListener.getVcodeError(-1, mContext.getString(R.string.srt_network_err));
                }
            }
        }.start();
    }

    @Override
    public void register(final String username, final String confirmPwd, final String vCode, final OnRegisterListener onRegisterListener) {
        new Thread() {
            @Override
            public void run() {
                super.run();


                Map<String, Object> paramsMap = new ArrayMap<>();
                String signStr;
                String app_id = JohnsonSDKConfig.getApp_id();
                String sdk_ver = SDKUpdateParameter.getVersionSDK();
                String passwd = MD5.Md5(confirmPwd);
                String time = SendRequest.getTime();

                paramsMap.put("app_id", app_id);
                paramsMap.put("sdk_ver", sdk_ver);
                paramsMap.put("session", session_fast);
                paramsMap.put("account", username);
                paramsMap.put("passwd", passwd);
                paramsMap.put("phone_code", vCode);
                paramsMap.put("language", JohnsonSDKConfig.getLanguage());
                paramsMap.put("time", time);

                // The same eight values go into the signed map and into httpParams. A value added
                // to only one of them makes the posted body differ from what was signed.
                signStr = UrlParamsUtil.parameSplit(paramsMap);
                String sign = MD5.getSign(signStr);
                Log.i("tag", "signStr===" + signStr);
                Log.i("tag", "sign===" + sign);
                HttpParams httpParams = new HttpParams();
                httpParams.put("app_id", app_id);
                httpParams.put("sdk_ver", sdk_ver);
                httpParams.put("session", session_fast);
                httpParams.put("account", username);
                httpParams.put("passwd", passwd);
                httpParams.put("phone_code", vCode);
                httpParams.put("language", JohnsonSDKConfig.getLanguage());
                httpParams.put("time", time);
                httpParams.put("sign", sign);

                try {
                    String json = SendRequest.sendPost(APIURL.REGISTER, httpParams);
                    JSONObject jsonObject = new JSONObject(json);
                    int ref = jsonObject.getInt("ref");
                    if (ref == 0) {
                        int errorCode = jsonObject.getInt("error");
                        // An error reply must also carry "phone". If it is missing, getString
                        // throws and the catch path reports -1 instead.
                        String phone = jsonObject.getString("phone");
                        String msg;
                        if (JohnsonSDKConfig.getLanguage().equals("zh")) {
                            msg = jsonObject.getString("msg");
                        } else {
                            msg = jsonObject.getString("msgar");
                        }
                        onRegisterListener.registerErr(errorCode, phone, msg);
                    } else {

                        // A success reply must carry "uuid", which is passed to registerSuccess.
                        String uuid = jsonObject.getString("uuid");

                        onRegisterListener.registerSuccess(uuid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On exception, the username is passed in the position where the error branch
                    // passes the server's phone value.
                    onRegisterListener.registerErr(-1, username, mContext.getString(R.string.srt_network_err));
                }
            }
        }.start();
    }
}
