/*
 * Handles message 1 from download progress by notifying the row's adapter, then clears
 * notifyEnabled so later messages notify only if it is set again.
 */
package com.iflytek.phoneshow.adapter.item;

import android.os.Handler;
import android.os.Message;

final class ThemeHandler extends Handler {
	final ThemeItem themeItem;

	ThemeHandler(ThemeItem theme) {
		super();

		this.themeItem = theme;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (themeItem.notifyEnabled) {
				themeItem.adapter.notifyDataSetChanged();
			}
			themeItem.notifyEnabled = false;
		}
	}
}
