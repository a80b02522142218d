// Stands for the JSON library's object serializer writing into a bo; hands on to
// com.alibaba.fastjson.serializer.JSONSerializer. Enums are written as their ordinals unless
// WriteEnumUsingToString is turned on (fastjson writes names by default, so that is turned off here).
package com.a.a.d;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class at extends JSONSerializer {

    public at(bo out) {
        super(out.writer);
        config(SerializerFeature.WriteEnumUsingName, false);
    }

    public void a(bp feature, boolean state) {
        config(feature.feature(), state);
    }

    public void c(Object object) {
        write(object);
    }
}
