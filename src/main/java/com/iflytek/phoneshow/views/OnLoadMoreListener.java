package com.iflytek.phoneshow.views;

/**
 * Told when a list has been scrolled to its last item.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
