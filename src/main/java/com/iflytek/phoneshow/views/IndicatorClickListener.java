/*
 * Click handler tied to one indicator position; a click moves the indicator's ViewPager to that
 * stored index.
 */
package com.iflytek.phoneshow.views;

import android.view.View;

final class IndicatorClickListener implements View.OnClickListener{
	final ViewPagerIndicator indicator;
	final int index;

	IndicatorClickListener(ViewPagerIndicator indicator, int index) {
		this.indicator = indicator;
		this.index = index;
	}
	@Override
	public final void onClick(View v) {
		indicator.viewPager.setCurrentItem(index);
	}
}
