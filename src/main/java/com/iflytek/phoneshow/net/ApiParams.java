/*
 * Collects the parameters for one service call and turns them into POST name-value pairs. The
 * constructor splits a trailing "_vN" off the service name into version, gathers device and
 * network facts from the Android context into params, and seeds basePairs with the service name.
 * toPairs then either lists params as plain pairs (when there is no service) or serializes params
 * to JSON, encrypts it with Triple DES under a key derived from the salt, and appends token, data,
 * time, version, salt and appid. The result lives in basePairs, and the signed flag stops a second
 * call from appending again, so the put methods only matter before the first toPairs call.
 */
package com.iflytek.phoneshow.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.api2.ApiUrls;
import com.iflytek.phoneshow.utils.Base64Utils;
import com.iflytek.phoneshow.app.stats.Md5Util;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.TripleDesCipher;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ApiParams {

	private static final String[] commonParamNames = { "clientVersion",
			"mobileType", "imei", "imsi", "netType", "netStandard",
			"phoneMobile", "userName", "client_sn", "uToken" };

	/**
	 * Shared SecureRandom that supplies the six-digit salts.
	 */
	private static final SecureRandom SALT_RANDOM = new SecureRandom();

	/**
	 * Used when the service name has no _v suffix.
	 */
	private String version = "1.0";
	private String serviceName;
	/**
	 * Values to send; typed Object so strings, ints, longs and lists can be stored, and toPairs
	 * turns them into text or JSON.
	 */
	private HashMap<String, Object> params;

	/**
	 * The list toPairs returns: the service pair first, then the plain or signed fields.
	 */
	private List<NameValuePair> basePairs;

	private List<String> extraNames;

	private List<NameValuePair> cachedPairs;
	/**
	 * Set by the first toPairs call that gets past the fallback check, so later calls return
	 * basePairs unchanged.
	 */
	private boolean signed;

	public ApiParams() {
		// With no service, no device fields are collected, basePairs starts empty and toPairs
		// sends params as plain pairs.
		this(null);
	}

	public ApiParams(String service) {
		serviceName = service;
		if (!TextUtils.isEmpty(service)) {
			// Example: "getList_v2" gives serviceName "getList" and version "2"; lastIndexOf means
			// only the last _v splits, so "a_vb_v3" gives "a_vb" and "3".
			int index = service.lastIndexOf("_v");
			if (index != -1) {
				serviceName = service.substring(0, index);
				version = service.substring(index + 2, service.length());
			}
		}
		// 初始化变量
		basePairs = new ArrayList<NameValuePair>();
		params = new HashMap<String, Object>();
		extraNames = new ArrayList<String>();

		// 如果获取有效的服务名
		if (service != null) {
			// An empty but non-null service still collects the device data and adds a service pair
			// holding "".
			String clientVersion = null;
			String mobileType = null;
			String imei = null;
			String imsi = null;
			String netType = null;

			// 获取版本号
			String appPackage = PhoneShowAPI.getContext().getPackageName();
			PackageInfo pi;
			try {
				// A NameNotFoundException leaves clientVersion null, so it is not sent.
				pi = PhoneShowAPI.getContext().getPackageManager()
						.getPackageInfo(appPackage, 0);
				clientVersion = pi.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			// 设备型号
			mobileType = Build.MODEL;

			// 获取设备信息
			TelephonyManager teleManager = (TelephonyManager) PhoneShowAPI
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// These calls can throw, for example a SecurityException without the phone-state
				// permission; if getDeviceId throws, imsi is never read and both stay null.
				imei = teleManager.getDeviceId();
				imsi = teleManager.getSubscriberId();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// 获取网络类型
			ConnectivityManager cm = (ConnectivityManager) PhoneShowAPI
					.getContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			// No active network gives null, so netType is omitted; wifi and mobile map to names,
			// and any other network type maps to "", which is still sent.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				netType = null;
			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				// CDMA, GPRS and EDGE count as 2G; UMTS, HSDPA and EVDO 0/A/B as 3G; LTE as 4G;
				// any other subtype gives "".
				if (subType == TelephonyManager.NETWORK_TYPE_CDMA
						|| subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
					netType = "2G";
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					netType = "3G";
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					netType = "4G";
				} else {
					netType = "";
				}
			} else {
				netType = "";
			}

			// 获取网络制式
			// 获取移动电话类型
			String netStandard = null;
			int phoneType = teleManager.getPhoneType();
			// Phone types that are not listed, such as PHONE_TYPE_NONE, leave netStandard null, so
			// it is not sent.
			switch (phoneType) {
			case TelephonyManager.PHONE_TYPE_CDMA:
				netStandard = "CDMA";
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				netStandard = "GSM";
				break;
			case TelephonyManager.PHONE_TYPE_SIP:
				netStandard = "SIP";
				break;
			}

			// Fixed client identifiers sent with every request that has a service.
			params.put("channel", "phone_show_def");
			params.put("os", "android_phone");
			params.put("ua", "ac_android");
			params.put("serverType", "WLAN");
			// 客户端标识
			params.put("clientName", "03");
			// A long millisecond timestamp; toPairs writes it as a JSON number or as its decimal
			// text.
			params.put("client_sn", System.currentTimeMillis());
			// 客户端版本号
			if (clientVersion != null) {
				params.put("clientVersion", clientVersion);
			}
			// 客户端型号
			if (mobileType != null) {
				params.put("mobileType", mobileType);
			}
			// 手机IMEI号
			if (imei != null) {
				params.put("imei", imei);
			}
			// 手机IMSI号
			if (imsi != null) {
				params.put("imsi", imsi);
			}
			// 网络类型
			if (netType != null) {
				params.put("netType", netType);
			}
			// 网络制式
			if (netStandard != null) {
				params.put("netStandard", netStandard);
			}

			// 存储渠道参数
			if (EmptyUtils.isNotEmpty(ApiUrls.urlCache)) {
				// Entries from ApiUrls.urlCache go in last, so they override any values of the
				// same name set above.
				params.putAll(ApiUrls.urlCache);
			}

			// 默认服务名不为空时
			// 添加到BasePairs
			basePairs.add(new BasicNameValuePair("service", serviceName));
		}
	}

	/**
	 * Replaces any earlier value for the key, including the device fields from the constructor;
	 * this has no effect once toPairs has signed.
	 */
	public final void putString(String key, String value) {
		params.put(key, value);
	}
	
	public final void putInt(String key, int value){
		params.put(key, value);
	}

	/**
	 * A list becomes a JSON array inside the encrypted data, but becomes its toString text such as
	 * "[a, b]" when there is no service.
	 */
	public final void putStringList(String key, List<String> values) {
		params.put(key, values);
	}

	/**
	 * 将必要参数转换为Post参数对<br>
	 * <b>线程安全</b>
	 */
	public final synchronized List<NameValuePair> toPairs() {
		// 判断缓存NameValuePair容器是否为空，为空表示需要签名
		if (cachedPairs == null) {
			cachedPairs = new ArrayList<NameValuePair>();
			cachedPairs.addAll(basePairs);
			
			if (serviceName == null) {
				if (EmptyUtils.isNotEmpty(params)) {
					for (Map.Entry<String, Object> e : params.entrySet()) {
						if (e.getValue() == null) {
							continue;
						}
						cachedPairs.add(new BasicNameValuePair(e.getKey(), e
								.getValue().toString()));
					}
				}
			} else if (!ApiUrls.getFallbackUrl().equals(serviceName)) {
				
				String dataStr = JSON.toJSON(params).toString();
				String token = null;
				String data = dataStr;
				long time = System.currentTimeMillis();
				int salt = randomSalt();

				// token=MD5(service+time+data+salt+版本+appPW+appID)
				token = Md5Util.md5Hex(serviceName + time + data + salt
						+ version + "APP_SECRET_PLACEHOLDERAPP_ID_PLACEHOLDER");
				cachedPairs.add(new BasicNameValuePair("token", token));
				cachedPairs.add(new BasicNameValuePair("data", data));
				cachedPairs.add(new BasicNameValuePair("time", String
						.valueOf(time)));
				cachedPairs.add(new BasicNameValuePair("version", version));
				cachedPairs.add(new BasicNameValuePair("salt", String
						.valueOf(salt)));
				cachedPairs.add(new BasicNameValuePair("appid", "APP_ID_PLACEHOLDER"));
			}
		}

		// A service name equal to the fallback URL gets only the service pair, unsigned and with
		// no params.
		boolean isUrl = ApiUrls.getFallbackUrl().equals(serviceName);
		if (signed || isUrl) {
			return basePairs;
		}
		// Set before the work, so a later call returns the same list instead of appending a second
		// token and data; synchronized keeps two threads from both getting here.
		signed = true;
		
		// 对数据进行签名
		if (serviceName == null) {
			// Without a service, params become plain pairs, null values are skipped and nothing is
			// encrypted.
			if (EmptyUtils.isNotEmpty(params)) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (e.getValue() == null) {
						continue;
					}
					basePairs.add(new BasicNameValuePair(e.getKey(), e.getValue()
							.toString()));
				}
			}
			
			return basePairs;

		}
		
		// 核心数据
		String dataString = JSON.toJSON(params).toString();

		String token = null;
		String data = dataString;
		// time is in milliseconds and salt is drawn fresh here; these are the values placed in
		// basePairs.
		long time = System.currentTimeMillis();
		int salt = randomSalt();

		// 数据加密
		// 密钥  MD5(salt + 密码)
		String key = Md5Util.md5Hex(salt + "APP_SECRET_PLACEHOLDER");
		// The key is the MD5 hex of the salt followed by a fixed string; ResponseHandler derives
		// its decryption key the same way from the reply's salt.
		try {
			byte[] desResult = TripleDesCipher.encrypt(key, dataString);
			String desData = Base64Utils.encode(desResult);
			byte[] byteStr = desData.getBytes("utf-8");
			// The Base64 text passes through UTF-8 unchanged; if encryption throws, data stays the
			// plain JSON and is still signed and sent.
			data = new String(byteStr, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// token=MD5(service+time+data+salt+版本+appPW+appID)
		token = Md5Util.md5Hex(serviceName + time + data + salt
				+ version + "APP_SECRET_PLACEHOLDERAPP_ID_PLACEHOLDER");
		
		// The token covers service, time, the encrypted data, salt and version, so a different
		// salt changes the key, the data and the token.
		basePairs.add(new BasicNameValuePair("token", token));
		basePairs.add(new BasicNameValuePair("data", data));
		basePairs.add(new BasicNameValuePair("time", String.valueOf(time)));
		basePairs.add(new BasicNameValuePair("version", version));
		basePairs.add(new BasicNameValuePair("salt", String.valueOf(salt)));
		basePairs.add(new BasicNameValuePair("appid", "APP_ID_PLACEHOLDER"));

		return basePairs;
	}

	/**
	 * nextInt(900000) returns 0 to 899999, so salts run from 100000 to 999999 and always have six
	 * digits.
	 */
	private static int randomSalt() {
		// 6位随机数
		return 100000 + SALT_RANDOM.nextInt(900000);
	}
}
