package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity.start(ctx, url, title) shows the title, loads the page, hides the progress. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String URL = "http://f.sojump.cn/jq/7030908.aspx";

    @Test
    public void startShowsTitleLoadsPageAndHidesProgressWhenDone() throws Exception {
        AppTestSupport.setUp();
        WebViewActivity.start(RuntimeEnvironment.getApplication(), URL, "意见反馈");
        Activity page = AppTestSupport.startNext().get();
        assertEquals("意见反馈", ((TextView) page.findViewById(R.id.titleView)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // The WebView reports to the page's client, as on a device: a failed load hides the
        // progress, a retried one shows it until it is done, later navigation no longer shows it.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View progress = page.findViewById(R.id.progressView);
        client.onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", URL);
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(webView, URL + "?next", null);
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());
    }
}
