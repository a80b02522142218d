package com.iflytek.phoneshow.adapter;

import android.view.View;

/**
 * 视图
 * */
public interface ListItem {

    /** 初始化视图 */
    void initView(View parentView);

    /**
     * 绑定到ItemView
     * @param object
     * @param position
     */
    void bindData(Object object, int position);

    /** 获取布局id */
    int getItemLayoutId();

    /**
     * 设置参数
     * @param args
     */
    void setArgs(Object... args);

}
