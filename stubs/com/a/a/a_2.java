// Stands for the JSON library's static entry points (parse text, bind to classes, convert objects to
// JSON values); hands on to com.alibaba.fastjson.JSON.
package com.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

public final class a_2 {

    public static e_2 a(String text) {
        return e_2.a(text);
    }

    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    /** A map or bean becomes a JSON object, a collection a JSON array; toString gives the JSON text. */
    public static Object b(Object javaObject) {
        return JSON.toJSON(javaObject);
    }
}
