/*
 * Follows HomeActivity's view pager: page selection highlights the matching tab, and on API 19 and
 * 20 scroll states drive the shared image cache.
 */
package com.iflytek.phoneshow.crop;

import android.os.Build;
import android.support.v4.view.ViewPager;

import com.iflytek.phoneshow.utils.ImageCacheHolder;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity fragment;

    PageChangeListener(HomeActivity homeActivity) {
        this.fragment = homeActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The new page's index is used directly as the tab index.
        this.fragment.highlightTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Only applied on API 19 and 20
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // State 0 is SCROLL_STATE_IDLE, calling resumeCache; 1 is SCROLL_STATE_DRAGGING,
            // calling resetCache; settling (2) changes nothing.
            switch (state) {
                case 0:
                    ImageCacheHolder.getCache(this.fragment.getContext()).resumeCache();
                    return;
                case 1:
                    ImageCacheHolder.getCache(this.fragment.getContext()).resetCache();
                    return;
                default:
                    return;
            }
        }
    }
}
