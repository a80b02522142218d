/*
 * Shows a ThemeShowView as a floating overlay window and removes it again. show wraps the view in
 * a DraggableFrameLayout, adds it through a WindowManager cached from the application context, and
 * records the container in currentLayout. hide looks that container up and removes it, with or
 * without a fade. Only one overlay is tracked at a time, since show dismisses the previous one
 * first.
 */
package com.iflytek.phoneshow.phoneloc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.utils.AppOpsUtils;
import com.iflytek.phoneshow.utils.PermissionState;
import com.iflytek.phoneshow.views.DraggableFrameLayout;
import com.iflytek.phoneshow.views.ThemeShowView;

public final class FloatingPreviewManager {
	static WindowManager windowManager;

	private static void ensureWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	/**
	 * 显示预览视图
	 * 
	 * @param allowDrag
	 *            是否允许拖动控件
	 */

	public static void show(Context context, ThemeShowView view,
			boolean allowDrag) {
		if (view != null) {
			ensureWindowManager(context);
			// Dismissed without a fade, the previous container is removed at once before the new
			// one is added.
			dismiss(context, false);
			DraggableFrameLayout container = new DraggableFrameLayout(context);
			container.setDraggable(allowDrag);
			container.setSnapToEdge(PhoneShowAPI.isDragScreenLimit());
			container.addView(view,
					new AbsoluteLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
			currentLayout = container;

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			if (AppOpsUtils.checkOp(context, 24) != PermissionState.ALLOWED) {
				params.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
			params.format = PixelFormat.RGBA_8888;
			// FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach windows below, and
			// FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus.
			int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			params.flags = flags;
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.x = 0;
			params.y = 0;
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height, pinned top
			// center.
			params.width = -1;
			params.height = -2;
			windowManager.addView(currentLayout, params);

			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(200);
			view.startAnimation(animation);
		}
	}

	public static void removeView(Context context, View view) {
		if (view == null) {
			return;
		}
		if (view.isShown()) {
			ensureWindowManager(context);
			windowManager.removeView(view);
		}
	}

	public static void hide(Context context) {
		dismiss(context, true);
	}

	// 隐藏预览界面
	private static void dismiss(Context context, boolean animation) {
		if (currentLayout != null) {
			ThemeShowView currentView = getCurrentView();
			// Only image themes, or video on Ice Cream Sandwich and later, fade out over 200 ms
			// and hand the container to RemoveOnAnimationEndListener; everything else is removed
			// at once.
			if (animation
					&& currentView != null
					&& (currentView.getThemeType() == MediaType.SIGNLE_IMAGE
							|| currentView.getThemeType() == MediaType.MULTI_IMAGE || (currentView
							.getThemeType() == MediaType.VIDEO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH))) {
				AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(200);
				currentView.startAnimation(fadeOut);
				fadeOut.setAnimationListener(new RemoveOnAnimationEndListener(context, currentLayout));
			} else {
				removeView(context, currentLayout);
			}
		}
		// currentLayout is cleared right away even while a fade runs, so getCurrentView returns
		// null and a new show can begin immediately.
		currentLayout = null;
	}

	private static View currentLayout = null;

	public static ThemeShowView getCurrentView() {
		// Assumes the container's first child is the ThemeShowView added in show.
		return currentLayout != null ? (ThemeShowView) ((ViewGroup) currentLayout)
				.getChildAt(0)
				: null;
	}

}
