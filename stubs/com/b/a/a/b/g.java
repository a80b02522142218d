// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the largest size an image is decoded at by the loader com.b.a.a_2.
package com.b.a.a.b;

public class g {
    public final int width;
    public final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
