/*
 * Turns telephony call-state reports into window and statistics actions for the owning
 * CallShowService, using the service's callState to ignore repeated reports of the same state.
 * Ringing puts the service in the foreground, shows the theme window and posts a ringing event.
 * Offhook hides the window and posts an offhook event. Idle hides the window, leaves the
 * foreground, posts an end event chosen by the previous state and, on Wi-Fi, calls
 * checkUpdateIfStale.
 */
package com.iflytek.phoneshow.service;

import android.app.Notification;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.phoneshow.Strings;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;
import com.iflytek.phoneshow.phoneloc.PhoneNumberLocManager;
import com.iflytek.phoneshow.utils.LogUtils;
import com.iflytek.phoneshow.utils.NetworkUtils;

import java.util.HashMap;

final class CallStateListener extends PhoneStateListener {
	final CallShowService service;

	CallStateListener(CallShowService service) {
		this.service = service;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		LogUtils.log(CallShowService.TAG, "state:" + state + ","
				+ incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// From API 18 on, the service is in the foreground only while ringing, so idle removes
			// that state together with its notification.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				service.stopForeground(true);
			}
			// Hiding runs before the repeat check, so every idle report closes the window, and
			// a window still waiting to be shown is dropped.
			service.handler.removeCallbacksAndMessages(null);
			FloatingPreviewManager.hide(
					service.getApplication().getApplicationContext());

			// 挂机
			if (service.callState == TelephonyManager.CALL_STATE_IDLE) {
				break;
			}
			// 挂机之前的状态
			int prevState = service.callState;
			LogUtils.log(CallShowService.TAG, "PhoneState : CALL_STATE_IDLE");
			service.callState = TelephonyManager.CALL_STATE_IDLE;
			// A prevState of -1 means this is the first report since the service started, so no
			// call has ended and no event is posted. An idle after offhook and an idle after
			// ringing post different actions.
			if (prevState != -1) {
				String action;
				if (prevState == TelephonyManager.CALL_STATE_OFFHOOK) {
					action = "action_phone_show_call_idle_and_offhook";
				} else {
					action = "action_phone_show_call_idle";
				}
				java.util.Map<String, Object> map = new HashMap<String, Object>();
				map.put("extra_phone_number",
						incomingNumber);
				PhoneShowAPI.EventStatistics event = new PhoneShowAPI.EventStatistics(
						action, map);
				BusHolder.getBus().post(event);
			}
			// The update check runs only on Wi-Fi and receives a CallShowListener as its
			// completion callback.
			if (NetworkUtils.getInstance(
					service.getApplicationContext())
					.isWifiAvailable()) {
				PhoneNumberLocManager.getInstance(
						service.getApplicationContext())
						.checkUpdateIfStale(
								new CallShowListener(service));
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// 响铃
			if (service.callState == TelephonyManager.CALL_STATE_RINGING) {
				break;
			}

			// Entering the foreground shows a notification whose text is call_show_notice
			// formatted with the app name.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				service.startForeground(CallShowService.NOTIFICATION_ID,
						new Notification.Builder(
								service.getApplicationContext())
								.setContentText(
										service.getApplicationContext()
												.getString(Strings.call_show_notice,
														service.getApplicationContext()
																.getString(Strings.app_name)))
								.build());
			}

			LogUtils.log(CallShowService.TAG, "PhoneState : CALL_STATE_RINGING");
			service.callState = TelephonyManager.CALL_STATE_RINGING;

			// callState is set before the window is shown, so a repeated ringing report during the
			// 3000 ms delay is ignored and does not queue a second window.
			service.showThemeWindow(incomingNumber);

			java.util.Map<String, Object> map = new HashMap<String, Object>();
			map.put("extra_phone_number",
					incomingNumber);
			PhoneShowAPI.EventStatistics event = new PhoneShowAPI.EventStatistics(
					"action_phone_show_call_ringing",
					map);
			BusHolder.getBus().post(event);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// 接听
			if (service.callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				break;
			}

			LogUtils.log(CallShowService.TAG, "PhoneState : CALL_STATE_OFFHOOK");
			service.callState = TelephonyManager.CALL_STATE_OFFHOOK;
			// Answering closes the floating window, or drops the one still waiting to be shown.
			service.handler.removeCallbacksAndMessages(null);
			FloatingPreviewManager.hide(
					service.getApplication().getApplicationContext());

			// map and event were declared under the ringing case; the whole switch shares one
			// scope, so they are assigned afresh here instead of being declared again.
			map = new HashMap<String, Object>();
			map.put("extra_phone_number",
					incomingNumber);
			event = new PhoneShowAPI.EventStatistics(
					"action_phone_show_call_offhook",
					map);
			BusHolder.getBus().post(event);
			break;
		}
	}
}
