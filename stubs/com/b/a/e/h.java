// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the result of a com.b.a.h_2 request: the response body text or the downloaded file.
package com.b.a.e;

public class h<T> {
    public final T a;

    public h(T result) {
        a = result;
    }
}
