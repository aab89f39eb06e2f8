/*
 * Shows one web page whose address, header text, share title and share flag all come from the
 * launching Intent. JavaScript is turned on. A chrome client drives a progress bar while pages
 * load. When the share flag is set, the header's right slot uses a "more" layout, and tapping it
 * shares the same URL with the real title.
 */
package com.talnolin.activities.common;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.activities.HeadActivity;

public class WebViewActivity extends HeadActivity {

    @Bind(R.id.webview) WebView mWebView;
    @Bind(R.id.progressBar) ProgressBar mProgressbar;
    private String url;
    private String title;
    private String realtitle;
    private boolean share;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four extras are read before the layout is built. A missing "share" extra defaults to
        // false, so the header keeps its default right slot.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        realtitle = getIntent().getStringExtra("realtitle");
        share = getIntent().getBooleanExtra("share", false);
        setContentView(R.layout.activity_webview);
        // Binding has to follow setContentView, because the web view and progress bar are looked
        // up in the inflated layout.
        ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only a value of exactly 100 hides the bar. Any lower value shows it again and
                // sets its level: after a finished page, a new load reporting 10 makes the hidden
                // bar visible at 10.
                if (newProgress == 100) {
                    mProgressbar.setVisibility(View.GONE);
                } else {
                    if (mProgressbar.getVisibility() == View.GONE) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    }
                    mProgressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // On API levels up to ICE_CREAM_SANDWICH, followed links are loaded into this same
        // WebView, and true marks them as handled. Later levels get no WebViewClient, so link
        // handling stays with the WebView's default.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mWebView.loadUrl(url);
                    return true;
                }
            });
        }
        mWebView.loadUrl(url);
    }

    @Override protected int getRightId() {
        // The share flag only decides which header layout is used on the right. The share itself
        // happens in onRight.
        return share ? R.layout.common_head_more : super.getRightId();
    }

    /**
     * Shares the URL the page was opened with, not any page navigated to later, together with the
     * "realtitle" extra.
     */
    @Override protected void onRight(View view) {
        //分享url
        GeneralUtils.showWebviewShare(this, url, realtitle);
    }

    @Override protected String getTitleText() {
        // A null or empty title falls back to the webview_title string resource.
        return !TextUtils.isEmpty(title) ? title : getResources().getString(R.string.webview_title);
    }
}
