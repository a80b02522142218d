// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the view-injection annotation: the field gets the view whose id resource is named a(); see
// com.inject.view.ViewInjector.
package com.b.a.h.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e {
    String a();
}
