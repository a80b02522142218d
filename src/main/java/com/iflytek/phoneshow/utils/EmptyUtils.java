/*
 * Emptiness checks for strings, arrays, collections and maps in which null always counts as empty.
 */
package com.iflytek.phoneshow.utils;

import java.util.Collection;
import java.util.Map;

/**
 * An utility class.
 * 
 */
public final class EmptyUtils {

    public static boolean isEmpty(String str) {
        return length(str) == 0;
    }

    public static boolean isNotEmpty(String str) {
        return length(str) > 0;
    }

    public static boolean isEmpty(Object[] objs) {
        // A null array is treated as length 0, so isEmpty on a null array is true.
        final int length = objs != null ? objs.length : 0;
        return length == 0;
    }

    public static boolean isEmpty(Collection<?> objs) {
        return objs == null || objs.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> objs) {
        return objs != null && !objs.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Maps null to 0 so both string checks agree: isEmpty(null) is true, isNotEmpty(null) is
     * false, and a single space counts as not empty.
     */
    private static int length(String str) {
        return str != null ? str.length() : 0;
    }
}
