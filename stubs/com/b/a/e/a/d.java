// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// a request's callback; com.b.a.h_2 calls it on the Android main thread.
package com.b.a.e.a;

public abstract class d<T> {
    /** Success. */
    public abstract void a(com.b.a.e.h<T> result);

    /** Failure. */
    public abstract void a(com.b.a.d.c error, String msg);

    /** Download progress. */
    public void a(long total, long current, boolean isUploading) {
    }

    /** Cancelled through the handle com.b.a.e.c. */
    public void a() {
    }
}
