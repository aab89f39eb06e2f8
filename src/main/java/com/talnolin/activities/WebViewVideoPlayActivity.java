/*
 * Shows the page named by the "videoUrl" extra in a WebView with JavaScript enabled. The screen's
 * lifecycle is forwarded to the WebView so that the page pauses, resumes and is released together
 * with the activity.
 */
package com.talnolin.activities;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chongguanjia.R;

/**
 * Plays the video page at the "videoUrl" extra in a WebView.
 */
public class WebViewVideoPlayActivity extends HeadActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_video);
        mWebView = (WebView) findViewById(R.id.webview_video);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Links inside the page stay in this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("videoUrl"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity keeps the page from running while the screen is in
        // the background.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected String getTitleText() {
        return "视频";
    }
}
