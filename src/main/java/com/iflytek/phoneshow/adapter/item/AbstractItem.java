/*
 * Base ListItem whose initView lets ViewInjector fill this item's view fields from the inflated
 * row.
 */
package com.iflytek.phoneshow.adapter.item;

import android.view.View;

import com.inject.view.ViewInjector;
import com.iflytek.phoneshow.adapter.ListItem;

public abstract class AbstractItem implements ListItem {

	@Override
	public void initView(View parentView) {
		ViewInjector.inject(this, parentView);
	}
	
}
