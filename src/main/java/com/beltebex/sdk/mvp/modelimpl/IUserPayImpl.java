/*
 * Builds a signed payment URL from the stored login data and the order config, then either fetches
 * WeChat payment parameters from it and passes them to the WeChat SDK, or opens WebPayActivity on
 * it. Both public entry points start a new background thread and call the synchronized initPay to
 * assemble the URL. Results reach the caller only through OnPayListener callbacks, which fire on
 * that worker thread. The session strings are read once in the constructor, so this instance keeps
 * using those values for every later payment.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.javabean.JohnsonSDKPayConfig;
import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.Session;
import com.beltebex.sdk.api.util.UrlParamsUtil;
import com.beltebex.sdk.api.wxapi.Constants;
import com.beltebex.sdk.api.wxapi.Util;
import com.beltebex.sdk.mvp.model.IUserPay;
import com.beltebex.sdk.mvp.model.OnPayListener;
import com.beltebex.sdk.mvp.view.WebPayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 简介：支付的实现类
 */

public class IUserPayImpl implements IUserPay {

    private Context mContext;
    private String session;
    private String session_fast;
    private JohnsonSDKPayConfig mJohnsonSDKPayConfig;
    /**
     * "UserInfo" preferences that supply isFast, uuid and account to each initPay call.
     */
    private SharedPreferences mSP;
    /**
     * Holds the URL from the most recent initPay call and is overwritten each time; both pay
     * methods use initPay's return value instead.
     */
    private String payUrl;

    /**
     * initSession has to run here, because initPay reads mSP and would throw NullPointerException
     * if mSP were still unset.
     */
    public IUserPayImpl(Context context,JohnsonSDKPayConfig johnsonSDKPayConfig) {
        mContext = context;
        mJohnsonSDKPayConfig=johnsonSDKPayConfig;
        initSession();
    }
    //初始化session
    private void initSession() {
        mSP = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        session = Session.initSession(mContext);
        session_fast = Session.initSessionFast(mContext);
        Log.i("tag", "IUserForgetImpl session===" + session);
        Log.i("tag", "IUserForgetImpl session_fast===" + session_fast);
    }

    /*
    微信支付
     */
    @Override
    public void wxPay(final String payType, final OnPayListener onPayListener) {
        // The HTTP fetch must run off the calling thread, so every OnPayListener callback below is
        // invoked from this worker thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String wxPayUrl = initPay(payType);
                Log.i("tag","weiChat pay url==="+wxPayUrl);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                try {

                    // A null or empty body goes to the else branch, which reports payNetworkError.
                    byte[] buf = Util.httpGet(wxPayUrl);
                    if (buf != null && buf.length > 0) {
                        String content = new String(buf);
                        Log.i("tag","获得服务器支付参数="+content);
                        JSONObject json = new JSONObject(content);
                        // A reply that contains a "retcode" key counts as a server error, and its
                        // "retmsg" is passed on. Any other reply must carry all seven keys read
                        // below; if one is missing, getString throws and the catch reports a
                        // network error.
                        if (null != json && !json.has("retcode")) {
                            PayReq req = new PayReq();
                            req.appId = json.getString("appid");
                            req.partnerId = json.getString("partnerid");
                            req.prepayId = json.getString("prepayid");

                            req.nonceStr = json.getString("noncestr");
                            req.timeStamp = json.getString("timestamp");
                            req.packageValue = json.getString("package");
                            req.sign = json.getString("sign");
                            // The app id comes from the server reply, not from local config. It is
                            // stored in Constants and registered before sendReq.
                            Constants.setAppId(req.appId);
                            msgApi.registerApp(Constants.getAppId());
                            Log.i("tag","appId=="+req.appId);
                            Log.i("tag","partnerId=="+req.partnerId);
                            Log.i("tag","prepayId=="+req.prepayId);
                            Log.i("tag","nonceStr=="+req.nonceStr);
                            Log.i("tag","timeStamp=="+req.timeStamp);
                            Log.i("tag","packageValue=="+req.packageValue);
                            Log.i("tag","sign=="+req.sign);
                            // payWXDialogFinsh fires as soon as the request is handed to WeChat;
                            // the payment result is not awaited here.
                            msgApi.sendReq(req);
                            onPayListener.payWXDialogFinsh();
                        } else {
                            Log.d("tag", "返回错误=" + json.getString("retmsg"));
                            onPayListener.payError(json.getString("retmsg"));
                        }
                    } else {
                        onPayListener.payNetworkError();
                        Log.d("tag", "WeiChat服务器请求错误");
                    }
                } catch (Exception e) {
                    Log.e("tag","异常="+e.getMessage());
                    onPayListener.payNetworkError();
                }
            }
        }.start();
    }
       /*
    网页支付
     */
    @Override
    public void webPay(final String payType, OnPayListener onPayListener) {
        new Thread() {
            @Override
            public void run() {

                super.run();
                String payUrl = initPay(payType);
                Intent intent = new Intent(mContext, WebPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pay_url", payUrl);
                Log.i("tag", "initWeb url=" + payUrl);
                intent.putExtras(bundle);
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }.start();
    }

    /*
   拼接支付出参
    */
    private synchronized String initPay(String payType){

        // isFast selects which session string is signed and sent: session_fast when true, session
        // otherwise, with false as the default.
        boolean isFast = mSP.getBoolean("isFast", false);

        String time = SendRequest.getTime();
        String uuid = mSP.getString("uuid", "");
        String account = mSP.getString("account", "");


        // The signature covers exactly the keys put into this map. notify_url and pay_type are
        // appended after signing, so they are not part of the signed string.
        Map<String, Object> paramsMap = new ArrayMap<String, Object>();
        if (isFast) paramsMap.put("session", session_fast);
        else paramsMap.put("session", session);
        paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
        paramsMap.put("sdk_ver", SDKUpdateParameter.getVersionSDK());
        paramsMap.put("uuid", uuid);
        paramsMap.put("account", account);
        paramsMap.put("sid", mJohnsonSDKPayConfig.getSid());
        paramsMap.put("uid", mJohnsonSDKPayConfig.getUid());
        paramsMap.put("money", mJohnsonSDKPayConfig.getMoney());
        paramsMap.put("oid", mJohnsonSDKPayConfig.getOid());
        paramsMap.put("exts", mJohnsonSDKPayConfig.getExts());
        paramsMap.put("sandbox",mJohnsonSDKPayConfig.getSandbox());
        paramsMap.put("language", JohnsonSDKConfig.getLanguage());
        paramsMap.put("time", time);


        String signStr = UrlParamsUtil.parameSplit(paramsMap);
        String sign = MD5.getSign(signStr);


        // The result is APIURL.PAY, then the signed query string, then notify_url and pay_type,
        // with sign placed last.
        payUrl = APIURL.PAY + signStr + "&notify_url=" + mJohnsonSDKPayConfig.getNotify_url() + "&pay_type=" + payType + "&sign=" + sign;
        Log.i("tag", "payUrl===" + payUrl);
        return payUrl;
    }

}
