/*
 * Shows and hides WebViewActivity's progress view around page loads. A page start shows it only
 * while owner.loaded is false. A finished page hides it and calls markLoaded, and a load error
 * hides it without calling markLoaded.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ThemeWebViewClient extends WebViewClient {

    final WebViewActivity owner;

    ThemeWebViewClient(WebViewActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.progressView.setVisibility(View.GONE);
        WebViewActivity.markLoaded(owner);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Once loaded is true, later page starts, such as following links, leave the progress view
        // hidden.
        if (!owner.loaded) {
            owner.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        owner.progressView.setVisibility(View.GONE);
    }
}
