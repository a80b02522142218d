package com.iflytek.phoneshow.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty grid cell as tall as the cell before it in its row, so the row keeps that height.
 */
final class GridPlaceholderView extends View {

    GridPlaceholderView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            int index = parent.indexOfChild(this);
            if (index > 0) {
                height = parent.getChildAt(index - 1).getMeasuredHeight();
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
