/*
 * Close-button listener for the theme view: a click hides the floating window through
 * FloatingPreviewManager and leaves the call state untouched.
 */
package com.iflytek.phoneshow.service;

import android.view.View;

import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;

final class ViewClickListener implements View.OnClickListener {
	final CallShowService service;

	ViewClickListener(final CallShowService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View v) {
		FloatingPreviewManager.hide(service.getApplicationContext());
	}
}
