/*
 * Acts on the confirmation dialog's buttons. Confirm shows a blocking progress dialog and starts
 * ClearThemesThread, cancel does nothing more, and the confirmation dialog is dismissed in every
 * case.
 */
package com.iflytek.phoneshow.fragments;

import android.app.ProgressDialog;
import android.view.View;

import com.iflytek.phoneshow.views.ConfirmDialog;

final class ConfirmClearClickListener implements View.OnClickListener {

	final ClearHistoryClickListener clickListener;
	final ConfirmDialog dialog;

	ConfirmClearClickListener(ClearHistoryClickListener clickListener,
			ConfirmDialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ConfirmDialog.CANCEL_ID) {
			// cancel
		} else if (v.getId() == ConfirmDialog.CONFIRM_ID) {
			ProgressDialog progressDialog = ProgressDialog
					.show(clickListener.fragment.getHostContext(), "",
							"正在清除主题...");
			// It is not cancelable, so it stays until DismissClearDialogRunnable closes it after
			// the clearing ends.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			new ClearThemesThread(clickListener.fragment, progressDialog)
					.start();
		}
		dialog.dismiss();
	}
}
