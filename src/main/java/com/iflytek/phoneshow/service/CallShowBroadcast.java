/*
 * Receives the broadcasts it is registered for, logs each action and starts CallShowService, which
 * then stays running as a sticky service.
 */
package com.iflytek.phoneshow.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.utils.LogUtils;

public class CallShowBroadcast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.log("CallShowBroadcast","action:------"+intent.getAction());
		CallShowService.start(context);
	}
}
