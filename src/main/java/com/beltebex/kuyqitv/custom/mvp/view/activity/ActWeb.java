/*
 * Shows one web page in a WebView: actionStart puts the address into the "url" extra and onCreate
 * loads it. JavaScript is enabled and navigation stays inside the view.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseActivity;

/**
 * 网页：显示独家内容的web_url
 */
public class ActWeb extends BaseActivity {

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, ActWeb.class);
        // onCreate reads this extra under the same "url" key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // activity_web must contain a WebView with the id id_web_view.
        WebView webView = (WebView) findViewById(R.id.id_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
