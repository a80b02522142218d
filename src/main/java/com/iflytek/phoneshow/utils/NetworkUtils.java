/*
 * Lazily created single instance that holds the connectivity service and reports whether a Wi-Fi
 * network is available.
 */
package com.iflytek.phoneshow.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
@SuppressLint("DefaultLocale")
public final class NetworkUtils {

    private ConnectivityManager connectivityManager;

    private Context context;

    private static NetworkUtils instance;

    private NetworkUtils(Context context) {
        // 内存管理记录上下文
        this.context = context.getApplicationContext();
        // The service is looked up once and reused for every later query.
        connectivityManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    public final boolean isWifiAvailable() {
        boolean result = false;

        if (context != null) {
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A device without Wi-Fi info gives null here, which counts as unavailable;
            // isAvailable reports that connectivity is possible, not that it is connected.
            result = netInfo != null ? netInfo.isAvailable() : false;
        }
        return result;
    }
}
