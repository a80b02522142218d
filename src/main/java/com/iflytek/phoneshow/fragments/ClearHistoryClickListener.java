/*
 * Opens a confirmation dialog when the clear-history button is tapped; ConfirmClearClickListener
 * then handles that dialog's buttons.
 */
package com.iflytek.phoneshow.fragments;

import android.view.View;

import com.iflytek.phoneshow.ColorRes;
import com.iflytek.phoneshow.views.ConfirmDialog;

final class ClearHistoryClickListener implements View.OnClickListener {

	final ThemePageFragment fragment;

	ClearHistoryClickListener(ThemePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(),
				ColorRes.dialogTheme);
		dialog.setTitleText("清空历史");
		dialog.setMessageText("确定要清空历史记录吗？");
		// Passing the dialog in lets the listener dismiss it after any button.
		dialog.setOnButtonClickListener(new ConfirmClearClickListener(this, dialog));
		dialog.show();
	}
}
