package com.iflytek.phoneshow.utils;

import android.graphics.Bitmap;

import com.iflytek.phoneshow.resource.StoragePaths;

import java.io.File;
import java.io.IOException;

public final class BitmapProcessor {

	/**
	 * A blurred copy: the bitmap shrunk to a quarter, box-blurred across and down, then scaled
	 * back to its size.
	 */
	public static Bitmap fastBlur(Bitmap source) {
		int w = Math.max(1, source.getWidth() / 4);
		int h = Math.max(1, source.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		boxBlur(pixels, w, h, 1, w, 6);
		boxBlur(pixels, h, w, w, 1, 6);
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
	}

	/**
	 * Averages each pixel with its neighbours within radius along one direction: count lines of
	 * length pixels, step apart within a line, lineStep apart between lines.
	 */
	private static void boxBlur(int[] pixels, int length, int count, int step, int lineStep, int radius) {
		int[] line = new int[length];
		for (int l = 0; l < count; l++) {
			int start = l * lineStep;
			for (int i = 0; i < length; i++) {
				line[i] = pixels[start + i * step];
			}
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
					a += line[k] >>> 24;
					r += (line[k] >> 16) & 0xff;
					g += (line[k] >> 8) & 0xff;
					b += line[k] & 0xff;
				}
				pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}

	/** Scaled so that the shorter side is 350 pixels. */
	public static Bitmap scaleTo350(Bitmap bitmap) {
		float scale = 350F / Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/** Crops the centre square, as the crop page's square output, and saves it. */
	public static String cropAndSaveJpeg(Bitmap bitmap, String key) throws IOException {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return saveJpeg(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size), key);
	}

	/** Saves the bitmap as a JPEG named key in the app's image folder and returns its path. */
	public static String saveJpeg(Bitmap bitmap, String key) throws IOException {
		File file = new File(StoragePaths.getAppStorageDir() + key);
		file.getParentFile().mkdirs();
		if (!FileUtils.saveBitmap(bitmap, file)) {
			throw new IOException("cannot write " + file);
		}
		return file.getAbsolutePath();
	}
}
