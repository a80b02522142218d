/*
 * Called when the grid asks for more items: history pages reload the local list only when it
 * already has entries, and other types request the next remote page.
 */
package com.iflytek.phoneshow.fragments;

import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.views.OnLoadMoreListener;

final class LoadMoreScrollCallback implements OnLoadMoreListener{

	final ThemePageFragment fragment;

	LoadMoreScrollCallback(ThemePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadMore() {
		if (ThemePageFragment.HISTORY_TYPE.equals(fragment.themeType)) {
			if (EmptyUtils.isNotEmpty(fragment.themeList)) {
				fragment.loadLocalThemes();
			}
		} else {
			fragment.loadRemoteThemes();
		}
	}
}
