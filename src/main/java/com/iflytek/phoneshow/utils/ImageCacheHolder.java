package com.iflytek.phoneshow.utils;

import android.content.Context;

import com.b.a.a_2;

/**
 * Holds the one image loader the pages share.
 */
public final class ImageCacheHolder {

    private static a_2 cache;

    public static synchronized a_2 getCache(Context context) {
        if (cache == null) {
            cache = new a_2();
        }
        return cache;
    }

    /** Drops the shared loader; the next getCache makes a new one. */
    public static synchronized void resetCache() {
        cache = null;
    }
}
