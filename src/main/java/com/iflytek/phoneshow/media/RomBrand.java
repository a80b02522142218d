/*
 * Numbers the ROM makers that RomDetector tells apart, with TYPE_OTHER as the catch-all. values
 * builds a new array on each call, in ascending order, so a caller may change it freely.
 */
package com.iflytek.phoneshow.media;

/**
 * The phone's ROM maker, each 1..values().length.
 */
public final class RomBrand {

	public static final int TYPE_HUAWEI = 1;
	public static final int TYPE_OPPO = 2;
	public static final int TYPE_VIVO = 3;
	public static final int TYPE_XIAOMI = 4;
	public static final int TYPE_SMARTISAN = 5;
	public static final int TYPE_MEIZU = 6;
	public static final int TYPE_SHARP = 7;
	public static final int TYPE_OTHER = 8;

	public static int[] values() {
		return new int[] { TYPE_HUAWEI, TYPE_OPPO, TYPE_VIVO, TYPE_XIAOMI, TYPE_SMARTISAN, TYPE_MEIZU, TYPE_SHARP,
				TYPE_OTHER };
	}
}
