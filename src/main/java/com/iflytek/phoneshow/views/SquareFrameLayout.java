/*
 * FrameLayout that passes its width measure spec for both dimensions, so it always measures as
 * tall as it is wide.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 一个宽高相等的FrameLayout
 */
public class SquareFrameLayout extends FrameLayout {


    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; with a width spec of EXACTLY 300, both sides measure 300 and
        // the children are measured against that square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


}
