// Stands for the JSON library's serializer features; each constant hands on to the
// com.alibaba.fastjson.serializer.SerializerFeature of the same name.
package com.a.a.d;

import com.alibaba.fastjson.serializer.SerializerFeature;

public enum bp {
    WriteMapNullValue,
    WriteNonStringKeyAsString,
    WriteNullListAsEmpty,
    WriteNullStringAsEmpty,
    WriteNullNumberAsZero,
    WriteNullBooleanAsFalse,
    WriteEnumUsingToString;

    SerializerFeature feature() {
        return SerializerFeature.valueOf(name());
    }
}
