package com.iflytek.phoneshow.utils;

import com.iflytek.phoneshow.resource.StoragePaths;

import java.io.File;

/**
 * Where a theme's zip and unpacked files lie.
 */
public final class FilePaths {

	/** The zip as ThemePackager and the download write it: root/uuid.zip. */
	public static String getZipPath(String uuid) {
		return StoragePaths.getRootDir() + "/" + uuid + ".zip";
	}

	/** The folder that holds every unpacked theme. */
	public static String getThemesDir() {
		return StoragePaths.getRootDir() + "/themes";
	}

	/** The theme's unpacked folder. */
	public static String getFilePath(String uuid) {
		return getThemesDir() + "/" + uuid;
	}

	/** The theme's folder when a theme.json lies below it, else null. */
	public static String findExistingFile(String uuid) {
		String path = getFilePath(uuid);
		return FileUtils.listFiles(new File(path), true, true, "theme.json", true).length > 0 ? path : null;
	}
}
