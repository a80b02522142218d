package com.iflytek.phoneshow.app;

import android.app.Activity;
import android.os.Bundle;

import com.iflytek.phoneshow.crop.HomeActivity;

/**
 * The launcher: opens the home page and finishes.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomeActivity.start(this, false);
		finish();
	}
}
