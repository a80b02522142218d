/*
 * Singleton that keeps the phone-number location database current. checkUpdate extracts the
 * bundled copy in the background. checkUpdateIfStale asks the server for the latest version at
 * most once an hour, and CheckUpdateCallback calls downloadDatabase when a newer one exists. The
 * updating flag, set here and cleared by DbDownloadCallback, lets only one download run at a time.
 */
package com.iflytek.phoneshow.phoneloc;

import android.content.Context;

import com.b.a.h_2;
import com.iflytek.phoneshow.api2.ApiUrls;
import com.iflytek.phoneshow.net.ApiParams;
import com.iflytek.phoneshow.net.RequestSender;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.LogUtils;
import com.iflytek.phoneshow.utils.PreferenceStore;

/**
 * 手机来电号码归属地数据库管理器
 */
public final class PhoneNumberLocManager {

	private static PhoneNumberLocManager instance;

	Context context;
	
	boolean updating = false;
	
	h_2 downloader = new h_2();

	public static synchronized PhoneNumberLocManager getInstance(
			Context context) {
		if (instance == null) {
			instance = new PhoneNumberLocManager(context);
		}
		return instance;
	}

	private PhoneNumberLocManager(Context context) {
		// The application context is kept so the singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	public void checkUpdate() {
		new ExtractBundledDbTask(this).execute();
	}

	/**
	 * 间隔检查归属地数据库是否需要更新
	 */

	public final void checkUpdateIfStale(final OnCompleteListener listener) {
		long lastCheckTime = PreferenceStore.getInstance(context).getLong(
				"tel_no_db_check_update_last_time");
		// 3600000 ms is one hour; a check 30 minutes ago gives 1,800,000, which is below it, so
		// the listener completes without a request. The listener must be non-null here.
		if (System.currentTimeMillis() - lastCheckTime < 3600000 * 1) {
			listener.onComplete();
		} else {
			LogUtils.log("PhoneNumberLocManager",
					"开始检查更新归属地数据库");
			ApiParams apiParams = new ApiParams(ApiUrls.getTelNoVersionKey());
			RequestSender.send(context, apiParams, new CheckUpdateCallback(
					this, listener));
		}
	}

	public final void saveVersion(int version) {
		PreferenceStore.getInstance(context).putInt(
				"tel_no_db_version", version);
	}

	final synchronized void downloadDatabase(int newVersion, String url,
			OnCompleteListener Listener) {
		// A download already in progress completes the new listener immediately instead of queuing
		// it.
		if (updating) {
			if (Listener != null) {
				Listener.onComplete();
			}
			return;
		}
		LogUtils.log("PhoneNumberLocManager",
				"开始下载归属地数据库");
		updating = true;
		String tempFilePath = StoragePaths.getDataDir() + "/telno..7z"; // 下载用的zip文件
		h_2 downloader = this.downloader;
		DbDownloadCallback callback = new DbDownloadCallback(this, Listener,
				newVersion);
		downloader.a(com.b.a.e.b.d.GET, url, tempFilePath, false, false,
				callback);
	}
}
