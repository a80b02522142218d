/*
 * Parses JSON text into the given class with fastjson, giving null for null or empty text or any
 * parse failure.
 */
package com.iflytek.phoneshow.utils;

import com.alibaba.fastjson.JSON;

public final class JsonUtils {

    public static <T> T fromJson(String str, Class<T> c) {
        T result = null;
        if (!EmptyUtils.isEmpty(str)) {
            try {
                result = JSON.parseObject(str, c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
