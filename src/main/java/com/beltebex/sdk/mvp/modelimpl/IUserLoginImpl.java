/*
 * Runs the update handshake and the two login flows against the server, each on its own thread.
 * update sends device and app details. On success it stores the returned fast session both in the
 * UserInfo preferences and in this object, so later fastPlayLogin calls on this object send it.
 * login and fastPlayLogin share sendLogin and differ only in which session is sent and which reply
 * fields are saved. A successful login writes the session, uuid, account and the isFast and
 * isLogin flags to the same preferences, commits them together, then tells the listener.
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
import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.ScreenUtils;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.Session;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.mvp.iview.OnUpdateListener;
import com.beltebex.sdk.mvp.model.IUserLogin;
import com.beltebex.sdk.mvp.model.OnLoginListener;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import org.json.JSONObject;

/**
 * update和login的具体逻辑
 */

public class IUserLoginImpl implements IUserLogin {
    private Context mContext;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Set by each update call; sendLogin uses its own local time value instead.
     */
    private String time;
    private String session = null;
    private String session_fast = null;
    /**
     * Raw reply of the last update request, written from the worker thread.
     */
    private String updateMsg = null;

    public IUserLoginImpl(Context context) {
        this.mContext = context;
        initSession();
    }

    //初始化session和session_fast
    private void initSession() {
        sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        session = Session.initSession(mContext);
        session_fast = Session.initSessionFast(mContext);
        Log.i("tag","IUserLoginImpl session==="+session);
        Log.i("tag","IUserLoginImpl session_fast==="+session_fast);
    }

    //调用update
    @Override
    public String update(final OnUpdateListener onUpdateListener) {
        // The method returns null at once. The update result reaches the caller only through
        // onUpdateListener, which is called on the worker thread.
        new Thread() {
            public void run() {
                super.run();
                String updateURL = APIURL.UPDATE;
                // A raw map is used because lang is an int while the other values are strings;
                // parameSplit receives the map unchanged.
                Map paramsMap = new ArrayMap<>();
                SDKUpdateParameter sdkUpdateParameter = new SDKUpdateParameter();
                String app_id = JohnsonSDKConfig.getApp_id();
                String sdk_ver = SDKUpdateParameter.getVersionSDK();
                String app_ver = SDKUpdateParameter.getVersionName(mContext);
                String os = SDKUpdateParameter.getOS();
                String source = JohnsonSDKConfig.getSource();
                String mac = SDKUpdateParameter.getMac(mContext);
                String device = sdkUpdateParameter.getPhoneModel();
                // Screen size is sent as width x height, e.g. 1080x1920 for a screen 1080 wide and
                // 1920 high.
                String screen = ScreenUtils.getScreenWidth(mContext) + "x"
                        + ScreenUtils.getScreenHeight(mContext);
                int lang = sdkUpdateParameter.getLang();
                String language = SDKUpdateParameter.getLanguage();
                time = SendRequest.getTime();
                paramsMap.put("app_id", app_id);
                paramsMap.put("sdk_ver", sdk_ver);
                paramsMap.put("session", session_fast);
                paramsMap.put("app_ver", app_ver);
                paramsMap.put("os", os);
                paramsMap.put("source", source);
                paramsMap.put("mac", mac);
                paramsMap.put("device", device);
                paramsMap.put("screen", screen);
                paramsMap.put("lang", lang);
                paramsMap.put("language", language);
                paramsMap.put("time", time);
                String signStr = UrlParamsUtil.parameSplit(paramsMap);
                String sign = MD5.getSign(signStr);
                // The joined string is the query appended to APIURL.UPDATE, and the sign goes to
                // sendGet separately.
                updateURL = updateURL + signStr;
                updateMsg = SendRequest.sendGet(updateURL, sign);
                try {
                    JSONObject jsonObject = new JSONObject(updateMsg);
                    int ref = jsonObject.getInt("ref");
                    if(ref == 1){//正常get到数据
                        // Replaces this object's fast session, so a later fastPlayLogin here sends
                        // the new value. The preferences copy makes it available to other readers
                        // of UserInfo.
                        session_fast = jsonObject.getString("session_fast");
                        String appid = jsonObject.getString("app_id");
                        String uuid = jsonObject.getString("uuid");
                        //将session_fast保存到sp
                        editor.putString("session_fast", session_fast);
                        editor.commit();
                        // The fourth argument is the literal string ext, not the value from
                        // IsBinding.getExt.
                        onUpdateListener.onSuccess( appid, uuid, session_fast, "ext");
                        Log.i("tag", "IUserLoginImpl session_fast======" + session_fast);
                    }else{//有错误
                        String msg = jsonObject.getString("msg");
                        // Any ref other than 1 is an error, reported with the fixed code string
                        // updateErrorCode=0. The msg field is used whatever the language, unlike
                        // the login path, which picks msg or msgar.
                        onUpdateListener.onError("updateErrorCode=0", msg);
                        Log.i("tag","else msg="+msg);
                    };
                } catch (Exception e) {
                    e.printStackTrace();
                    onUpdateListener.onError("updateErrorCode=0", mContext.getString(R.string.srt_network_err));
                }
                Log.i("update数据json为：", updateMsg);
                Log.i("tag","IUserLoginImpl strSign="+signStr);
                Log.i("tag","IUserLoginImpl sign="+sign);
                Log.i("tag","IUserLoginImpl updateURL="+updateURL);
            }
        }.start();
        return null;
    }
    //登录-----带跳绑定
    @Override
    public void login(String username, String password, OnLoginListener onLoginListener) {
        // A normal login sends the long session read at construction, or the one saved by an
        // earlier normal login on this object.
        sendLogin(false, username, password, session, onLoginListener);
    }
    //快速游玩登录
    @Override
    public void fastPlayLogin(String username, String password, OnLoginListener onLoginListener) {
        // Fast play sends the current fast session field, which a finished update call may have
        // replaced.
        sendLogin(true, username, password, session_fast, onLoginListener);
    }

