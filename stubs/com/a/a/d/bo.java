// Stands for the JSON library's serializer output buffer; hands on to
// com.alibaba.fastjson.serializer.SerializeWriter.
package com.a.a.d;

import com.alibaba.fastjson.serializer.SerializeWriter;

public class bo {
    final SerializeWriter writer = new SerializeWriter();

    /** The text written so far. */
    @Override
    public String toString() {
        return writer.toString();
    }

    public void close() {
        writer.close();
    }
}
