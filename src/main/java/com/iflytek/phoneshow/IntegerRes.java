/*
 * Holds two int constants: one literal and one copied from the generated R.color class.
 */
package com.iflytek.phoneshow;

public final class IntegerRes {

    public static final int hintDisplayDuration = 2131230721;
    public static final int titleBarColor = R.color.titleBarColor;
}
