/*
 * Shows the ad page in a WebView inside a dialog, and the close icon dismisses the dialog.
 * initView and initEvent use the views that initFoundView finds, so they rely on it having run
 * first.
 */
package com.beltebex.sdk.mvp.view;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.base.BaseDialog;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

/**
 * 弹窗广告: the ad page of APIURL.URL_AD in a dialog with a close button.
 */
public class DialogAD extends BaseDialog {

    private WebView mWebView;
    private ImageView mIVClose;

    public DialogAD(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initFoundView() {
        setContentView(R.layout.dialog_layout_ad);
        mWebView = (WebView) findViewById(R.id.webView);
        mIVClose = (ImageView) findViewById(R.id.id_sdk_colse);
    }

    @Override
    protected void initView() {
        // The query string and the sign both come from the same parameSplit output, so the page
        // request carries exactly the text that was signed. A null value is left out of both.
        Map<String, Object> paramsMap = new ArrayMap<>();
        paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
        paramsMap.put("sdk_ver", SDKUpdateParameter.getVersionSDK());
        paramsMap.put("language", JohnsonSDKConfig.getLanguage());
        paramsMap.put("time", SendRequest.getTime());
        String signStr = UrlParamsUtil.parameSplit(paramsMap);
        // The URL is APIURL.URL_AD with the joined parameters appended and passed through
        // SendRequest.url, followed by "&sign=" and the MD5 of those same parameters.
        mWebView.loadUrl(SendRequest.url(APIURL.URL_AD + signStr) + "&sign=" + MD5.getSign(signStr));
    }

    @Override
    protected void initEvent() {
        mIVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
