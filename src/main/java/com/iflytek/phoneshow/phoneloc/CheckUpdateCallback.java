/*
 * Handles the server's reply to the version check that PhoneNumberLocManager.checkUpdateIfStale
 * starts at most once an hour. It compares the reported database version with the stored
 * tel_no_db_version. It then either passes the download URL to downloadDatabase, which carries the
 * listener on to finish later, or completes the listener right away.
 */
package com.iflytek.phoneshow.phoneloc;

import android.webkit.URLUtil;

import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.TelNoVersionInfo;
import com.iflytek.phoneshow.net.ApiCallback;
import com.iflytek.phoneshow.utils.LogUtils;
import com.iflytek.phoneshow.utils.PreferenceStore;

final class CheckUpdateCallback extends ApiCallback {
	final PhoneNumberLocManager manager;
	final OnCompleteListener callback;
	
	CheckUpdateCallback(PhoneNumberLocManager manager,
			OnCompleteListener callback) {
		this.manager = manager;
		this.callback = callback;
	}
	@Override
	public void onSuccess(BaseResultJson resultJson) {
		if (resultJson.isSuccess()) {
			// The check time is stored before the body is read, so even a reply without version
			// info holds off the next check for an hour.
			PreferenceStore.getInstance(manager.context).putLong(
					"tel_no_db_check_update_last_time",
					System.currentTimeMillis());
			TelNoVersionInfo versionInfo = resultJson
					.getBody(TelNoVersionInfo.class);
			if (versionInfo != null) {
				int currentVersion = PreferenceStore.getInstance(
						manager.context).getInt("tel_no_db_version",
						0);
				int newVersion = versionInfo.version;
				// Example: stored 3 and server 5 starts a download; stored 5 and server 5
				// completes the listener immediately.
				if (currentVersion < newVersion) {
					LogUtils.log("PhoneNumberLocManager",
							"检查更新归属地数据库：有最新的数据，准备下载");
					String url = versionInfo.zipFile;
					if (!URLUtil.isNetworkUrl(url)) {
						url = "http://server.example/CallShowApi" + url;
					}
					manager.downloadDatabase(newVersion, url, callback);
				} else {
					LogUtils.log("PhoneNumberLocManager",
							"检查更新归属地数据库：已经是最新，无需下载");
					if (callback != null) {
						callback.onComplete();
					}
				}
				return;
			}
		}
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public void onError() {
		LogUtils.log("PhoneNumberLocManager",
				"检查更新归属地数据库失败");
		if (callback != null) {
			callback.onComplete();
		}
	}

}
