package com.iflytek.phoneshow.adapter;

/**
 * 需要使用多个ItemType布局显示时,
 * 必须实现该接口
 *
 */
public interface TypedItem {

    /** 返回Item类型 */
    int getItemType();

}
