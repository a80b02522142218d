/*
 * Holds the int ids of the two hint animations that CropPage loads for its hint's fade-in and
 * fade-out.
 */
package com.iflytek.phoneshow;

public final class AnimRes {

    public static final int hintFadeIn = 2130968577;
    public static final int hintFadeOut = 2130968579;
}
