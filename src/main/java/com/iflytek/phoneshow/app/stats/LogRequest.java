/*
 * Builds one statistics upload. The constructor caches device and app details in static fields,
 * and buildUrl produces a signed, timestamped query URL. buildCompressedPayload turns those
 * details plus the records in logs into JSON and gzips it, so callers fill logs before calling it.
 * The builders print and swallow their caught errors and return null instead.
 */
package com.iflytek.phoneshow.app.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.iflytek.phoneshow.app.PhoneShowApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/** 
 * 运营统计服务请求对象
 *
 */
public final class LogRequest{
    
	/**
	 * Static, so one set of values serves every instance; the first constructor call fills them.
	 */
	private static String subscriberId;
	private static String deviceId;
	private static String userAgent;
	private static String appVersionName;
	private static int appVersionCode;

    private String protocolId = null;
    private String signKey = null;
    private String baseUrl = null;
    public List<LogRecord> logs = new ArrayList<LogRecord>();
    /**
     * Sent as the cnid query parameter.
     */
    private String channelId = "701";
    private String appCode;
    
    /**
     * 构造函数
     */
    public LogRequest() {

        protocolId = "YOUR_PRODUCT_ID";
        signKey = "YOUR_SIGN_KEY";
        baseUrl = "http://logs.example";
        appCode = "PhoneShow";

        // The block runs whenever subscriberId is still null, so if the telephony service returns
        // null it repeats on each construction.
        if (subscriberId == null) {
            TelephonyManager telManager = (TelephonyManager) PhoneShowApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telManager.getSubscriberId();
            deviceId = telManager.getDeviceId();

            String manufacturer = LogRequest.getBuildProperty("MANUFACTURER");
            String model = LogRequest.getBuildProperty("MODEL");
            String product = LogRequest.getBuildProperty("PRODUCT");
            // For example release "4.4" yields maker|model|product|ANDROID4.4; a property read
            // that fails leaves its segment empty.
            userAgent = manufacturer + "|" + model + "|" + product + "|ANDROID" + Build.VERSION.RELEASE;

            try {
                PackageInfo packageInfo = PhoneShowApplication.getInstance().getPackageManager().getPackageInfo(PhoneShowApplication.getInstance().getPackageName(), 0);
                appVersionName = packageInfo.versionName;
                appVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    
    
    /**
     * @return 请求地址
     */
    public final String buildUrl() {
        // The pattern gives 17 digits at millisecond resolution; the same string goes into ts and
        // into the token, so each URL carries a matching pair.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        // Token is the lowercase hex MD5 of protocolId, the timestamp and signKey, joined with no
        // separator.
        String token = Md5Util.md5Hex(protocolId + timeStamp + signKey);

        // gzip=1 matches the body produced by buildCompressedPayload.
        return Uri.parse(baseUrl).buildUpon().appendQueryParameter("proid", protocolId).appendQueryParameter("cnid", channelId)
                .appendQueryParameter("gzip", "1").appendQueryParameter("ts", timeStamp).appendQueryParameter("tk", token).toString();
    }

    /**
     * 构建待压缩的内容
     * @return 压缩结果
     */
    public final byte[] buildCompressedPayload() {
        String json = buildJsonPayload();
        try {
            byte[] jsonBytes = json.getBytes("utf-8");
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            byteOutputStream.write(jsonBytes);

            // The JSON is encoded as UTF-8, then gzip-compressed through GzipUtil.
            ByteArrayOutputStream outputStream = GzipUtil.compress(byteOutputStream);
            byte[] compressed = outputStream.toByteArray();

            byteOutputStream.close();
            outputStream.close();

            return compressed;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught encoding or I/O error.
        return null;
    }

    private static String getBuildProperty(String propertyName) {
        String value = "";
        try {
            // getField finds a public field of Build by name; get ignores the instance passed
            // because these Build fields are static.
            Field field = Build.class.getField(propertyName);
            Build build = new Build();
            if (field != null) {
                Object fieldValue = field.get(build);
                // A missing field or null value throws, and the catch turns that into an empty
                // string.
                value = fieldValue.toString();
            }
            return value;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * 构建JSON用户输出
     * @return JSON
     */
    private String buildJsonPayload() {
        String result = null;
        try {
            JSONArray logJsonArray = new JSONArray();

            // A null or empty list leaves log as an empty array.
            if (null != logs && logs.isEmpty() == false) {
                logJsonArray.addAll(logs);
            }

            JSONObject commonObject = new JSONObject();
            commonObject.put("ops", "2");
            commonObject.put("appcode", appCode);
            commonObject.put("osid", "Android");
            commonObject.put("imsi", subscriberId);
            commonObject.put("apv", appVersionName);
            commonObject.put("imei", deviceId);
            commonObject.put("ua", userAgent);

            // net is 2 on Wi-Fi and 3 on mobile data; with no active network or any other type the
            // key is left out.
            ConnectivityManager manager = (ConnectivityManager) PhoneShowApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (null != networkInfo) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    commonObject.put("net", "2");
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    commonObject.put("net", "3");
                }
            }

            JSONObject rootObject = new JSONObject();
            rootObject.put("cm", commonObject);
            rootObject.put("log", logJsonArray);

            // Stays null if anything above threw, including OutOfMemoryError on a large log list.
            result = rootObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return result;
    }
}
