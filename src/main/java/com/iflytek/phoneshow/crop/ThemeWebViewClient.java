package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ThemeWebViewClient extends WebViewClient {

    final WebViewActivity owner;

    ThemeWebViewClient(WebViewActivity webviewactivity) {
        super();
        owner = webviewactivity;
    }

    @Override
    public final void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        owner.progressView.setVisibility(8);
        WebViewActivity.access$2700(owner);
    }

    @Override
    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
        // The spinner appears only while owner.loaded is false.
        if (!owner.loaded) {
            owner.progressView.setVisibility(0);
        }
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        super.onReceivedError(webview, i, s, s1);
        // Errors hide the spinner too, so a failed page does not leave it showing.
        owner.progressView.setVisibility(8);
    }
}
