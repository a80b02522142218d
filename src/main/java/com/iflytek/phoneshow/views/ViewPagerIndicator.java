/*
 * Tab strip that lays out tab views in a row and paints a filled bar behind the current tab.
 * setScrollView links a horizontal scroll view whose scroll moves this strip in step, and
 * setViewPager registers a page listener that holds this indicator. updateIndicator places the bar
 * at page plus offset times the tab width and, near the right edge, scrolls this strip and the
 * scroll view together. setScrollView must be called before setTabs, which reads the scroll view's
 * first child to attach click listeners.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
    /**
     * 指示当前页面滚动的位置.
     */
    private float scrollOffset;
    private Paint indicatorPaint = new Paint();
    /**
     * Width of one tab in pixels, used both for each tab's size and for the bar width.
     */
    private int tabWidth;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 可以重载
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(Color.parseColor("#ffffffff"));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setPathEffect(new CornerPathEffect(3));

        // The field is always zero at this point, so 300 is the default until setTabWidth is
        // called.
        if (tabWidth == 0) { // 默认按300px计算
            tabWidth = 300;
        }
    }
    
    public final void setTabWidth(int tabWidth) {
    	this.tabWidth = tabWidth;
    }
    
    public final void setScrollView(ObservableHorizontalScrollView scrollView) {
    	mScrollView = scrollView;
    	scrollView.setScrollCallback(new IndicatorScrollListener(this));
    }
    
    public final void setIndicatorColor(int color) {
    	indicatorPaint.setColor(color);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        canvas.save();
        
        // The bar spans one tab width from scrollOffset over the full height and is drawn before
        // the children, so the tabs paint over it.
        canvas.drawRect(scrollOffset, 0, scrollOffset + tabWidth, getHeight(),
            indicatorPaint);
        super.dispatchDraw(canvas);
    }
    
    float lastScrollX = 0;
    private ObservableHorizontalScrollView mScrollView;

    public ViewPager viewPager;
    public final void setTabs(List<View> tabs) {
		// An empty list leaves the current tabs in place.
		if (tabs.size() > 0) {
			removeAllViews();
			for (int i = 0; i < tabs.size(); i++) {
				// Each tab is added tabWidth wide and tabWidth high.
				addView(tabs.get(i), tabWidth, tabWidth);
			}
			// 为每个tab设置点击监听
			LinearLayout mTabsContainer = (LinearLayout) mScrollView.getChildAt(0);
			for (int i = 0, count = mTabsContainer.getChildCount(); i < count; i++) {
				View v = mTabsContainer.getChildAt(i);
				v.setOnClickListener(new IndicatorClickListener(this, i));
			}
			
	    }
    }
    
    public final void setViewPager(ViewPager pager) {
    	viewPager = pager;
    	pager.addOnPageChangeListener(new IndicatorPageListener(this));
    	pager.setCurrentItem(0);
    }
    
    public final void updateIndicator(int pos, float positionOffset) {
        int pmWidth = tabWidth;
        // visibleCount is how many whole tabs fit, and endedRestWidth is how much of the last tab
        // is still hidden; e.g. a width of 1080 and tabs of 300 give 3 visible and 120 left to
        // scroll.
        int visibleCount = getWidth() / pmWidth;
        // 最后一个tab到边界时，超出的宽度
        float endedRestWidth = pmWidth - (getWidth() - visibleCount * pmWidth);
        // e.g. page 1 at offset 0.5 places the bar at 450.
        scrollOffset = pmWidth * (pos + positionOffset);
        // The strip scrolls only when the tabs are wider than the view, and only once the pager
        // moves past the last fully visible tab.
        if ((getChildCount() * pmWidth - getWidth()) > 0) {
            if ((pos + 1) >= visibleCount && positionOffset > 0.0001f) {
                // 移动到边界的时候,一页一页移 不是一个一个移
                if ((pos + 2) < getChildCount() || positionOffset <= 0.0001f) {
                    // Scrolls so the next tab ends at the right edge; with 3 visible, page 2 at
                    // offset 0.5 gives 300 times 0.5, so 150.
                    int scrollX = (int) (pmWidth * (pos + 1 + positionOffset - visibleCount));
                    scrollTo(scrollX, 0);

                    // Remembers this position as the base for the last-tab case below.
                    lastScrollX = scrollX;
                    mScrollView.scrollTo(scrollX, 0);
                    mScrollView.invalidate();
                } else if (positionOffset > 0.0001f) {
                    // 到达最后一个tab时
                    int scrollX = (int) (lastScrollX + endedRestWidth * positionOffset);
                    scrollTo(scrollX, 0);
                    mScrollView.scrollTo(scrollX, 0);
                    mScrollView.invalidate();
                }
            }
        }

        invalidate();
    }
}
