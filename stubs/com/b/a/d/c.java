// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the HTTP failure handed to a request's callback (bad status or an IOException from HttpURLConnection).
package com.b.a.d;

public class c extends Exception {
    public c(String message, Throwable cause) {
        super(message, cause);
    }
}
