package com.iflytek.phoneshow;

/**
 * Exposes the id of the raw resource telno from the generated R class.
 */
public final class RawRes {

    public static final int telno = R.raw.telno;
}
