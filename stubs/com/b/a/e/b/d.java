// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the HTTP method of a com.b.a.h_2 request, handed on to HttpURLConnection.setRequestMethod.
package com.b.a.e.b;

public enum d {
    GET, POST
}
