/*
 * Holds two int constants; switchStyle takes the generated R.attr value instead of a literal.
 */
package com.iflytek.phoneshow;

public final class AttrRes {

    public static final int colorGlow = 2130772038;
    public static final int switchStyle = R.attr.switchStyle;
}
