/*
 * Prepares the bundled location database on a background thread. When TelNo.db under the data
 * directory is missing, empty or not a regular file, it copies the raw telno resource to telno.7z
 * and extracts it into that same directory. If a non-empty telno.7z file already exists there,
 * nothing is copied or extracted.
 */
package com.iflytek.phoneshow.phoneloc;

import android.os.AsyncTask;

import com.hu.andun7z.AndUn7z;
import com.iflytek.phoneshow.RawRes;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ExtractBundledDbTask extends AsyncTask<Void, Void, Void> {
	final PhoneNumberLocManager manager;
	ExtractBundledDbTask(PhoneNumberLocManager manager) {
		this.manager = manager;
	}
	@Override
	protected Void doInBackground(Void... params) {
		return extractDatabase();
	}
	private Void extractDatabase() {
		boolean unzip = false;
		File databaseFile = new File(StoragePaths.getDataDir() + "/TelNo.db");
		if (!databaseFile.exists()) {
			unzip = true;
		} else {
			// A zero-length TelNo.db counts as missing and is deleted before the archive is
			// checked.
			if (!databaseFile.isFile() || databaseFile.length() == 0) {
				databaseFile.delete();
				unzip = true;
			}
		}
		if (unzip) {
			File dbZipFile = new File(StoragePaths.getDataDir() + "/telno.7z");
			if (!dbZipFile.exists() || !dbZipFile.isFile()
					|| dbZipFile.length() == 0) {
				// A directory at the archive path would block opening the FileOutputStream, so it
				// is removed first.
				if (dbZipFile.isDirectory()) {
					FileUtils
							.deleteFile(dbZipFile.getAbsolutePath(), null);
				}
				// 准备创建zip文件
				File zipFileParent = dbZipFile.getParentFile();
				if (!zipFileParent.exists()) {
					zipFileParent.mkdirs();
				}
				InputStream is = null;
				try {
					is = manager.context.getResources().openRawResource(
							RawRes.telno);
					FileUtils.copyStream(is, new FileOutputStream(dbZipFile));
					boolean unzip7zSuccess = AndUn7z.extract7z(dbZipFile.getAbsolutePath(),StoragePaths.getDataDir());
					if (unzip7zSuccess) {
						databaseFile.delete();
					} else {
						dbZipFile.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		return null;
	}
}
