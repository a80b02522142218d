// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the listener a com.b.a.d_2 database is opened with; it has no members.
package com.b.a;

public interface f_2 {
}