    //封装方法--包括正常登录和快速游玩登录
    /*
    *boolean isFastPlay:是否是快速游玩的标识
    * String username:账号
    * String password:密码
    * String loginSession:session类型，根据普通登录或快速游玩决定使用哪个session
    * OnLoginListener onLoginListener:登录接口
    * */
    private void sendLogin(final boolean isFastPlay, final String username, final String password, final String loginSession, final OnLoginListener onLoginListener){
        // sendLogin returns at once, and every listener call happens on the worker thread.
        new Thread(){
            @Override
            public void run() {
                // The map and the posted params hold the same nine fields apart from sign, so the
                // sign covers every posted value; keep the two lists in step.
                Map paramsMap = new ArrayMap<>();
                String app_id = JohnsonSDKConfig.getApp_id();
                String sdk_ver = SDKUpdateParameter.getVersionSDK();
                // The password is hashed once, and the same hash goes into both the signed map and
                // the post.
                String passwd = MD5.Md5(password);
                String time = SendRequest.getTime();
                paramsMap.put("bind",IsBinding.getIsBinding());
                paramsMap.put("app_id", app_id);
                paramsMap.put("sdk_ver", sdk_ver);
                paramsMap.put("session", loginSession);
                paramsMap.put("account", username);
                paramsMap.put("passwd", passwd);
                paramsMap.put("language",JohnsonSDKConfig.getLanguage());
                paramsMap.put("ext",IsBinding.getExt());
                paramsMap.put("time", time);
                String signStr = UrlParamsUtil.parameSplit(paramsMap);
                String sign = MD5.getSign(signStr);

                HttpParams httpParams = new HttpParams();
                httpParams.put("bind",IsBinding.getIsBinding());
                httpParams.put("app_id", app_id);
                httpParams.put("sdk_ver", sdk_ver);
                httpParams.put("session", loginSession);
                httpParams.put("account", username);
                httpParams.put("passwd", passwd);
                httpParams.put("language",JohnsonSDKConfig.getLanguage());
                httpParams.put("ext",IsBinding.getExt());
                httpParams.put("time", time);
                httpParams.put("sign", sign);
                try {
                    String loginMsg = SendRequest.sendPost(APIURL.LOGIN,httpParams);
                    JSONObject jsonObject = new JSONObject(loginMsg);
                    int ref = jsonObject.getInt("ref");
                    String msg ="";
                    // The language is checked the same way as in the forget flow: exactly zh picks
                    // msg, and anything else picks msgar.
                    if(ref == 0){//用户名密码错误跳到此处
                        if(JohnsonSDKConfig.getLanguage().equals("zh")){
                            msg = jsonObject.getString("msg");
                        }else{
                            msg = jsonObject.getString("msgar");
                        };
                        onLoginListener.loginError(msg);
                        Log.i("tag","登陆返回的jsonObject数据0为：======" + jsonObject);
                    }else if(ref == 1){
                        //普通登录有session，快速游玩有session_fast
                        String uuid = jsonObject.getString("uuid");
                        // Fast play saves the returned session_fast and the literal account test.
                        // A normal login saves the returned session and the typed username. Both
                        // branches save uuid and isFast.
                        if(isFastPlay){ //这是快速游玩
                            //快速游玩时读取返回的session_fast字段
                            session_fast = jsonObject.getString("session_fast");
                            editor.putString("session_fast", session_fast);
                            editor.putString("uuid", uuid);
                            editor.putString("account", "test");
                            editor.putBoolean("isFast", true);
                        }else{
                            session = jsonObject.getString("session");
                            editor.putString("session",session);
                            editor.putString("uuid", uuid);
                            editor.putString("account", username);
                            editor.putBoolean("isFast", false);
                        }
                        // isLogin and the branch's values are committed together before
                        // loginSuccess fires, so a listener that reads UserInfo sees them.
                        editor.putBoolean("isLogin", true);
                        editor.commit();
                        // The language passed to the listener comes from JohnsonSDK.getLanguage,
                        // not from the config that chose msg or msgar.
                        onLoginListener.loginSuccess( isFastPlay, uuid, JohnsonSDK.getLanguage());
                    }else if(ref == 2){
                        //返回帐号绑定的uuid
                        String uuid = jsonObject.getString("uuid");
                        // ref 2 saves nothing to the preferences and passes the returned uuid to
                        // bindingAccount with true. Any other ref calls no listener.
                        onLoginListener.bindingAccount(true,uuid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures in the post, the parse or a missing field all end here with the
                    // network error text. On ref 1 the uuid and session reads come before any put,
                    // so a missing field leaves no edits staged.
                    onLoginListener.loginError(mContext.getString(R.string.srt_network_err));
                }
            }
        }.start();
    }

}
