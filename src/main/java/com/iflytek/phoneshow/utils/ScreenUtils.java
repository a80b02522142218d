/*
 * Lazily created single instance that records the display size and density once and derives scale
 * factors against a 320×480 design.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
	private static ScreenUtils instance;

	// 设计图的宽度
	public final int designWidth = 320;
	public int designHeight = 480;
	public final float fontSize = 14;
	public float heightScale = 1.0F;
	public float widthScale = 1.0F;
	public float fontScale = 1.0F;
	public int densityDpi = 0;
	private int screenWidth;
	private int screenHeight;

	private ScreenUtils(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		densityDpi = dm.densityDpi;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		widthScale = 1.0F;
		heightScale = 1.0F;
		// Example: a 720×1280 screen gives widthScale 2.25, heightScale about 2.667 and fontScale
		// 2.25, since font scaling follows width; exactly 320×480 keeps all three at 1.
		if ((dm.widthPixels == designWidth) && (dm.heightPixels == designHeight)) {
			widthScale = 1.0F;
			heightScale = 1.0F;
		} else {
			heightScale = (float) (screenHeight * 1.0 / designHeight);
			widthScale = (float) (screenWidth * 1.0 / designWidth);
			fontScale = widthScale;
		}

	}

	public static ScreenUtils getInstance(Context context) {
		// Values come from the first caller's context and are never refreshed, so later rotation
		// or size changes are not reflected.
		if (instance == null) {
			instance = new ScreenUtils(context);
		}
		return instance;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

}
