/*
 * Waits for the phone window background to finish layout, then hands its measured width and height
 * to fitPhoneWindow.
 */
package com.iflytek.phoneshow.crop;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final ThemeDetailActivity owner;

    LayoutReadyListener(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes this run only once, so later layout passes do not call
        // fitPhoneWindow again.
        owner.phoneWindowBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ThemeDetailActivity.fitPhoneWindow(owner, owner.phoneWindowBackground.getWidth(),  owner.phoneWindowBackground.getHeight());
    }
}
