/*
 * Waits for the first global layout of HomeActivity's view pager, unregisters itself so it fires
 * once, then calls loadThemes.
 */
package com.iflytek.phoneshow.crop;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeActivity owner;

    LayoutListener(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        this.owner.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.owner.loadThemes();
    }
}
