/*
 * Receives the outcome of the database archive download that
 * PhoneNumberLocManager.downloadDatabase starts. The overload taking the response info extracts
 * the 7z archive into a tmp folder under the data directory and may swap in the extracted TelNo.db
 * and save its version; it then deletes the tmp folder. The overload taking an error only logs.
 * Both notify the listener and clear the manager's updating flag, which reopens its
 * single-download guard.
 */
package com.iflytek.phoneshow.phoneloc;

import com.hu.andun7z.AndUn7z;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.telno.TelNoDatabase;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LogUtils;

import java.io.File;

final class DbDownloadCallback extends com.b.a.e.a.d<File> {

	final PhoneNumberLocManager manager;
	final OnCompleteListener callback;
	final int version;

	DbDownloadCallback(PhoneNumberLocManager manager,
			OnCompleteListener callback, int version) {
		this.manager = manager;
		this.callback = callback;
		this.version = version;
	}

	@Override
	public void a(com.b.a.e.h<File> responseInfo) {
		LogUtils.log("PhoneNumberLocManager", "归属地数据库下载成功，准备替换");
		if (responseInfo == null) {
			manager.updating = false;
			if (callback != null) {
				callback.onComplete();
			}
			return;
		}
		// 解压ZIP文件
		File zipFile = responseInfo.a;
		String extractFolder = StoragePaths.getDataDir()
				+ "/tmp";
		boolean unzip7zSuccess = AndUn7z.extract7z(zipFile.getAbsolutePath(),extractFolder);
		if (!unzip7zSuccess) {
			// The open database is released before its file is overwritten, and the new version is
			// saved only after the copy.
			LogUtils.log("PhoneNumberLocManager",
					"关闭正在使用的归属地数据库");
			// 关闭数据库
			TelNoDatabase.release();

			// 覆盖数据库文件
			FileUtils.copyFileAndDelete(
					new File(extractFolder
							+ "/TelNo.db"),
					new File(
							StoragePaths.getDataDir()
									+ "/TelNo.db"), true, true);
			LogUtils.log("PhoneNumberLocManager",
					"归属地数据库替换成功");

			// 更新版本号到设置中
			manager.saveVersion(version);

			// 删除下载的 到处后的zip文件
			zipFile.delete();
			FileUtils.deleteFile(extractFolder, null);
		} else {
			FileUtils.deleteFile(extractFolder, null);
		}
		if (callback != null) {
			callback.onComplete();
		}
		manager.updating = false;
	}

	@Override
	public void a(com.b.a.d.c error, String msg) {
		LogUtils
				.log("PhoneNumberLocManager", "归属地数据库下载失败");

		manager.updating = false;

		if (callback != null) {
			callback.onComplete();
		}
	}
}
