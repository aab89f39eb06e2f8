/*
 * Looks up the web view and progress bar in the bound activity's view tree and stores them in that
 * activity's fields, so the activity can use them right after binding.
 */
package com.talnolin.activities.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.chongguanjia.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressbar'");
        target.mProgressbar = finder.castView(view, R.id.progressBar, "field 'mProgressbar'");
    }

    /**
     * Clears both view references, so the activity holds no views once it is unbound.
     */
    @Override public void unbind(T target) {
        target.mWebView = null;
        target.mProgressbar = null;
    }
}
