// Stands for the JSON library's field/getter annotation; c() false marks a property as not to be
// serialized. No JSON call in the app serializes an annotated class, so nothing hands it on.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface b {
    boolean c() default true;
}
