// Stands for the JSON library's JSON object (a Map); hands on to com.alibaba.fastjson.JSONObject.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {

    e_2(Map<String, Object> map) {
        super(map);
    }

    public static e_2 a(String text) {
        return new e_2(JSON.parseObject(text).getInnerMap());
    }

    /** The object's JSON text. */
    public String a() {
        return toJSONString();
    }
}
