package com.iflytek.phoneshow.api;

import android.app.Activity;
import android.content.Context;

import com.iflytek.phoneshow.domain.ParamsSingleImage;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.phoneloc.PhoneNumberLocManager;
import com.iflytek.phoneshow.phoneloc.ThemePackager;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's API to its host.
 */
public final class PhoneShowAPI {

	private static Context context;

	/**
	 * Keeps the application context and starts the bundled location database's extraction.
	 */
	public static void initDefault(Context ctx) {
		context = ctx.getApplicationContext();
		PhoneNumberLocManager.getInstance(context).checkUpdate();
	}

	public static Context getContext() {
		return context;
	}

	// The host's settings.
	private static boolean shareButtonVisible = false;
	private static boolean windowDraggable = true;
	private static boolean dragScreenLimit = true;

	public static boolean isShareButtonVisible() {
		return shareButtonVisible;
	}

	public static void setShareButtonVisible(boolean visible) {
		shareButtonVisible = visible;
	}

	public static boolean isWindowDraggable() {
		return windowDraggable;
	}

	public static void setWindowDraggable(boolean draggable) {
		windowDraggable = draggable;
	}

	public static boolean isDragScreenLimit() {
		return dragScreenLimit;
	}

	public static void setDragScreenLimit(boolean limit) {
		dragScreenLimit = limit;
	}

	public static ThemeDetailInfo createImageTheme(String name, String posterPath, String imagePath) {
		String zipPath = ThemePackager.buildImageTheme(new ParamsSingleImage(imagePath));
		return unpackTheme(zipPath, name, posterPath, false);
	}

	/**
	 * The caller deletes the poster after this call, so the theme keeps its own copy of it.
	 */
	public static ThemeDetailInfo createVideoTheme(String name, String posterPath, ParamsVideo paramsVideo) {
		String zipPath = ThemePackager.buildVideoTheme(paramsVideo);
		return unpackTheme(zipPath, name, posterPath, true);
	}

	/**
	 * Unpacks the zip (named uuid.zip) where FilePaths finds it, removes the zip and returns the
	 * theme's details, or null on failure.
	 */
	private static ThemeDetailInfo unpackTheme(String zipPath, String name, String posterPath, boolean copyPoster) {
		if (zipPath == null) {
			return null;
		}
		File zipFile = new File(zipPath);
		String uuid = zipFile.getName().substring(0, zipFile.getName().length() - ".zip".length());
		String themeDir = FilePaths.getFilePath(uuid);
		boolean unzipped = ZipUtils.unzip(zipPath, themeDir);
		zipFile.delete();
		if (!unzipped) {
			return null;
		}
		if (copyPoster) {
			File poster = new File(themeDir, new File(posterPath).getName());
			try {
				FileUtils.copyFile(new File(posterPath), poster);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			posterPath = poster.getAbsolutePath();
		}
		ThemeDetailInfo info = new ThemeDetailInfo();
		info.uuid = uuid;
		info.name = name;
		info.poster = posterPath;
		info.isCustom = ThemeDetailInfo.STATE_TRUE;
		return info;
	}

	/**
	 * Deletes the unpacked files of every theme but the current one.
	 */
	public static void clearThemeCache() {
		ThemeDetailInfo current = ThemeRepository.getInstance().loadCurrentTheme();
		List<String> keep = current == null ? null
				: Collections.singletonList(new File(FilePaths.getFilePath(current.uuid)).getAbsolutePath());
		FileUtils.deleteDirExcept(FilePaths.getThemesDir(), keep);
	}

	/** A statistics event for the host: an action name with optional extras. */
	public static class EventStatistics {
		public final String action;
		public final Map<String, Object> extras;

		public EventStatistics(String action) {
			this(action, null);
		}

		public EventStatistics(String action, Map<String, Object> extras) {
			this.action = action;
			this.extras = extras;
		}
	}

	/** The share button of a theme's detail page was tapped. */
	public static class EventShareBtn {
		public final Activity activity;
		public final ThemeDetailInfo theme;

		public EventShareBtn(Activity activity, ThemeDetailInfo theme) {
			this.activity = activity;
			this.theme = theme;
		}
	}

	/** The home page was created. */
	public static class EventHomeActivityCreated {
		public final Activity activity;

		public EventHomeActivityCreated(Activity activity) {
			this.activity = activity;
		}
	}
}
