/*
 * Page-change listener that forwards only scroll progress to its indicator; selection and
 * scroll-state events are ignored.
 */
package com.iflytek.phoneshow.views;

import android.support.v4.view.ViewPager;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener{
	final ViewPagerIndicator indicator;

	IndicatorPageListener(ViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passing the position and the fractional offset, such as 2 and 0.5 midway from page 2 to
		// page 3, lets the indicator follow the drag.
		indicator.updateIndicator(position, positionOffset);
	}
	@Override
	public final void onPageSelected(int position) {

	}
	@Override
	public final void onPageScrollStateChanged(int state) {

	}
}
