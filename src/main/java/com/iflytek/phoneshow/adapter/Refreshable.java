package com.iflytek.phoneshow.adapter;

/**
 * 视图刷新的接口
 *
 */
public interface Refreshable {

    // 更新视图
    void refresh(Object object);

}
