/*
 * Pairs a created ListItem with the view it was inflated into, for the reuse pools.
 */
package com.iflytek.phoneshow.adapter;

import android.view.View;

final class CachedView {

    public ListItem item;
    public View itemView;

    public CachedView(ListItem item, View itemView) {
        super();

        this.item = item;
        this.itemView = itemView;
    }

}
