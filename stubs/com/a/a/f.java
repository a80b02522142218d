// Stands for the JSON library's reader over a character stream; hands on to
// com.alibaba.fastjson.JSONReader (close() is its own).
package com.a.a;

import com.alibaba.fastjson.JSONReader;

import java.io.Reader;

public class f extends JSONReader {

    public f(Reader reader) {
        super(reader);
    }

    /** Parses the whole document and gives it back as JSON text. */
    public String a() {
        return readString();
    }
}
