package com.iflytek.phoneshow.adapter.item;

import android.view.View;

import com.b.a.k;
import com.iflytek.phoneshow.adapter.ListItem;

public abstract class AbstractItem implements ListItem {

	@Override
	public void initView(View parentView) {
		// Subclasses that override initView call this first, as ThemeItem does before it uses its
		// view fields.
		k.a(this, parentView);
	}
	
}
