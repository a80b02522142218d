/*
 * Grid footer frame sized and placed to the grid's content area: it measures to the grid's width
 * less its side padding and shifts itself right to the grid's left padding.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 在GridView页脚布局是一个FrameLayout，它能确保它具有相同的填充在GridView中.
 */
final class GridFooterFrame extends FrameLayout {
    final GridViewWithHeaderAndFooter gridView;

    /**
     * 建立GridFooterFrame实例，以供GridViewWithHeaderAndFooter内部使用.
     * @param context 应用程序上下文
     */
    public GridFooterFrame(GridViewWithHeaderAndFooter gridView, Context context) {
        super(context);
        this.gridView = gridView;
    }
    
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int newLeft = gridView.getPaddingLeft() + getPaddingLeft();
        /* 与GridView的左内边距对齐. */
        if (newLeft != left) {
            // Moves only by the difference, so a frame already at the target position is left
            // alone.
            offsetLeftAndRight(newLeft - left);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
        // Keeps the incoming width mode but swaps in the grid's inner width; e.g. a grid 480 wide
        // with 16 padding on each side gives 448.
        int widthM = MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthM, heightMeasureSpec);
    }
}
