/*
 * Guesses the phone's ROM from system build values. detectRomType matches the maker and brand
 * names against a fixed list, and the MIUI checks read a system property by reflection.
 */
package com.iflytek.phoneshow.utils;

import android.os.Build;

import com.iflytek.phoneshow.media.RomBrand;

public final class RomDetector {

	/** A RomBrand from the maker and brand names. */
	public static int detectRomType() {
		// Maker and brand are joined and lower-cased, so a match on either one counts; for
		// example, a maker of "HUAWEI" becomes "huawei …" and yields TYPE_HUAWEI.
		String name = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		// The checks run in this order, so when the names hold more than one maker, the first in
		// the list wins.
		if (name.contains("huawei") || name.contains("honor")) {
			return RomBrand.TYPE_HUAWEI;
		} else if (name.contains("oppo")) {
			return RomBrand.TYPE_OPPO;
		} else if (name.contains("vivo")) {
			return RomBrand.TYPE_VIVO;
		} else if (name.contains("xiaomi")) {
			return RomBrand.TYPE_XIAOMI;
		} else if (name.contains("smartisan")) {
			return RomBrand.TYPE_SMARTISAN;
		} else if (name.contains("meizu")) {
			return RomBrand.TYPE_MEIZU;
		} else if (name.contains("sharp")) {
			return RomBrand.TYPE_SHARP;
		}
		return RomBrand.TYPE_OTHER;
	}

	public static boolean isMiuiV5() {
		return "V5".equals(miuiVersion());
	}

	public static boolean isMiuiV6() {
		return "V6".equals(miuiVersion());
	}

	/** MIUI's version property, or null off MIUI. */
	private static String miuiVersion() {
		try {
			// SystemProperties is not public API, so it is reached by reflection. Any reflection
			// failure returns null, which makes both MIUI checks false.
			return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
					.invoke(null, "ro.miui.ui.version.name");
		} catch (Exception e) {
			return null;
		}
	}
}
