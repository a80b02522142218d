/*
 * Runs on the fragment's handler after clearing, closing the progress dialog if it is still
 * showing and reloading the history list.
 */
package com.iflytek.phoneshow.fragments;

final class DismissClearDialogRunnable implements Runnable {

	final ClearThemesThread thread;

	DismissClearDialogRunnable(ClearThemesThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		if (thread.dialog.isShowing()) {
			thread.dialog.dismiss();
		}
		thread.fragment.loadLocalThemes();
	}
}
