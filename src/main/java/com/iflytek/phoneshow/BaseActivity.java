/*
 * Hosts a PageController chosen at run time. The static launchers put the controller's class name
 * in the "activityClassMode" extra, and onCreate builds that class by reflection and attaches this
 * activity to it. Lifecycle, window-focus and activity-result callbacks are then forwarded to the
 * controller. On resume and pause the page is also reported, by reflection, to a statistics class
 * if it can be called. Two static flags shared by every instance turn this reporting off after the
 * first failure and run its one-time setup once per process.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.phoneshow.utils.ReflectUtils;

/**
 * 通用的承载Activity
 * <p/>
 * <pre>
 * 每个PageController相当于一个页面，由BaseActivity根据"activityClassMode"创建并转发生命周期回调，形如：
 * BaseActivity.start(this, SamplePageController.class);
 * 页面的显示和离开通过反射上报给统计SDK（若存在）。
 * </pre>
 * <p/>
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set in onCreate, which throws if it stays null, so later callbacks use it without a null
     * check.
     */
    private PageController pageController;

    /**
     * Static, so one failed reflective call turns page statistics off for every later BaseActivity
     * in the process.
     */
    private static boolean statsEnabled = true;
    /**
     * Static, so the page-mode switch is sent once per process, not once per activity.
     */
    private static boolean pageStatStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Class.forName(null) throws NullPointerException, which is not caught here, so a launch
        // without this extra fails at this line; a class that is not a PageController fails at the
        // cast with ClassCastException.
        String controllerClassName = getIntent().getStringExtra("activityClassMode");
        try {
            pageController = (PageController) Class.forName(controllerClassName).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when a caught exception left the field unset, for example a controller without a
        // public no-argument constructor.
        if (pageController == null)
            throw new RuntimeException("请实现activityClassMode!");
        // attach runs before super.onCreate and onPageCreate because it requests a window feature,
        // and that request must come before any content view is set.
        pageController.attach(this);

        super.onCreate(savedInstanceState);
        pageController.onPageCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The controller's first-resume work (loadData, then bindListeners) runs before the
        // framework's onResume.
        pageController.onPageResume();
        super.onResume();
        //页面统计
        if (statsEnabled) {
            // Any exception from the reflective calls, such as the statistics class being absent,
            // is swallowed and turns reporting off for good.
            try {
                // The controller's fully qualified class name is the page key, so onPageStart here
                // and onPageEnd in onPause use the same string.
                String pageName = pageController.getClass().getName();
                if (!pageStatStarted) {
                    ReflectUtils.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "openPageMode", new Class[]{Boolean.class}, new Object[]{true});
                    pageStatStarted = true;
                }
                ReflectUtils.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onResume", new Class[]{Context.class}, new Object[]{this});
                ReflectUtils.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPageStart", new Class[]{String.class}, new Object[]{pageName});
                statsEnabled = true;
            } catch (Exception e) {
                statsEnabled = false;
            }
        }
    }

    @Override
    protected void onPause() {
        pageController.onPagePause();
        super.onPause();
        // Mirrors onResume with the pause and page-end calls, and is skipped once an earlier
        // failure has cleared statsEnabled.
        if (statsEnabled) {
            try {
                String pageName = pageController.getClass().getName();
                ReflectUtils.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPause", new Class[]{Context.class}, new Object[]{this});
                ReflectUtils.invokeStaticMethod("com.iflytek.sunflower.FlowerCollector", "onPageEnd", new Class[]{String.class}, new Object[]{pageName});
                statsEnabled = true;
            } catch (Exception e) {
                statsEnabled = false;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        pageController.onPageDestroy();
        super.onDestroy();
    }

    /**
     * pageController的窗口获得或失去焦点时触发
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // CropPage relies on this forwarding to start its background load on the first focus gain.
        pageController.onWindowFocus(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle args) {
        super.onSaveInstanceState(args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the framework call, so the controller also receives results for the
        // 9530 request that startForResult sends.
        pageController.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*******************************************************
     * 静态启动方法
     *******************************************************/
    public static void start(Context context, Class<? extends PageController> targetControllerClass) {
        // Uses a fresh Intent, so the target controller gets no extras besides activityClassMode.
        launch(context, new Intent(), targetControllerClass.getName());
    }

    public static void startWithIntent(Context context, Intent customIntent, Class<? extends PageController> targetControllerClass) {
        launch(context, customIntent, targetControllerClass.getName());
    }

    /**
     * Shared by start and startWithIntent. setFlags replaces any flags already on customIntent
     * instead of adding to them, and NEW_TASK lets a Context that is not an Activity start the
     * page.
     */
    private static void launch(Context context, Intent customIntent, String hostClassName) {
        customIntent.putExtra("activityClassMode", hostClassName);
        customIntent.setClass(context, BaseActivity.class);
        customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(customIntent);
    }

    /**
     * Unlike launch, this sets no flags, so any flags on customIntent are kept; the result comes
     * back to the caller's onActivityResult with request code 9530.
     */
    public static void startForResult(Activity context, Intent customIntent, Class<? extends PageController> targetControllerClass) {
        customIntent.putExtra("activityClassMode", targetControllerClass.getName());
        customIntent.setClass(context, BaseActivity.class);
        context.startActivityForResult(customIntent, 9530);
    }

}
