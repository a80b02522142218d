/*
 * Holds int constants; dialogTheme takes its value from the generated R.style class instead of a
 * literal.
 */
package com.iflytek.phoneshow;

public final class ColorRes {

    public static final int colorItemChecked = 2131099652;
    public static final int colorRed = 2131099655;
    public static final int dialogTheme = R.style.dialogTheme;
}
