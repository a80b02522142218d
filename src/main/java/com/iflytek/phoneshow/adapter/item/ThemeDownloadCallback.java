/*
 * Routes download outcomes back into one ThemeItem row. One override deletes the theme's zip and,
 * in a live Activity, toasts and resets the button. Another unzips a received file, selects the
 * theme and deletes the zip. A third turns total and current counts into a percentage for the
 * row's progress bar.
 */
package com.iflytek.phoneshow.adapter.item;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.phoneshow.crop.ThemeSelectedEvent;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;

final class ThemeDownloadCallback extends com.b.a.e.a.d<File> {
	final ThemeItem themeItem;

	ThemeDownloadCallback(ThemeItem holder) {
		super();

		this.themeItem = holder;
	}

	@Override
	public final void a(com.b.a.d.c exception, String msg) {
		// Removes any zip saved under this theme's uuid.
		File file = new File(FilePaths.getZipPath(themeItem.detail.uuid));
		if (file.exists()) {
			file.delete();
		}
		// UI work happens only when the context is an Activity that is not finishing.
		if (themeItem.context instanceof Activity) {
			if (!((Activity) themeItem.context).isFinishing()) {
				Toast.makeText(themeItem.context, "下载主题失败!",
						Toast.LENGTH_SHORT).show();
				// 未下载
				themeItem.updateButtonState(1);
				// The first row also asks the adapter to rebind.
				if (themeItem.position == 0) {
					themeItem.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void a(com.b.a.e.h<File> fileInfo) {
		File file = fileInfo.a;
		// Unzips into the theme's own folder; the zip is deleted afterwards either way.
		boolean success = ZipUtils.unzip(
				file.getAbsolutePath(),
				FilePaths.getFilePath(themeItem.detail.uuid));
		if (success) {
			ThemeRepository.getInstance().setCurrentTheme(
					themeItem.detail);
			BusHolder.getBus().post(1);
			BusHolder.getBus().post(
					new ThemeSelectedEvent(themeItem.detail, themeItem.category));
			// 已下载
			themeItem.updateButtonState(0);
		} else {
			themeItem.updateButtonState(1);
		}
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	public final void a(long total, long current, boolean finished) {
		int percent = 0;
		// Guards the division; e.g. total 2000 and current 500 give 500*100/2000 = 25.
		if (total == 0) {
			percent = 0;
		} else {
			percent = (int) (current * 100 / total);
		}
		themeItem.progressBar.setProgress(percent);
		if (themeItem.position == 0) {
			// For the first row, message 1 lets ThemeHandler notify the adapter.
			themeItem.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public final void a() {
		themeItem.updateButtonState(1);
	}
	
}
