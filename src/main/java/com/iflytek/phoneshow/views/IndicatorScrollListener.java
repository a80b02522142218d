/*
 * Forwards each scroll position reported to this callback to the indicator, scrolling it
 * horizontally to the same x.
 */
package com.iflytek.phoneshow.views;

final class IndicatorScrollListener implements ScrollCallback {
	final ViewPagerIndicator indicator;

	IndicatorScrollListener(ViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onScrolled(int scrollX) {
		indicator.scrollTo(scrollX, 0);
	}
}
