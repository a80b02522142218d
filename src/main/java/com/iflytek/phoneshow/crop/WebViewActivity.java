/*
 * Page showing a web address in a WebView: start packs the url and title into intent extras,
 * loadData reads them back, fills the title, configures the WebView and loads the url, and the
 * pause and resume hooks forward to the WebView. The back button gets a CloseClickListener, the
 * right button is hidden, and markLoaded sets the loaded flag.
 */
package com.iflytek.phoneshow.crop;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.PageController;
import com.b.a.h.a.e;

public class WebViewActivity extends PageController implements View.OnClickListener {
    private String title;
    private String url;
    @e(a = "webView")
    private WebView webView;
    @e(a = "titleView")
    private TextView titleView;
    @e(a = "backBtn")
    private ImageView backButton;
    @e(a = "rightBtn")
    private TextView rightButton;
    @e(a = "progressView")
    View progressView;
    boolean loaded = false;

    // Marks the page as loaded
    static boolean markLoaded(WebViewActivity activity) {
        // Always returns true, whatever loaded held before.
        activity.loaded = true;
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.webViewPage;
    }

    public static void start(Context context, String url, String title) {
        Bundle extras = new Bundle();
        // These keys must match the ones loadData reads back.
        extras.putString("url", url);
        extras.putString("title", title);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(extras);
        BaseActivity.startWithIntent(context, intent, WebViewActivity.class);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected final void bindViews() {
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected final void loadData() {
        Bundle extras = getIntent().getExtras();
        // Without extras url and title stay null, so the title view gets null and loadUrl receives
        // null.
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
        }
        titleView.setText(title);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
        settings.setCacheMode(-1);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new ThemeWebViewClient(this));
    }

    @Override
    protected final void onPageResume() {
        super.onPageResume();
        // WebView.onResume and onPause exist from API 11, hence the version checks here and in
        // onPagePause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    protected final void onPagePause() {
        super.onPagePause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(new CloseClickListener(this));
    }
}
