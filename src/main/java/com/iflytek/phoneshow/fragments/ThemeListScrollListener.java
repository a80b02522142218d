/*
 * Calls resetCache when a touch scroll starts and resumeCache when scrolling stops, and does so
 * only on API levels 19 and 20.
 */
package com.iflytek.phoneshow.fragments;

import android.os.Build;
import android.widget.AbsListView;

import com.iflytek.phoneshow.utils.ImageCacheHolder;

final class ThemeListScrollListener implements AbsListView.OnScrollListener {

	final ThemePageFragment fragment;

	ThemeListScrollListener(ThemePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			switch (scrollState) {
				// 1 is SCROLL_STATE_TOUCH_SCROLL and 0 is SCROLL_STATE_IDLE; a fling (2) changes
				// nothing.
				case 1:
					ImageCacheHolder.getCache(fragment.getHostActivity())
							.resetCache();
					break;

				case 0:
					ImageCacheHolder.getCache(fragment.getHostActivity()).resumeCache();
					break;
			}
		}
	}

	/**
	 * Left empty because load-more is driven by LoadMoreScrollCallback, which initListeners
	 * combines with this listener.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
