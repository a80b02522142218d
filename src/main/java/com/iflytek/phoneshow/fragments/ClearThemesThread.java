/*
 * Clears the theme cache and the unused themes on a worker thread, then posts
 * DismissClearDialogRunnable to the fragment's handler.
 */
package com.iflytek.phoneshow.fragments;

import android.app.ProgressDialog;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;

final class ClearThemesThread extends Thread {

	final ThemePageFragment fragment;
	final ProgressDialog dialog;

	ClearThemesThread(ThemePageFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		PhoneShowAPI.clearThemeCache();
		ThemeRepository.getInstance().deleteUnusedThemes();
		// This is posted only after both deletions finish, so the reload on the handler's thread
		// sees their result.
		fragment.handler.post(new DismissClearDialogRunnable(this));
	}
}
