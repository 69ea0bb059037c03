/*
 * Picks the URL a full-screen WebView opens and shows it. With openType 1 it is the URL extra as
 * given; otherwise it is a news page whose query is built from the app id, SDK version, language
 * and time, and then signed. initEvent loads mURL into mWebView, so initData and initFoundView
 * must both have run before it.
 */
package com.beltebex.sdk.mvp.view;

import android.support.v4.util.ArrayMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltebex.sdk.api.base.BaseActivity;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.APIURL;
import com.beltebex.sdk.api.util.MD5;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.SendRequest;
import com.beltebex.sdk.api.util.UrlParamsUtil;

import java.util.Map;

/**
 * 网页: the page of JohnsonSDK.callWeb, reached by the action Constant.ACTION_WEBVIEW.
 * openType 1 opens the extra "URL"; openType 0 opens the SDK's game news page (APIURL.URL_UPDATE).
 */
public class WebActivity extends BaseActivity {

    private WebView mWebView;
    private String mURL;

    @Override
    protected void initData() {
        // A missing openType extra reads as 0, so an intent without it opens the news page.
        if (getIntent().getIntExtra("openType", 0) == 1) {
            mURL = getIntent().getStringExtra("URL");
        } else {
            Map<String, Object> paramsMap = new ArrayMap<>();
            paramsMap.put("app_id", JohnsonSDKConfig.getApp_id());
            paramsMap.put("sdk_ver", SDKUpdateParameter.getVersionSDK());
            paramsMap.put("language", JohnsonSDKConfig.getLanguage());
            paramsMap.put("time", SendRequest.getTime());
            // The same joined string is put into the URL and signed, so the sign covers exactly
            // the parameters that are sent.
            String signStr = UrlParamsUtil.parameSplit(paramsMap);
            // The sign is appended after SendRequest.url has built the URL, so it comes last in
            // the query.
            mURL = SendRequest.url(APIURL.URL_UPDATE + signStr) + "&sign=" + MD5.getSign(signStr);
        }
    }

    @Override
    protected void initFoundView() {
        mWebView = new WebView(this);
        setContentView(mWebView);
    }

    @Override
    protected void initView() {
        // With no cache, each opening fetches the page again rather than showing an older copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this page.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvent() {
        // Depends on mURL from initData and on the view created in initFoundView.
        mWebView.loadUrl(mURL);
    }
}
