/*
 * Plain holder that pairs a view with its data, its parent group and an attached flag.
 */
package com.iflytek.phoneshow.views;

import android.view.View;
import android.view.ViewGroup;

final class RecycleItem {
	public View view;
	public Object data;
	public ViewGroup parent;
	public boolean attached;
}
