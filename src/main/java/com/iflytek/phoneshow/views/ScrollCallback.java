package com.iflytek.phoneshow.views;

/**
 * Told the horizontal scroll position of an ObservableHorizontalScrollView after each scroll.
 */
public interface ScrollCallback {
    void onScrolled(int scrollX);
}
