// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the callback of the image loader com.b.a.a_2, called on the Android main thread.
package com.b.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class a_2<T extends View> {
    /** Loaded. */
    public abstract void a(T view, Bitmap bitmap, com.b.a.a.c_2 options);

    /** Failed; drawable is the options' failure drawable. */
    public abstract void a(T view, Drawable drawable);
}
