package com.iflytek.phoneshow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above its items and footer rows below them, each row as wide as the
 * grid. Each header or footer view sits in a GridFooterFrame in the row's first cell.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final ArrayList<View> headerFrames = new ArrayList<View>();
    private final ArrayList<View> footerFrames = new ArrayList<View>();
    private GridHeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void addHeaderView(View view) {
        headerFrames.add(createFrame(view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public final void addFooterView(View view) {
        footerFrames.add(createFrame(view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private View createFrame(View view) {
        GridFooterFrame frame = new GridFooterFrame(this, getContext());
        frame.addView(view);
        return frame;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new GridHeaderFooterAdapter(adapter, headerFrames, footerFrames,
                Math.max(1, getNumColumns()));
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once measured; the rows are laid out again for it.
        if (wrapper != null && getNumColumns() > 0 && wrapper.numColumns != getNumColumns()) {
            wrapper.numColumns = getNumColumns();
            wrapper.notifyDataSetChanged();
        }
    }
}
