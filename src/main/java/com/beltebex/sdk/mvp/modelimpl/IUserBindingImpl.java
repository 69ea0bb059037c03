/*
 * Sends an account-binding request to the server on a new background thread and reports the result
 * to an OnBindingListener. The constructor opens the UserInfo preferences and reads the fast
 * session once. sendBinding joins its parameters with UrlParamsUtil.parameSplit, passes that
 * string to MD5.getSign, then posts the same values plus the sign. The reply's ref field picks the
 * callback: 1 means success, and 0 means an error carrying the server's msg text.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.IsBinding;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.Session;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.mvp.model.IUserBinding;
import com.beltebex.sdk.mvp.model.OnBindingListener;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定验证模块的具体逻辑实现
 */

public class IUserBindingImpl implements IUserBinding{
    private Context mContext = null;
    private String session = null;
    private String session_fast = null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private IUserBinding mIUserBinding;


    public IUserBindingImpl(Context context) {
        this.mContext = context;
        initSession();
    }

    //初始化session和session_fast
    private void initSession() {
        sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        session = Session.initSession(mContext);
        session_fast = Session.initSessionFast(mContext);
        Log.i("tag","IUserBindingImpl session==="+session);
        Log.i("tag","IUserBindingImpl session_fast==="+session_fast);
    }

    /**
     * Returns at once. The listener is called later from the worker thread, so a caller that
     * touches views must switch to the main thread itself.
     */
    @Override
    public void sendBinding(final String fastUuid, final String uuid, final OnBindingListener onBindingListener) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The map holds the same fields that are posted, apart from sign, so the sign
                    // covers every posted value. A field added to the post but not here would make
                    // the two differ.
                    Map<String, String> paramsMap = new ArrayMap<>();
                    String app_id = JohnsonSDKConfig.getApp_id();
                    String sdk_ver = SDKUpdateParameter.getVersionSDK();
                    String time = SendRequest.getTime();
                    paramsMap.put("app_id", app_id);
                    paramsMap.put("sdk_ver", sdk_ver);
                    // The fast session, not the long one, is sent as session, with the value it
                    // had when this object was built.
                    paramsMap.put("session", session_fast);
                    paramsMap.put("fastUuid",fastUuid);
                    paramsMap.put("uuid",uuid);
                    paramsMap.put("gameUuid",IsBinding.getGameUUID());
                    paramsMap.put("language",JohnsonSDKConfig.getLanguage());
                    // One time value goes into both the signed map and the post body, so the
                    // signed and sent times agree.
                    paramsMap.put("time", time);
                    String signStr = UrlParamsUtil.parameSplit(paramsMap);
                    String sign = MD5.getSign(signStr);
                    Log.i("tag","signStr==="+signStr);

                    HttpParams httpParams = new HttpParams();
                    httpParams.put("app_id", app_id);
                    httpParams.put("sdk_ver", sdk_ver);
                    httpParams.put("session", session_fast);
                    httpParams.put("fastUuid",fastUuid);
                    httpParams.put("uuid",uuid);
                    httpParams.put("gameUuid",IsBinding.getGameUUID());
                    httpParams.put("language",JohnsonSDKConfig.getLanguage());
                    httpParams.put("time", time);
                    httpParams.put("sign", sign);

                    String loginMsg = SendRequest.sendPost(APIURL.URL_BINDING,httpParams);
                    JSONObject jsonObject = new JSONObject(loginMsg);
                    int ref = jsonObject.getInt("ref");
                    // A ref other than 0 or 1 calls no listener method at all.
                    if(ref == 1){
                        // Success passes the fixed string yes, not any data from the reply.
                        onBindingListener.onSendBindingSuccess("yes");
                    }else if(ref == 0){
                        String errorMsg = jsonObject.getString("msg");
                        onBindingListener.onsendBindingError(errorMsg);
                    }
                } catch (Exception e) {
                    // Any exception from the post, the JSON parse or a missing ref or msg field
                    // ends here, so a malformed reply is reported with the same network error text
                    // as a failed connection.
                    e.printStackTrace();
                    onBindingListener.onsendBindingError(mContext.getString(R.string.srt_network_err));
                }

            }
        }.start();
    }
}
