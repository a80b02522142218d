// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the column a field is stored in, read by com.b.a.d_2.
package com.b.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
    String a();
}
