/*
 * Bridges the end of an animation to FloatingPreviewManager.removeView and keeps the context and
 * view that call needs. The start and repeat callbacks do nothing, so only the end of the
 * animation matters.
 */
package com.iflytek.phoneshow.phoneloc;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the preview window's view once its fade-out has ended.
 */
final class RemoveOnAnimationEndListener implements Animation.AnimationListener {
	final Context context;
	final View view;

	RemoveOnAnimationEndListener(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		FloatingPreviewManager.removeView(context, view);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
