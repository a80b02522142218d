/*
 * Supplies the API server address and builds versioned request keys by joining a base name, "_v"
 * and a version, so each key getter returns a fixed string; the two static fields are mutable and
 * shared process-wide.
 */
package com.iflytek.phoneshow.api2;

import java.util.HashMap;
import java.util.Map;

public final class ApiUrls {

    public static String defaultPrefix = "phone_show_def";
    
    public static Map<String, String> urlCache = new HashMap<String, String>();

    public static final String getServerUrl() {
        return "http://api.example/CallShowApi/do";
    }

    public static final String getFallbackUrl() {
        return "";
    }

    /**
     * For example "base.tag_list" and "1.0" give "base.tag_list_v1.0".
     */
    private static String buildVersionedKey(String x, String v) {
        return x + "_v" + v;
    }

    public static final String getTagListKey() {
        return buildVersionedKey("base.tag_list", "1.0");
    }

    public static final String getCallShowListKey() {
        return buildVersionedKey("base.call_show_list", "1.0");
    }

    public static final String getTelNoVersionKey() {
        return buildVersionedKey("base.tel_no_version_info", "1.0");
    }

    public static final String getCallShowUseKey() {
        return buildVersionedKey("base.call_show_use", "1.0");
    }
    
    public static final String getCallShowShowKey() {
        return buildVersionedKey("base.call_show_show", "1.0");
    }
    
}
