/*
 * Sets up the app process: on creation it keeps itself as the static instance, starts PhoneShowAPI
 * with its context and registers on the shared bus, so that each statistics event posted there
 * reaches onEvent and is uploaded.
 */
package com.iflytek.phoneshow.app;

import android.app.Application;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.app.stats.LogRecord;
import com.iflytek.phoneshow.app.stats.LogUploader;
import com.iflytek.phoneshow.phoneloc.BusHolder;

import org.json.JSONObject;

public class PhoneShowApplication extends Application {

	private static PhoneShowApplication instance;

	public static PhoneShowApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PhoneShowAPI.initDefault(this);
		BusHolder.getBus().register(this);
	}

	/** Uploads each statistics event: its action as the event name, its extras as the detail. */
	public void onEvent(PhoneShowAPI.EventStatistics event) {
		// Only the action and the extras are filled; the extras go in as a JSON object string, and
		// the other six arguments are null.
		LogUploader.upload(new LogRecord(null, event.action, null, null, null, null, null,
				event.extras == null ? null : new JSONObject(event.extras).toString()));
	}
}
