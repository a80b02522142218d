package com.iflytek.phoneshow.utils;

import android.util.Base64;

public final class Base64Utils {

	/** Base64 on one line, without line breaks. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
