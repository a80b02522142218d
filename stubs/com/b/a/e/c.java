// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the handle of a running download of com.b.a.h_2; a() cancels it.
package com.b.a.e;

public interface c<T> {
    void a();
}
