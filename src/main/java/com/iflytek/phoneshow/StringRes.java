/*
 * Holds one int constant, appName, given as a literal.
 */
package com.iflytek.phoneshow;

public final class StringRes {

    public static final int appName = 2131034112;
}
