package com.iflytek.phoneshow.adapter;

import android.widget.BaseAdapter;

/**
 * adpter 接口
 *
 */
public interface AdapterAware {

    /**
     * 绑定适配器
     * @param adapter
     */
    void bindAdapter(BaseAdapter adapter);

}
