/*
 * Applies a remote theme page reply to the fragment: it clears the loading flag, hides the footer
 * spinner and sets the footer text for each outcome.
 */
package com.iflytek.phoneshow.fragments;

import android.view.View;

import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.net.ApiCallback;
import com.iflytek.phoneshow.utils.ImageCacheHolder;

import java.util.List;

final class RemoteThemesCallback extends ApiCallback {

	final ThemePageFragment fragment;

	RemoteThemesCallback(ThemePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(BaseResultJson json) {
		// This resetCache is paired with the resumeCache at the end of the method.
		ImageCacheHolder.getCache(fragment.getHostContext()).resetCache();
		fragment.loading = false;
		fragment.progressBar.setVisibility(View.GONE);
		if (json.isSuccess()) {
			final List<ThemeDetailInfo> listBody = json
					.getListBody(ThemeDetailInfo.class);
			if (listBody != null) {
				// Pages are appended, not replaced, so the list grows with each successful load.
				fragment.themeList.addAll(listBody);
			}
			fragment.themeAdapter.notifyDataSetChanged();
			fragment.footerText.setText("加载完成");
			// Only a success advances the page, so a failed page 3 is requested again as page 3.
			fragment.page++;
		} else if (json.isNotData()) {
			fragment.footerText.setText("已经是最后一页了!");
		} else {
			fragment.footerText.setText("加载失败,请点击重试!");
		}
		ImageCacheHolder.getCache(fragment.getHostContext()).resumeCache();
	}

	@Override
	public final void onError() {
		fragment.loading = false;
		fragment.progressBar.setVisibility(View.GONE);
		fragment.footerText.setText("加载失败,请点击重试!");
	}
}
