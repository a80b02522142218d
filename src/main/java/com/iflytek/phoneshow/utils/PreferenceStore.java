/*
 * Reads and writes typed values in the private preferences file phone_show. Each instance only
 * wraps the SharedPreferences object. Writes use apply, so they return at once and reach disk in
 * the background.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public final class PreferenceStore {

	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		// The application context is used, so a store made from an activity does not hold on to
		// that activity.
		prefs = context.getApplicationContext().getSharedPreferences("phone_show", Context.MODE_PRIVATE);
	}

	/** The system caches the preferences, so each call wraps the same store. */
	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context);
	}

	public long getLong(String key) {
		// A key that was never written reads as 0.
		return prefs.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setBooleanTrue(String key) {
		prefs.edit().putBoolean(key, true).apply();
	}
}
