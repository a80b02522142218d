package com.iflytek.phoneshow.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;

import java.util.List;

final class LoadLocalThemesTask extends AsyncTask<Object, Object, Object> {

	final ThemePageFragment fragment;

	LoadLocalThemesTask(ThemePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		List<ThemeDetailInfo> historyThemes = ThemeRepository.getInstance()
				.getHistoryThemes();
		// The list shared with the adapter is refilled on the main thread, in onPostExecute.
		return historyThemes;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object o) {
		List<ThemeDetailInfo> historyThemes = (List<ThemeDetailInfo>) o;
		// A null result leaves the existing list unchanged.
		if (historyThemes != null) {
			fragment.themeList.clear();
			fragment.themeList.addAll(historyThemes);
		}
		// updateClearButton posts the button change to the handler.
		fragment.updateClearButton();
		fragment.loading = false;
		// History loads in one piece, so the load-more footer is hidden after any local load.
		fragment.footerView.setVisibility(View.GONE);
		fragment.themeAdapter.notifyDataSetChanged();
	}
}
