/*
 * Builds ListView rows from ListItem classes registered per type. Each data element picks a type:
 * its getItemType if it is a TypedItem, and 0 otherwise. getView reuses a convertView whose tag is
 * an item of that type's class. Otherwise it takes a detached pooled view, which happens only when
 * several types are registered, or it instantiates the class, passes it the args and this adapter,
 * and inflates its layout. Bound items keep their latest data so refreshBoundItems can call
 * refresh on them. The current* fields are scratch shared by these calls, so resolveItemType must
 * run before obtainView.
 */
package com.iflytek.phoneshow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 支持多种Item类型的ListView适配器，通过ListItem对象构造视图
 *
 */
public final class MultiTypeAdapter extends BaseAdapter {

    /**
     * Type number to the class and args that build its items.
     */
    private SparseArray<ItemFactory> factories = new SparseArray<ItemFactory>();

    /**
     * Registration stores each type under its own number, so the reported view type equals the
     * type.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> viewTypeIds = new SparseArray<Integer>();

    /**
     * Type to every view built for it while pooling was active; a view is taken again once it has
     * no parent.
     */
    private SparseArray<List<CachedView>> cachedPools = new SparseArray<List<CachedView>>();

    private int viewTypeCount = 0;

    private List<?> data;

    private LayoutInflater inflater;

    private Hashtable<ListItem, Integer> itemPositions;

    private Hashtable<ListItem, Object> itemData;

    private List<CachedView> cachedViews;

    /**
     * Scratch state for the row in progress: set by getItemViewType and getView, then read by
     * obtainView.
     */
    private Object currentTag;
    private ItemFactory currentFactory;
    private int currentType;
    private Object currentData;
    private ListItem currentItem;

    public MultiTypeAdapter(Context context, List<?> data) {
        super();

        this.data = data;
        inflater = LayoutInflater.from(context);

        itemData = new Hashtable<ListItem, Object>();
        itemPositions = new Hashtable<ListItem, Integer>();
    }

    @Override
    public final int getCount() {
        return data.size();
    }

    @Override
    public final Object getItem(int index) {
        return index < data.size() ? data.get(index) : null;

    }

    /**
     * Each registration takes the next type, from 0 in call order; a TypedItem reports the type of
     * the item class it is shown with.
     */
    public final void registerItemType(Class<? extends ListItem> itemCls, Object... args) {
        int type = viewTypeIds.size();
        cachedPools.put(type, new ArrayList<CachedView>());
        viewTypeIds.put(type, viewTypeIds.size());
        factories.put(type, new ItemFactory(itemCls, args));
        viewTypeCount = viewTypeIds.size();
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final int getItemViewType(int index) {
        currentData = data.get(index);
        resolveItemType();
        // Types must stay in 0..registrations-1, the range ListView accepts below
        // getViewTypeCount.
        return viewTypeIds.get(currentType);
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount == 0 ? 1 : viewTypeCount;
    }

    private void resolveItemType() {
        if (currentData instanceof TypedItem) {
            currentType = (int) ((TypedItem) currentData).getItemType();
            currentFactory = factories.get(currentType);
        } else {
            currentType = 0;
            currentFactory = factories.get(currentType);
        }
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        currentData = data.get(index);
        resolveItemType();

        View v = convertView;

        // Without any registration currentFactory is null, so this fails early with a clear
        // message.
        if (viewTypeCount == 0) {
            throw new RuntimeException("少要有一个SimpleCacheItem");
        }

        if (convertView != null) {
            currentTag = convertView.getTag();
            // Reuse only when the recycled view's tag is of this type's class; e.g. a type 1 row
            // handed a view tagged with a type 0 item gets another view instead.
            if (currentFactory.itemClass.isInstance(currentTag)) {
                currentItem = (ListItem) currentTag;
            } else {
                v = obtainView();
                // The tag ties the view to its item so a later convertView can be matched against
                // this type.
                v.setTag(currentItem);
            }
        } else {
            v = obtainView();
            v.setTag(currentItem);
        }

        currentItem.bindData(currentData, index);
        itemData.put(currentItem, currentData);
        itemPositions.put(currentItem, index);
        return v;
    }

    private View obtainView() {
        // 仅对多类型启用缓存
        if (factories.size() > 1) {
            // Points cachedViews at this type's pool, which the newly inflated view is appended to
            // further down.
            cachedViews = cachedPools.get(currentType);
            // The first pooled view with no parent is detached from the list and is reused with
            // its item as is.
            for (CachedView cached : cachedViews) {
                // 找出一个可复用的item
                if (cached.itemView.getParent() == null) {
                    currentItem = cached.item;
                    return cached.itemView;
                }
            }
        }

        try {
            // Needs an accessible no-argument constructor; reflection failures are only printed.
            currentItem = (ListItem) currentFactory.itemClass.newInstance();
            currentItem.setArgs(currentFactory.args);

            if (currentItem instanceof AdapterAware) {
                ((AdapterAware) currentItem).bindAdapter(MultiTypeAdapter.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View v = inflater.inflate(currentItem.getItemLayoutId(), null);
        currentItem.initView(v);

        if (cachedViews != null) {
            cachedViews.add(new CachedView(currentItem, v));
        }

        return v;
    }

    public final void refreshBoundItems() {
        Set<Entry<ListItem, Object>> entries = itemData.entrySet();
        Iterator<Entry<ListItem, Object>> itor = entries.iterator();
        while (itor.hasNext()) {
            Entry<ListItem, Object> entry = itor.next();
            ListItem item = entry.getKey();
            if (!(item instanceof Refreshable)) {
                continue;
            }

            Refreshable refreshable = (Refreshable) item;
            Object objData = entry.getValue();
            int position = itemPositions.get(item);
            refreshable.refresh(objData);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
