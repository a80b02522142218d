/*
 * Runs in the background to show a theme window for incoming calls. onCreate registers the service
 * on the bus and attaches CallStateListener. On ringing, showThemeWindow builds a ThemeShowView,
 * starts TelNoQueryTask and ContactNameQueryTask to fill the shared searchResult, and posts
 * ShowViewTask to show the view 3000 ms later. Results posted on the bus are handled by
 * onEventMainThread, which binds them to any current floating view.
 */
package com.iflytek.phoneshow.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.iflytek.phoneshow.Strings;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.LogUtils;
import com.iflytek.phoneshow.views.ThemeShowView;

public class CallShowService extends Service {
	final static String TAG = CallShowService.class.getName();
	/**
	 * Last call state handled by CallStateListener; -1 means no state has been seen yet.
	 */
	int callState = -1;
	private final String contactUri = "content://com.android.contacts/data/phones/filter/";
	/**
	 * Filled by both lookup tasks in the background; ShowViewTask binds whatever it holds when the
	 * window appears.
	 */
	SearchResultEvent searchResult;

	static final int NOTIFICATION_ID = 21111;
	/**
	 * 启动服务
	 * 
	 * @param context
	 */
	public synchronized static void start(final Context context) {
		Intent intent = new Intent(context, CallShowService.class);
		context.startService(intent);

	}

	/**
	 * 停止服务
	 * 
	 * @param context
	 */
	public synchronized static void stop(final Context context) {

		Intent intent = new Intent(context, CallShowService.class);
		context.stopService(intent);
	}

	public CallShowService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service after killing it.
		return Service.START_STICKY;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Below API 18 the service stays in the foreground for its whole life with a blank
		// notification. From API 18 on, CallStateListener enters the foreground only while the
		// phone is ringing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startForeground(NOTIFICATION_ID, new Notification());
		}

		LogUtils.log(TAG, "CallShowService onCreate:" + this);
		// 初始化API
		PhoneShowAPI.initDefault(this.getApplicationContext());
		// 注册Eventbus事件
		BusHolder.getBus().register(this);
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		/**
		 * 设置电话状态侦听
		 */
		telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销Eventbus
		BusHolder.getBus().unregister(CallShowService.this);
		/**
		 * 解除电话状态侦听
		 */
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		telMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		// Restarts itself, so stop() yields a fresh instance that registers again in onCreate.
		start(this.getApplicationContext());
		LogUtils.log(TAG, "CallShowService onDestory:" + this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Holds the delayed ShowViewTask; CallStateListener clears it on idle and on offhook.
	 */
	Handler handler = new Handler();

	/**
	 * 设置侦听，播放相关主题视频
	 */
	private PhoneStateListener phoneStateListener = new CallStateListener(this);

	/**
	 * 显示视频
	 */
	public final void showThemeWindow(String number) {
		LogUtils.log(TAG, "showPhoneShowWindow");
		WindowManager wm = (WindowManager) CallShowService.this
				.getApplicationContext().getSystemService(WINDOW_SERVICE);
		int rotation_val = wm.getDefaultDisplay().getRotation();
		// In landscape, nothing is shown for this call.
		if (rotation_val == Surface.ROTATION_90
				|| rotation_val == Surface.ROTATION_270) {
			// 横屏不操作
			return;
		}

		// 如果屏幕竖屏
		ThemeDetailInfo recordModel = ThemeRepository.getInstance()
				.loadCurrentTheme();
		if (null == recordModel) {
			return;
		}
		// 初始化搜索结果
		searchResult = new SearchResultEvent(this);
		searchResult.setName(number);
		new TelNoQueryTask(this).execute(new String[] { number });
		new ContactNameQueryTask(this).execute(new String[] { number });
		ThemeShowView view = new ThemeShowView(
				CallShowService.this.getApplicationContext());
		view.setShowType(ThemeShowView.Type.CALLER_INFO);
		view.setPhoneNumber(number);
		view.setSubtitle("");

		// 添加点击关闭事件响应
		view.setCloseListener(new ViewClickListener(this));

		// The delayed show and the statistics event happen only when showThemeInDir accepts the
		// directory for the theme's uuid.
		if (view.showThemeInDir(FilePaths.getFilePath(recordModel.uuid))) {
			handler.postDelayed(new ShowViewTask(this, view), 3000);
			PhoneShowAPI.EventStatistics event = new PhoneShowAPI.EventStatistics(
					"action_phone_show_call_and_show");
			BusHolder.getBus().post(event);
		}
	}

	/**
	 * Results that arrive before the view is shown are kept in searchResult, which ShowViewTask
	 * binds when it shows the view.
	 */
	public void onEventMainThread(SearchResultEvent result) {
		searchResult = result;
		ThemeShowView view = FloatingPreviewManager.getCurrentView();
		bindSearchResult(view, result);
	}

	/**
	 * An empty or null name puts the no_contact_name string in the number slot.
	 */
	final void bindSearchResult(ThemeShowView view, SearchResultEvent result) {
		if (view == null) {
			return;
		}

		if (!TextUtils.isEmpty(result.getName())) {
			view.setPhoneNumber(result.getName());
		} else {
			view.setPhoneNumber(getApplicationContext().getString(
					Strings.no_contact_name));
		}
		// 有归属城市时在城市后附加号码类型
		if (result.getCity() != null) {
			StringBuffer city = new StringBuffer(result.getCity());
			if (!TextUtils.isEmpty(city)) {
				int type = result.getType();
				String telTypeRes = "";
				switch (type) {
				case 1:
					telTypeRes = getApplicationContext().getString(
							Strings.tel_type_1_suffix);
					break;
				case 2:
					telTypeRes = getApplicationContext().getString(
							Strings.tel_type_2_suffix);
					break;
				case 3:
					telTypeRes = getApplicationContext().getString(
							Strings.tel_type_3_suffix);
					break;
				}
				city.append(telTypeRes);
			}
			view.setSubtitle(city.toString());
		}
	}
}
