/*
 * True only when external storage is mounted writable; a read-only mount returns false.
 */
package com.iflytek.phoneshow.utils;

import android.os.Environment;

public final class SDCardManager {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
