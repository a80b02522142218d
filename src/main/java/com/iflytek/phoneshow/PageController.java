/*
 * Base for a page hosted by BaseActivity. attach binds the host activity and requests a window
 * without a title. onPageCreate sets the layout, injects annotated fields and calls bindViews, and
 * the first onPageResume after attach calls loadData, then bindListeners. The remaining lifecycle
 * hooks are empty defaults, and the helper methods forward to the host activity, so they work only
 * after attach.
 */
package com.iflytek.phoneshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.inject.view.ViewInjector;

/**
 * 详见{@link com.iflytek.phoneshow.BaseActivity}
 */
public abstract class PageController {
    /**
     * 宿主Activity
     */
    public FragmentActivity activity;

    /**
     * Set by attach and cleared by the first onPageResume, so loadData and bindListeners run once
     * per attach.
     */
    private boolean attached = false;

    /**
     * 宿主代理
     *
     * @param proxy 宿主Activity
     */
    protected final void attach(FragmentActivity proxy) {
        this.activity = proxy;
        proxy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        attached = true;
    }

    /**
     * 获取当前pageController体的layout id
     *
     * @return 当前pageController体的layout id
     */
    protected abstract int getLayoutId();

    /**
     * 页面创建方法
     *
     * @param savedInstanceState 被保存数据
     */
    protected void onPageCreate(Bundle savedInstanceState) {
        // Runs after attach, so activity is set; the layout must be in place before injection and
        // bindViews look up views.
        activity.setContentView(getLayoutId());//onCreate时默认添加布局
        ViewInjector.inject(this, activity);//注解自动注入
        bindViews();//绑定视图
    }

    /**
     * ••••••••••••••••以下为实用方法••••••••••••••••
     */

    /**
     * 宿主Activity的intent
     *
     * @return 该实例的intent
     */
    public final Intent getIntent() {
        return activity.getIntent();
    }

    /**
     * 宿主Activity的context
     *
     * @return 该实例的context
     */
    public final Context getContext() {
        return activity;
    }

    /**
     * 绑定视图
     */
    protected abstract void bindViews();

    /**
     * 首次onResume时加载数据并绑定监听器，之后不再重复执行
     */
    protected void onPageResume() {
        if (attached) {
            attached = false;
            loadData();
            bindListeners();
        }
    }

    /**
     * 页面暂停方法
     */
    protected void onPagePause() {
    }

    /**
     * 页面销毁方法
     */
    protected void onPageDestroy() {
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 绑定监听器
     */
    protected abstract void bindListeners();

    /**
     * 获取view控件
     *
     * @param id 控件id
     * @param <T> 控件类型
     * @return 控件
     */
    public final <T> T findView(int id) {
        // Unchecked cast: a wrong T shows up as ClassCastException where the caller assigns the
        // result, and an id that is not found gives null.
        return (T) activity.findViewById(id);
    }

    /**
     * 关闭宿主Activity
     */
    public final void finishPage() {
        activity.finish();
    }

    /**
     * window焦点改变
     *
     * @param hasFocus 是否获得焦点
     */
    public void onWindowFocus(boolean hasFocus) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
