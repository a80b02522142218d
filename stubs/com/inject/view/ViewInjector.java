// Small replacement for the outside view-injection utility (bundled with an obfuscated HTTP / database /
// image-loading library): sets each field annotated @com.b.a.h.a.e of the target's class and
// superclasses from the view whose id resource has that name, through Resources.getIdentifier and
// findViewById.
package com.inject.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public final class ViewInjector {

    public static void inject(Object target, View root) {
        inject(target, root, root.getContext());
    }

    public static void inject(Object target, Activity activity) {
        inject(target, activity.getWindow().getDecorView(), activity);
    }

    private static void inject(Object target, View root, Context context) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                com.b.a.h.a.e name = field.getAnnotation(com.b.a.h.a.e.class);
                if (name == null) continue;
                int id = context.getResources().getIdentifier(name.a(), "id", context.getPackageName());
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
