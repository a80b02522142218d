package com.iflytek.phoneshow.views;

import android.widget.AbsListView;

/**
 * A scroll listener that hands every call on to the listener given to withScrollListener, and
 * calls onLoadMore when a scroll comes to rest with the list's last item in view.
 */
public final class ScrollListenerBuilder implements AbsListView.OnScrollListener {
    private final OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean lastItemVisible;

    public ScrollListenerBuilder(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public AbsListView.OnScrollListener withScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
        return this;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
