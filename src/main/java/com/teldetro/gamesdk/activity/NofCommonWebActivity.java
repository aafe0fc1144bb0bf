/*
 * Hosts one WebView filling the activity, with JavaScript and DOM storage turned on. Back steps
 * through the page history before leaving the activity, and the WebView is destroyed together with
 * the activity.
 */
package com.teldetro.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.logreport.LogReportUtils;

/**
 * 通用网页：加载 intent 的 "url"，"action" 非空时上报打开
 */
public class NofCommonWebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without a WebViewClient, tapped links would open outside the app instead of inside this
        // view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            // The report is sent before the url check, so it goes out even when the activity then
            // closes for lack of a url.
            LogReportUtils.getDefault().onIntervalReport(action);
        }
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // An empty or missing url closes the activity at once, without loading anything.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
