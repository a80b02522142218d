/*
 * Drags a floating window up and down the screen; this layout is the root view of that window. On
 * each move it sets the window's y through WindowManager.updateViewLayout, clamped between the top
 * and the lowest on-screen position. The position is saved to preferences on detach and restored
 * on attach. When snapToEdge is off and the window is pinned at the top, the first child shifts
 * inside the layout instead. The layout's own params must be WindowManager.LayoutParams, and it
 * must hold at least one child.
 */
package com.iflytek.phoneshow.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.PreferenceStore;

@SuppressLint("ClickableViewAccessibility")
public class DraggableFrameLayout extends AbsoluteLayout {

	WindowManager windowManager;

	AbsoluteLayout.LayoutParams childParams;

	private float downX;

	private float downY;

	private float downRawX;

	private float downRawY;

	private float rawX;

	private float rawY;

	private boolean draggable = true;

	private View childView;

	/**
	 * Counts move events so the child is repositioned only on every second one.
	 */
	int moveCount = 0;

	/**
	 * Bounds for the window's y. They are computed on the first move and kept afterwards.
	 */
	private int minY = -1;

	private int maxY = -1;

	/**
	 * True stops the window at the top edge. False lets the child keep sliding upward within it.
	 */
	private boolean snapToEdge = true;

	/**
	 * Last window position, saved to preferences on detach and read back on attach.
	 */
	private int savedX, savedY;

	public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DraggableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraggableFrameLayout(Context context) {
		super(context);
	}

	public final void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// With dragging off, touches get the normal AbsoluteLayout handling.
		if (!draggable) {
			return super.onTouchEvent(event);
		}

		if (childView == null) {
			childView = getChildAt(0);
			childParams = (AbsoluteLayout.LayoutParams) childView.getLayoutParams();
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Subtracting the child's current shift keeps the drag anchored to the same point of
			// the child after it has slid.
			downY = event.getY() - childParams.y;
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();

			if (minY == -1) {
				minY = 0;
			}

			if (maxY == -1) {
				WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				// For example, a 1920-pixel display, a 300-pixel view and a 60-pixel status bar
				// give maxY 1560.
				maxY = manager.getDefaultDisplay().getHeight() - getHeight() - getStatusBarHeight();
			}
			if (childView == null) {
				childView = getChildAt(0);
				childParams = (AbsoluteLayout.LayoutParams) childView.getLayoutParams();
			}

			// Only y moves the window. x is computed and saved but never applied.
			int currentX = (int) (rawX - downX);
			int currentY = (int) (rawY - downY);
			if (currentY <= minY) {
				currentY = minY;
			} else if (currentY >= maxY) {
				currentY = maxY;
			}
			if (windowManager == null) {
				windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(
						Context.WINDOW_SERVICE);
			}
			WindowManager.LayoutParams windowLayout = (WindowManager.LayoutParams) getLayoutParams();
			windowLayout.y = currentY;
			windowManager.updateViewLayout(this, windowLayout);
			savedX = currentX;
			savedY = currentY;

			if (currentY == minY) {
				if (!snapToEdge) {
					// let the child slide out of the top edge, by at most 70% of its height
					int top = (int) (rawY - downY);
					// For a 200-pixel child the offset is 140, so a top of -180 is clamped to
					// -140.
					int offset = (int) (childView.getHeight() * 0.7f);
					if (Math.abs(top) > offset) {
						if (top < 0) {
							top = -offset;
						} else {
							top = offset;
						}
					}
					if (moveCount % 2 == 0) {
						childParams.y = top;
						childView.setLayoutParams(childParams);
					}
					moveCount++;
				}
			} else if (currentY != maxY) {
				if (moveCount % 2 == 0 && childParams.y != 0) {
					childParams.y = 0;
					childView.setLayoutParams(childParams);
				}
				moveCount++;
			}
			break;
		}

		// Returning true consumes every event, including up and cancel, which need no handling.
		return true;
	}

	public final void setSnapToEdge(boolean snapToEdge) {
		this.snapToEdge = snapToEdge;
	}

	/**
	 * Static, so the height is looked up once and shared by every instance.
	 */
	private static int cachedStatusBarHeight = -1;

	private int getStatusBarHeight() {
		if (cachedStatusBarHeight == -1) {
			cachedStatusBarHeight = CommonUtils.getStatusBarHeight(getContext());
		}
		return cachedStatusBarHeight;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PreferenceStore.getInstance(getContext()).putInt("phone_show_window_position_x", savedX);
		PreferenceStore.getInstance(getContext()).putInt("phone_show_window_position_y", savedY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Both default to 0 the first time. Only y is applied to the window.
		savedX = PreferenceStore.getInstance(getContext()).getInt("phone_show_window_position_x", 0);
		savedY = PreferenceStore.getInstance(getContext()).getInt("phone_show_window_position_y", 0);
		if (windowManager == null) {
			windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		WindowManager.LayoutParams windowLayout = (WindowManager.LayoutParams) getLayoutParams();
		windowLayout.y = savedY;
		windowManager.updateViewLayout(this, windowLayout);
	}

}
