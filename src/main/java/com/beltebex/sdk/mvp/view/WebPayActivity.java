/*
 * An activity that shows a payment web page and turns the page's JavaScript result into a result
 * dialog and a listener call. The "pay_url" extra is passed through SendRequest.url and loaded via
 * a WEBURL message on mHandler. The page calls android.callback_pay, which notifies
 * UserPayDialog.mOnPayListener and posts PAYYES or PAYNO. The dialog's button then finishes the
 * activity. Background drawables change with orientation and with whether a main-frame load
 * failed, and isChange records that failure.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.util.LanguageConfig;
import com.beltebex.sdk.api.util.SendRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayActivity extends Activity {

    private WebView webview;
    private String payURL;
    private Handler mHandler;

    private Dialog dialog;
    private TextView dialogText;
    private Button payBtn;

    /**
     * Holds the last "ref" value parsed from a JavaScript callback.
     */
    private int jsonMsg;
    /**
     * These five constants are the message codes handled by mHandler.
     */
    private final int WEBURL = 0x0;
    private final int PAYYES = 0x1;
    private final int PAYNO = 0x2;
    private final int screen_H = 0x3;
    private final int screen_S = 0x4;
    /**
     * Becomes true after a main-frame load error. Rotation messages pass it to opinionScreen to
     * choose between the error and loading images.
     */
    private boolean isChange = false;
    /**
     * It is written on the UI thread in onPageStarted and read on the JavaScript bridge thread in
     * callback_pay.
     */
    private volatile String pageURL;    //webview当前页面地址，js回调时核对来源

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_web_layout);
        LanguageConfig.initLanguage(this);    //语言配置
        initView();
        // handler() must run before getParameter, because getParameter posts WEBURL to mHandler.
        handler();
        getParameter();

    }

    private void handler() {
        // The no-argument Handler is bound to the looper of the thread that runs onCreate. That
        // way, messages sent from the JavaScript bridge thread are handled on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WEBURL:
                        webview.clearHistory();
                        webview.clearCache(true);
                        webview.loadUrl(SendRequest.url(payURL));
                        // This replaces the pay_web_layout content with the WebView itself, so
                        // only the page and its background are visible.
                        setContentView(webview);
                        webview.clearHistory();
                        webview.clearCache(true);
                        Log.i("tag", "网页支付链接=" + payURL);
                        break;
                    case PAYYES:
                        Log.i("tag", "============支付成功！");
                        initDialog(R.string.payyes);
                        break;
                    case PAYNO:
                        Log.i("tag", "============支付失败！");
                        // The page body is blanked first. setWebview_h_s sets the portrait error
                        // image, and opinionScreen(true) then swaps in the image that matches the
                        // current orientation.
                        clearWebView();
                        setWebview_h_s(R.drawable.pay_err_s);
                        opinionScreen(true);
                        initDialog(R.string.payno);
                        break;
                    case screen_H:
                        // The error image is set first, then opinionScreen chooses by isChange.
                        // For example, landscape with no earlier error ends up with pay_loading_h.
                        setWebview_h_s(R.drawable.pay_err_h);
                        opinionScreen(isChange);
                        break;
                    case screen_S:
                        setWebview_h_s(R.drawable.pay_err_s);
                        opinionScreen(isChange);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void getParameter() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // If there are no extras, no message is posted, nothing loads and the WebView is never
        // shown.
        if (bundle != null) {
            payURL = bundle.getString("pay_url");
            mHandler.sendEmptyMessage(WEBURL);
            Log.i("tag", "DialogPayType传递过来的payurl=" + payURL);
        }
    }

    private void initView() {
        getWindow().setWindowAnimations(R.style.paywebActivityAnim);

        dialog = new Dialog(WebPayActivity.this, R.style.payDialog);
        dialog.setContentView(R.layout.dialog_pay_progress);
        dialogText = (TextView) dialog.findViewById(R.id.dialogText);
        payBtn = (Button) dialog.findViewById(R.id.id_btn_pay);
        webview = new WebView(this);
        // The loading image is shown until the page renders over it.
        opinionScreen(false);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("tagerr", "执行了！setWebChromeClient!!!!");
                if (!TextUtils.isEmpty(title)) {
                    // Any title containing "error" in any letter case, such as "Server Error", is
                    // treated as a failed payment.
                    if ((title.toLowerCase()).contains("error")) {
                        mHandler.sendEmptyMessage(PAYNO);
                        Log.i("tagerr", "执行了！setWebChromeClient");
                    }
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded at each page start, so callback_pay can compare its host.
                pageURL = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {


                webview.clearView();
                clearWebView();
                opinionScreen(true);
                isChange = true;
                Log.i("tagerr", "执行了这个页面");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main document change the screen.
                if (!request.isForMainFrame()) {
                    return;    //图片等子资源出错不清空支付页面
                }
                webview.clearView();
                clearWebView();
                webview.setBackgroundColor(0);  //设置webview背景透明
                webview.setBackgroundResource(R.drawable.pay_err_s);
                isChange = true;
                Log.i("tagerr", "执行了！onReceivedError");
            }
        });

        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes JavaScriptObject to page scripts as window.android.
        webview.addJavascriptInterface(new JavaScriptObject(this), "android");

    }


    /**
     * The dialog cannot be closed by touching outside it. Its button both dismisses the dialog and
     * finishes the activity.
     */
    private void initDialog(int textID) {
        dialogText.setTextColor(Color.BLACK);
        dialogText.setText(textID);
        dialog.setCanceledOnTouchOutside(false);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    //设置webview的背景
    private void setWebview_h_s(int image) {
        // Layout settings are applied again on every background change, along with the transparent
        // color, so the drawable shows through.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setBackgroundColor(0);  //设置webview背景透明
        webview.setBackgroundResource(image);
    }

    //清空初始化界面数据
    private void clearWebView() {
        // Empties the body of the loaded document through a javascript: URL, leaving only the
        // background visible.
        webview.loadUrl("javascript:document.body.innerHTML=\"\"");
        webview.clearHistory();
        webview.clearCache(true);
    }

    //根据横竖屏和是否出错设置webview背景
    private void opinionScreen(boolean flag) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("info", "landscape");
            if (flag) {
                setWebview_h_s(R.drawable.pay_err_h);
            } else {
                setWebview_h_s(R.drawable.pay_loading_h);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("info", "portrait");
            if (flag) {

                setWebview_h_s(R.drawable.pay_err_s);
            } else {
                setWebview_h_s(R.drawable.pay_loading_s);
            }

        }
    }


    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface
        public void callback_pay(String app_id, String json, String time, String sign) {
            Log.i("tag", "执行js回调！");
            Log.i("tag", "js返回的数据====  app_id: " + app_id + " json:" + json
                    + " time: " + time + " sign: " + sign);
            //只接受支付页面所在主机的页面回调
            if (pageURL == null || !TextUtils.equals(Uri.parse(pageURL).getHost(), Uri.parse(SendRequest.url(payURL)).getHost())) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(json);

                // A missing or non-integer "ref" throws JSONException, which is caught, so no
                // message is posted. Values other than 1 and 0 are only logged.
                jsonMsg = jsonObject.getInt("ref");
                if (jsonMsg == 1) {
                    mHandler.sendEmptyMessage(PAYYES);
                    // On success, PAYYES is posted before the listener is called. The listener
                    // runs on the bridge thread.
                    if (UserPayDialog.mOnPayListener != null) UserPayDialog.mOnPayListener.paySuccess(jsonObject);
                }
                if (jsonMsg == 0) {
                    // On failure the listener is called first with the "msg" field, then PAYNO is
                    // posted. If "msg" is missing, the exception skips PAYNO.
                    if (UserPayDialog.mOnPayListener != null) UserPayDialog.mOnPayListener.payError(jsonObject.getString("msg"));
                    mHandler.sendEmptyMessage(PAYNO);
                }

                Log.i("tag", "payJsonMsg===  " + jsonMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded to mHandler, so the background is redrawn on its queue after any
        // pending messages.
        int o = newConfig.orientation;
        if (o == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("tag", "竖屏");
            mHandler.sendEmptyMessage(screen_S);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("tag", "横屏！");
            mHandler.sendEmptyMessage(screen_H);

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Only the reference is cleared, and the dialog is not dismissed here.
            dialog = null;
        }
    }

}
