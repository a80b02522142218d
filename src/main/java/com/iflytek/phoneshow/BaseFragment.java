/*
 * Base fragment that inflates its layout once, injects annotated views and then runs the subclass
 * hooks initViews, initData and initListeners in that order. The root view is cached and returned
 * again on later onCreateView calls, after it is detached from its old parent. The host Context is
 * remembered at attach time so it can still be reached when getActivity returns null.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.inject.view.ViewInjector;

public abstract class BaseFragment extends Fragment {
    /**
     * Cached across onCreateView calls, so the three init hooks run only on the first inflate that
     * succeeds.
     */
    private View rootView;

    protected String tag = getClass().getSimpleName();

    /**
     * onAttach时记录的宿主Context
     */
    private Context hostContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostContext = activity;
    }

    /**
     * 获取持有该碎片的活动
     *
     * @return getActivity()的结果，为null时返回onAttach时记录的宿主
     */
    public final FragmentActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        // Returns null if the fragment was never attached; a host Activity that is not a
        // FragmentActivity makes this cast throw ClassCastException.
        return (FragmentActivity) hostContext;
    }

    /**
     * 获取Context，优先使用onAttach时记录的宿主，否则使用getActivity()并记录下来。
     *
     * @return the attached context or null if neither is available.
     */
    public final Context getHostContext() {
        if (hostContext != null) {
            return hostContext;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            hostContext = activity;
            return hostContext;
        }
        return null;
    }

    /**
     * 首次创建时加载布局并注入注解Views，之后复用根View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // If getActivity is null on the first call, nothing is inflated and null is returned; the
        // next call tries again.
        if (rootView == null && getActivity() != null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ViewInjector.inject(this, rootView);
            initViews();
            initData();
            initListeners();
        } else if (rootView != null) {
            // A view can have only one parent, so the cached root must leave its previous
            // container before the framework adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 获取当前Fragment体的layout id
     *
     * @return 当前Fragment体的layout id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化views
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    private LayoutInflater layoutInflater;
}
