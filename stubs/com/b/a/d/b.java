// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the checked database failure; it wraps the android.database.SQLException that caused it.
package com.b.a.d;

public class b extends Exception {
    public b(Throwable cause) {
        super(cause);
    }
}
