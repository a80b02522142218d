/*
 * Delayed step of showThemeWindow. It binds the latest search result to the prepared view, then
 * shows the view as a floating window whose draggability comes from
 * PhoneShowAPI.isWindowDraggable. Idle and offhook cancel it before it runs.
 */
package com.iflytek.phoneshow.service;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;
import com.iflytek.phoneshow.views.ThemeShowView;

final class ShowViewTask implements Runnable {
	final CallShowService service;
	final ThemeShowView view;

	ShowViewTask(final CallShowService service, final ThemeShowView view) {
		this.service = service;
		this.view = view;
	}

	@Override
	public final void run() {
		if (service.searchResult != null) {
			service.bindSearchResult(view, service.searchResult);
		}
		FloatingPreviewManager.show(
				service.getApplicationContext(), view,
				PhoneShowAPI.isWindowDraggable());
	}
}
