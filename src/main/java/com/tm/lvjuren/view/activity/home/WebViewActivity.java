/*
 * Uses a WebView built in code as the whole content view and loads the intent's url extra once, in
 * onCreate.
 */
package com.tm.lvjuren.view.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示 intent 中 "url" 的网页
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
