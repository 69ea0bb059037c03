/*
 * Dialog that loads an update page in a WebView, with the app id, app version, SDK version, OS and
 * language appended as query parameters. The constructor runs initData, initFoundView, initView
 * and initEvent in that order: the URL is finished before the page loads, and the close button is
 * found before the must flag sets its visibility. Links with the same scheme, host and port stay
 * inside the WebView. Any other link, and the page's callSystemBrowserUpdate call, open through an
 * ACTION_VIEW intent. Outside touches and keys such as back are ignored, so the close button is
 * the dialog's own way out.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.util.ScreenUtils;
import com.beltebex.sdk.api.util.UtilLog;

public class DialogUpdate extends Dialog implements View.OnClickListener {

    private Context mContext = null;
    private WebView mWebView = null;
    private ImageView mIVClose = null;

    private int mIsUpdate;
    private String mURL = null;


    /**
     * 0 ---- close button shown
     * 1 ---- close button hidden
     */
    private int mMust;

    public DialogUpdate(Context context, int isUpdate, int must, String url) {
        super(context, R.style.SdkDialog);
        mContext = context;

        mIsUpdate = isUpdate;
        mMust = must;
        mURL = url;

        initData();
        initFoundView();
        initView();
        initEvent();
    }

    protected void initData() {
        // The query string is built on top of the given URL, which must carry no query of its own,
        // since the first parameter starts with "?". The result reads
        // base?app_id=<id>&app_verCode=<code>&app_verName=<name>&sdk_ver=<sdk>&os=android&language=<lang>.
        String app_id = "?app_id=" + JohnsonSDKConfig.getApp_id();
        String app_verCode = "&app_verCode=" + SDKUpdateParameter.getVersionCode(mContext);
        String app_verName = "&app_verName=" + SDKUpdateParameter.getVersionName(mContext);
        String sdk_ver = "&sdk_ver=" + SDKUpdateParameter.getVersionSDK();
        String os = "&os=android";
        String language = "&language=" + SDKUpdateParameter.getLanguage();
        mURL = mURL + app_id + app_verCode + app_verName + sdk_ver + os + language;
        UtilLog.print("mUrl=" + mURL);
    }

    protected void initFoundView() {
        setContentView(R.layout.dialog_layout_ad);

        mWebView = (WebView) findViewById(R.id.webView);
        mIVClose = (ImageView) findViewById(R.id.id_sdk_colse);

        // This runs after the close view is found; a must value other than 0 or 1 keeps the
        // layout's own visibility.
        isShowClose(mMust);
    }


    protected void initView() {
        // Touching outside cannot close the dialog.
        setCanceledOnTouchOutside(false);

        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // No cache is used, so each load fetches the update page fresh.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JavaScriptObject under the global name JohnsonSDK, as
        // JohnsonSDK.callSystemBrowserUpdate(url); this needs JavaScript enabled on the line
        // above.
        mWebView.addJavascriptInterface(new JavaScriptObject(mContext), "JohnsonSDK");
    }

    protected void initEvent() {
        mIVClose.setOnClickListener(this);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never loads a link by itself.
                // Same-origin links are loaded explicitly, and others go to whatever app handles
                // ACTION_VIEW. If no app handles the link, the exception is only printed.
                if (isSameOrigin(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

        });

        // History and cache are cleared before the first load, so no earlier session's pages or
        // cached files appear.
        mWebView.clearHistory();
        mWebView.clearCache(true);
        mWebView.loadUrl(mURL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_sdk_colse) {
            dismiss();
        }
    }

    /**
     * Only the scheme, the host (both compared case-insensitively) and the port of the link are
     * matched against mURL; paths and queries are ignored. An empty link or mURL counts as
     * foreign. Uri.getPort gives -1 when no port is written, so a link that writes port 443
     * differs from one that omits it (443 vs -1).
     */
    private boolean isSameOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mURL)) {
            return false;
        }
        Uri base = Uri.parse(mURL);
        Uri target = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    public void isShowClose(int isShow) {
        switch (isShow) {
            case 0:
                mIVClose.setVisibility(View.VISIBLE);
                break;
            case 1:
                mIVClose.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // Sizes are raw pixels set after super.show: half the screen width plus 400 and a third of
        // the height plus 300. For example, 1920x1080 gives 1360x660. The decor view gets 30px
        // side padding and 10px top and bottom padding.
        params.width = (ScreenUtils.getScreenWidth(mContext) / 2) + 400;
        params.height = (ScreenUtils.getScreenHeight(mContext) / 3) + 300;

        getWindow().getDecorView().setPadding(30, 10, 30, 10);
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home, back, call, star, volume up/down and symbol keys are consumed, so
        // back cannot dismiss the dialog; any other key goes to the default handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public class JavaScriptObject {

        Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        /**
         * The annotation exposes this method to page scripts. It opens the given url with an
         * ACTION_VIEW intent started from the dialog's mContext; if no app handles the url, the
         * exception is printed and nothing else happens.
         */
        @JavascriptInterface
        public void callSystemBrowserUpdate(String url) {
            UtilLog.print("callSystemBrowserUpdate=" + url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
