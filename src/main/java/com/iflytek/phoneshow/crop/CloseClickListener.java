package com.iflytek.phoneshow.crop;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
    final WebViewActivity owner;

    CloseClickListener(WebViewActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any click on the attached view closes the page through finishPage.
        owner.finishPage();
    }
}
