package com.iflytek.phoneshow.crop;

import android.view.ViewTreeObserver;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomeActivity fragment;

    LayoutListener(HomeActivity homeActivity) {
        this.fragment = homeActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters first so loadThemes runs only once, on the first layout pass.
        this.fragment.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.fragment.loadThemes();
    }
}
