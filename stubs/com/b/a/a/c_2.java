// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the display options of the image loader com.b.a.a_2.
package com.b.a.a;

import android.graphics.drawable.Drawable;

public class c_2 {
    public Drawable loading;
    public Drawable failed;
    public com.b.a.a.b.g maxSize;

    /** Shown while loading. */
    public void b(Drawable drawable) {
        loading = drawable;
    }

    /** Shown when loading fails. */
    public void a(Drawable drawable) {
        failed = drawable;
    }

    public void a(com.b.a.a.b.g size) {
        maxSize = size;
    }

    public Drawable d() {
        return loading;
    }
}
