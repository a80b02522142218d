/*
 * Splits grid positions into three bands of whole rows: header rows, the wrapped adapter's items
 * padded out to a full row, then footer rows. itemIndex turns a position into a wrapped-adapter
 * index, and every item query goes through it, so cells outside the items answer null, -1, an
 * ignored view type or disabled. getView gives item cells to the wrapped adapter, puts a header or
 * footer view in a band row's first cell and a GridPlaceholderView in each other cell. The header
 * and footer lists are read on every call, so views added to them show after notifyDataSetChanged.
 */
package com.iflytek.phoneshow.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.List;

/**
 * The adapter GridViewWithHeaderAndFooter shows: a full row for each header, the items filled up
 * to whole rows, then a full row for each footer. A header or footer row is its frame followed by
 * empty cells; so is the rest of the items' last row.
 */
final class GridHeaderFooterAdapter extends BaseAdapter {
    private final ListAdapter adapter;
    private final List<View> headers;
    private final List<View> footers;
    /**
     * Divides positions in getView, so it must be at least 1; the grid writes it after measuring.
     */
    int numColumns;

    GridHeaderFooterAdapter(ListAdapter adapter, List<View> headers, List<View> footers, int numColumns) {
        this.adapter = adapter;
        this.headers = headers;
        this.footers = footers;
        this.numColumns = numColumns;
    }

    private int headerCells() {
        return headers.size() * numColumns;
    }

    /** The items' cells, the last row filled up. */
    private int itemCells() {
        // Rounds the item count up to a multiple of numColumns: 7 items in 3 columns give (7 + 2)
        // / 3 * 3 = 9 cells, the last two padding.
        return (adapter.getCount() + numColumns - 1) / numColumns * numColumns;
    }

    /** Index into the wrapped adapter, or -1 outside its items. */
    private int itemIndex(int position) {
        // Example: 2 headers and 3 columns make 6 header cells, so position 6 is item 0; with 7
        // items, positions 13 and 14 are padding and give -1.
        int index = position - headerCells();
        return index >= 0 && index < adapter.getCount() ? index : -1;
    }

    @Override
    public int getCount() {
        return headerCells() + itemCells() + footers.size() * numColumns;
    }

    @Override
    public Object getItem(int position) {
        int index = itemIndex(position);
        return index < 0 ? null : adapter.getItem(index);
    }

    @Override
    public long getItemId(int position) {
        int index = itemIndex(position);
        return index < 0 ? -1 : adapter.getItemId(index);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = itemIndex(position);
        // ITEM_VIEW_TYPE_IGNORE keeps header, footer and padding cells out of view recycling, so
        // the same header frames are never handed back as convertView for items.
        return index < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(index);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header, footer and padding cells are disabled, so the adapter cannot claim that all
        // items are enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int index = itemIndex(position);
        return index >= 0 && adapter.isEnabled(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = itemIndex(position);
        if (index >= 0) {
            return adapter.getView(index, convertView, parent);
        }
        // A non-item cell that is not first in its row is padding: the rest of a header or footer
        // row, or of the items' last row.
        if (position % numColumns != 0) {
            return new GridPlaceholderView(parent.getContext());
        }
        if (position < headerCells()) {
            return headers.get(position / numColumns);
        }
        // Example: 2 header rows, 7 items, 3 columns: position 15 gives 15 - 6 - 9 = 0, footer 0;
        // position 18 gives footer 1.
        int footerCell = position - headerCells() - itemCells();
        if (footerCell < 0) {
            return new GridPlaceholderView(parent.getContext());
        }
        return footers.get(footerCell / numColumns);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Registering with both adapters lets the grid hear the wrapper's own notifications and
        // the data adapter's changes.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        adapter.unregisterDataSetObserver(observer);
    }
}
