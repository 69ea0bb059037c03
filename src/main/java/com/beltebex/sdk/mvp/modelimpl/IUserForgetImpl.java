/*
 * Drives the forgotten-password flow. getVcode asks the server to send a verification code to a
 * phone, and forget submits the account, the new password hashed with MD5.Md5, and that code. Each
 * call starts its own thread, builds a signed GET request and maps the reply's ref field to a
 * listener call. When the configured language is exactly zh it uses the msg text, and otherwise
 * msgar. Both requests carry the fast session read once in the constructor, and the two calls
 * share no other state, so the caller decides their order.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.beltebex.sdk.mvp.model.IUserForget;
import com.beltebex.sdk.mvp.model.OnForgetListener;
import com.beltebex.sdk.mvp.model.OnGetVcodeListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户忘记密码模块的具体逻辑类
 */

public class IUserForgetImpl implements IUserForget {
    private Context mContext;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * session，短的或长的session
     */
    private String session = null;
    private String session_fast = null;
    private String time;

    public IUserForgetImpl(Context context){
        this.mContext = context;
        initSession();
    }
    //初始化session和session_fast
    private void initSession() {
        session = Session.initSession(mContext);
        session_fast = Session.initSessionFast(mContext);
        Log.i("tag","IUserForgetImpl session==="+session);
        Log.i("tag","IUserForgetImpl session_fast==="+session_fast);
    }

    //获取验证码
    @Override
    public void getVcode(final String userPhone, final OnGetVcodeListener onGetVcodeListener) {
        new Thread() {
            public void run() {
                super.run();
                String vCodeUrl = null;
                VcodeUtil vcodeUtil = new VcodeUtil();
                String time = SendRequest.getTime();
                vCodeUrl = vcodeUtil.initVcodeUrl(2, userPhone, session_fast, 0,time);
                String sign = vcodeUtil.initSign();
                Log.i("tag","vCodeUrl=="+vCodeUrl);
                String json = "";
                try {
                    json = SendRequest.sendGet(vCodeUrl,sign);
                    JSONObject jsonObject=new JSONObject(json);
                    int ref = jsonObject.getInt("ref");
                    // ref 0 is the only error case. Every other ref, including unexpected values,
                    // is reported as success with the text ok! followed by the ref, e.g. ok! 1.
                    if(ref==0){
                        // The numeric error code from the reply goes to the listener with the
                        // localized message. A network or parse failure passes -1 instead.
                        int errorCode = jsonObject.getInt("error");
                        String errorMsg;
                        // A null language throws here and ends in the catch, which reports it as a
                        // network error.
                        if(JohnsonSDKConfig.getLanguage().equals("zh")){
                            errorMsg = jsonObject.getString("msg");
                        }else{
                            errorMsg = jsonObject.getString("msgar");
                        }
                        onGetVcodeListener.getVcodeError(errorCode,errorMsg);
                    }else{
                        String msg = "ok! "+ref;
                        onGetVcodeListener.getVcodeSuccess(msg);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    onGetVcodeListener.getVcodeError(-1,mContext.getString(R.string.srt_network_err));
                }
            };
        }.start();
    }
    //忘记密码
    @Override
    public void forget(final String username, final String confirmPwd, final String vCode, final OnForgetListener onForgetListener) {
        final Map<String, String> paramsMap = new ArrayMap<>();
        new Thread() {
            @Override
            public void run() {
                super.run();
                String forgetUrl = APIURL.PASSWD;
                String appid = JohnsonSDKConfig.getApp_id();
                String sdk_ver = SDKUpdateParameter.getVersionSDK();
                paramsMap.put("app_id", appid);
                paramsMap.put("sdk_ver", sdk_ver);
                paramsMap.put("session", session_fast);
                paramsMap.put("account", username);
                // Only the hash of the new password is sent, and that hash is also part of the
                // signed string.
                paramsMap.put("passwd_new", MD5.Md5(confirmPwd));
                paramsMap.put("phone_code", vCode);
                paramsMap.put("language",JohnsonSDKConfig.getLanguage());
                String time = SendRequest.getTime();
                paramsMap.put("time", time);
                String signStr = UrlParamsUtil.parameSplit(paramsMap);
                String sign = MD5.getSign(signStr);
                // The joined parameter string also serves as the query string appended to
                // APIURL.PASSWD. The sign is passed to sendGet on its own and is not added to the
                // URL.
                forgetUrl = forgetUrl + signStr;
                String json = "";
                try {
                    json = SendRequest.sendGet(forgetUrl,sign);
                    JSONObject jsonObject=new JSONObject(json);
                    int ref = jsonObject.getInt("ref");
                    if(ref==0){
                        String msg;
                        // Only exactly zh selects msg; any other value, e.g. en, selects msgar.
                        if(JohnsonSDKConfig.getLanguage().equals("zh")){
                            msg = jsonObject.getString("msg");
                        }else{
                            msg = jsonObject.getString("msgar");
                        };
                        onForgetListener.forgetError(msg);
                    }else{
                        String uuid = jsonObject.getString("uuid");
                        onForgetListener.forgetSuccess(uuid);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    onForgetListener.forgetError(mContext.getString(R.string.srt_network_err));
                }
            };
        }.start();
    }
}
