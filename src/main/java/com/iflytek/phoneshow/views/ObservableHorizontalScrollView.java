/*
 * Passes each horizontal scroll change to one optional ScrollCallback, after HorizontalScrollView
 * has handled it. Only the new left offset is passed on; the vertical and previous offsets are
 * dropped.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its horizontal position to a ScrollCallback after each
 * scroll.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private ScrollCallback scrollCallback;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollCallback(ScrollCallback callback) {
        // Replaces any earlier callback; null stops the reports.
        scrollCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the view's own scroll handling is done before the callback sees l.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrolled(l);
        }
    }
}
