package com.iflytek.phoneshow.crop;

import android.view.View;

final class ClickListener implements android.view.View.OnClickListener {
    final WebViewActivity owner;

    ClickListener(WebViewActivity webviewactivity) {
        super();
        owner = webviewactivity;
    }

    @Override
    public final void onClick(View view) {
        // Any click on the attached view closes the page through finishPage.
        owner.finishPage();
    }
}
