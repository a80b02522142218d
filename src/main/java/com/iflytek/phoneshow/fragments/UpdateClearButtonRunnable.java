/*
 * Decides on the handler's thread whether the clear-history button is shown. It is hidden when the
 * history is empty or holds only the theme that loadCurrentTheme returns.
 */
package com.iflytek.phoneshow.fragments;

import android.view.View;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.EmptyUtils;

final class UpdateClearButtonRunnable implements Runnable {

	final ThemePageFragment fragment;

	UpdateClearButtonRunnable(ThemePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (EmptyUtils.isEmpty(fragment.themeList)) {
			fragment.clearHistoryButton.setVisibility(View.GONE);
		} else if (fragment.themeList.size() == 1) {
			ThemeDetailInfo currentTheme = ThemeRepository.getInstance()
					.loadCurrentTheme();
			if (currentTheme != null) {
				if (fragment.themeList.get(0).uuid != null && fragment.themeList
						.get(0).uuid.equalsIgnoreCase(currentTheme.uuid)) {
					fragment.clearHistoryButton.setVisibility(View.GONE);
				} else {
					fragment.clearHistoryButton.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.clearHistoryButton.setVisibility(View.VISIBLE);
			}
		} else {
			fragment.clearHistoryButton.setVisibility(View.VISIBLE);
		}
	}
}
