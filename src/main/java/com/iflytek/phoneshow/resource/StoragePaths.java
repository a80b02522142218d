package com.iflytek.phoneshow.resource;

import android.os.Environment;

import java.io.File;

/**
 * All app directories, under one root on external storage.
 */
public final class StoragePaths {

	public static String getRootDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhoneShow";
	}

	public static String getDataDir() {
		return getRootDir() + "/data";
	}

	/** TelNo.db lives in the data directory. */
	public static String getDatabaseDir() {
		return getDataDir();
	}

	/** Created on demand, since callers write into it directly. */
	public static String getCacheDir() {
		File dir = new File(getRootDir() + "/cache");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getPhotoDir() {
		return getRootDir() + "/photo/";
	}

	public static String getAppStorageDir() {
		return getRootDir() + "/image/";
	}
}
