// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the parameters of a com.b.a.h_2 request: request headers and form body fields.
package com.b.a.e;

import java.util.ArrayList;
import java.util.List;

public class f {
    public final List<String[]> headers = new ArrayList<>();
    public final List<String[]> fields = new ArrayList<>();

    /** Adds a request header. */
    public void a(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** Adds a form body field. */
    public void b(String name, String value) {
        fields.add(new String[]{name, value});
    }
}
