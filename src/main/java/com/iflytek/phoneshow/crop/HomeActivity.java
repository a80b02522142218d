/*
 * Home page that lists theme categories as tabs over a ViewPager and links to the current theme,
 * custom theme creation and the permission guide. loadThemes requests the tag list and hands the
 * response to TitleTagCallback; the retry button reissues the same request. setupTabs builds one
 * ThemePageFragment and one title TextView per TitleTagInfo, sizing tabs from the pager's measured
 * width, so it only gives useful sizes after the pager is laid out. onActivityResult routes picker
 * and crop results: GIF or MP4 picks start CustomThemeTask behind a loading dialog, other picks go
 * to cropping, and one result code starts ImageThemeTask. On destroy the page starts
 * CallShowService if a current theme is stored and posts an exit statistic.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.IntegerRes;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.PageController;
import com.iflytek.phoneshow.adapter.PageFragmentAdapter;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventHomeActivityCreated;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventStatistics;
import com.iflytek.phoneshow.api2.ApiUrls;
import com.iflytek.phoneshow.domain.TitleTagInfo;
import com.iflytek.phoneshow.fragments.ThemePageFragment;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.net.ApiParams;
import com.iflytek.phoneshow.net.RequestSender;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ImageCacheHolder;
import com.iflytek.phoneshow.utils.ImagePicker;
import com.iflytek.phoneshow.utils.UriPathUtils;
import com.iflytek.phoneshow.views.LoadingDialog;
import com.iflytek.phoneshow.views.ObservableHorizontalScrollView;
import com.iflytek.phoneshow.views.PickSourceDialog;
import com.iflytek.phoneshow.views.ViewPagerIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */

public class HomeActivity extends PageController implements View.OnClickListener {
    @com.b.a.h.a.e(a = "backBtn")
    private ImageView backButton;
    @com.b.a.h.a.e(a = "titleView")
    private TextView titleView;
    @com.b.a.h.a.e(a = "rightBtn")
    private TextView rightButton;
    @com.b.a.h.a.e(a = "myViewPager")
    ViewPager viewPager;
    @com.b.a.h.a.e(a = "titleBg")
    private View titleBackground;
    @com.b.a.h.a.e(a = "themeTitles")
    LinearLayout themeTitleContainer;
    @com.b.a.h.a.e(a = "mIndicator")
    ViewPagerIndicator indicator;
    @com.b.a.h.a.e(a = "myTheme")
    private View myThemeView;
    @com.b.a.h.a.e(a = "definedTheme")
    private View definedThemeView;
    @com.b.a.h.a.e(a = "hsv")
    ObservableHorizontalScrollView scrollView;
    @com.b.a.h.a.e(a = "loadingView")
    View loadingView;
    @com.b.a.h.a.e(a = "retryBtn")
    Button retryButton;
    @com.b.a.h.a.e(a = "progressBarBg")
    View progressBarBackground;
    /**
     * Indexed by tab position, parallel to titleViews; both arrays are replaced by setupTabs.
     */
    BaseFragment[] fragments;
    /**
     * Read by highlightTab to recolour every tab title.
     */
    TextView[] titleViews;

    /**
     * Width in pixels of each tab, computed in setupTabs from the pager width.
     */
    int tabWidth = 0;
    /**
     * Created lazily in onActivityResult and reused across picks; clearLoadingDialog drops it.
     */
    LoadingDialog loadingDialog;

    /**
     * Expects every element of the raw list to be a TitleTagInfo, whose name is used both as the
     * fragment's theme type and as the tab title. Tab width example with a 1080 px pager: 6 tabs
     * gives 1080 / 4.5 = 240, 3 tabs gives 360, 1 tab gives 1080 and hides the indicator. An empty
     * list gives full width and empty arrays.
     */
    static void setupTabs(HomeActivity page, List list) {
        int size = list.size();
        page.viewPager.getWidth();
        int width;
        // More than four tabs: show four and a half so the row looks scrollable
        if (size > 4) {
            width = (int) (page.viewPager.getWidth() / 4.5F);
        } else if (size > 1) {
            width = page.viewPager.getWidth() / size;
        } else {
            width = page.viewPager.getWidth();
            page.indicator.setVisibility(View.GONE);
        }
        page.tabWidth = width;
        page.indicator.setTabWidth(width);
        page.indicator.setScrollView(page.scrollView);
        page.titleViews = new TextView[size];
        page.fragments = new ThemePageFragment[size];
        List<View> tabViews = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            page.fragments[i] = new ThemePageFragment().setThemeType(((TitleTagInfo) list.get(i)).name);
            // Title views are inflated without a parent and appended to themeTitleContainer with
            // the computed tab width.
            page.titleViews[i] = (TextView) page.activity.getLayoutInflater().inflate(LayoutIds.themeTitleItem, null);
            page.titleViews[i].setText(((TitleTagInfo) list.get(i)).name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(page.tabWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            page.themeTitleContainer.addView(page.titleViews[i], params);
            // One empty View per tab is passed to the indicator, which only needs the count.
            tabViews.add(new View(page.activity));
        }
        // The indicator is wired only for two or more tabs, matching the single-tab case where it
        // is hidden.
        if (size > 1) {
            page.indicator.setTabs(tabViews);
            page.indicator.setViewPager(page.viewPager);
        }
        page.viewPager.setAdapter(new PageFragmentAdapter(page.activity.getSupportFragmentManager(), page.fragments));
        page.viewPager.setCurrentItem(0);
        // Starts on the first tab and colours its title as selected.
        page.highlightTab(0);
    }

    // Drops the dialog reference; always returns null
    static LoadingDialog clearLoadingDialog(HomeActivity page) {
        page.loadingDialog = null;
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.homePage;
    }

    @Override
    protected final void bindViews() {
        // Posts the enter statistic and an EventHomeActivityCreated carrying the activity on the
        // shared bus when views are bound.
        EventStatistics statistics = new EventStatistics("action_phone_show_home_activity_enter");
        BusHolder.getBus().post(statistics);
        BusHolder.getBus().post(new EventHomeActivityCreated(activity));
    }

    @Override
    protected final void loadData() {
        indicator.setIndicatorColor(Color.parseColor("#ef478c"));
        titleBackground.setBackgroundColor(activity.getResources().getColor(IntegerRes.titleBarColor));
        titleView.setText("来电秀");
        Intent intent = this.getIntent();
        if (intent != null) {
            // The back button is shown unless the extra is explicitly false; the default true
            // matches start(Context).
            if (intent.getBooleanExtra("extra_key_is_showbackbtn", true)) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    public static void start(Context context) {
        start(context, true);
    }

    public static void start(Context context, boolean isShowBackBtn) {
        Intent intent = new Intent();
        intent.putExtra("extra_key_is_showbackbtn", isShowBackBtn);
        BaseActivity.startWithIntent(context, intent, HomeActivity.class);
    }

    @Override

    public void onClick(View v) {
        if (v == backButton) {
            finishPage();
        }
        if (v == myThemeView) {
            CurrentThemeActivity.start(activity);
        } else if (v == definedThemeView) {
            new PickSourceDialog(activity, new PickSourceItemListener(this)).show();
        } else if (v == rightButton) {
            PermissionGuideActivity.startPermissionGuide(getContext());
        } else if (v == retryButton) {
            loadThemes();
        }
    }

    /**
     * The title at index gets the accent colour also used by the indicator, every other title gets
     * grey; nothing happens if themeTitleContainer is null.
     */
    final void highlightTab(int index) {
        if (themeTitleContainer != null) {
            for (int i = 0; i < titleViews.length; ++i) {
                if (i == index) {
                    titleViews[i].setTextColor(Color.parseColor("#ef478c"));
                } else {
                    titleViews[i].setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        myThemeView.setOnClickListener(this);
        definedThemeView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    final void loadThemes() {
        // Shows progress and hides retry before the request; the callback decides what is shown
        // afterwards.
        progressBarBackground.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        ApiParams apiParams = new ApiParams(ApiUrls.getTagListKey());
        RequestSender.send(activity, apiParams, new TitleTagCallback(this));
    }

    @Override
    protected final void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9527) {
                // Crops the URI previously stored in ImagePicker.sourceUri; the 9528 branch below
                // stores it before starting a crop.
                ImagePicker.cropImage(this.activity, ImagePicker.sourceUri);
            } else if (requestCode == 9528) {
                // Any exception while resolving the path or checking the type skips the GIF/MP4
                // handling and falls through to the image crop path below.
                try {
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    String path = UriPathUtils.getPath(this.activity, data.getData());
                    if (CommonUtils.isGifFile(path) || FileUtils.isMp4(path)) {
                        // Videos are limited to 3 MB
                        if (FileUtils.isMp4(path) && (new File(path).length() > 3145728L)) {
                            // Formats the 3145728-byte limit for the toast: it is not above
                            // 1073741824 but is above 1048576, so the text is 3145728 / 1048576 =
                            // "3.00 MB".
                            String size = 3145728L > 1073741824L ? String.format("%.2f", 3145728L / (double) 1073741824L) + " GB" : (3145728L > 1048576L ? String.format("%.2f", 3145728L / (double) 1048576L) + " MB" : (3145728L > 1024L ? String.format("%.2f", 3145728L / (double) 1024L) + " KB" : 3145728L + " B"));
                            Toast.makeText(activity, "视频文件大小不能超过" + size, Toast.LENGTH_LONG).show();
                            ImagePicker.prepareImage(activity);
                            return;
                        }

                        // The dialog is reused if one exists, is made non-cancelable and stays up
                        // while the task works.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(activity);
                        }
                        loadingDialog.setMessage("加载中...");
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        new CustomThemeTask(this, path).execute();
                        // Return so a GIF or video pick does not also start an image crop.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Neither GIF nor video: treat the pick as an image and crop it
                FragmentActivity context = this.activity;
                if (data != null) {
                    Uri uri = data.getData();
                    // Stores the source URI and path in ImagePicker's static fields before
                    // cropping; a failing path lookup leaves sourcePath as it was and still crops.
                    ImagePicker.sourceUri = uri;
                    try {
                        ImagePicker.sourcePath = UriPathUtils.getPath(context, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The crop output target is created before the crop is launched.
                    ImagePicker.outputUri = ImagePicker.createCropOutput();
                    ImagePicker.cropImage(context, uri);
                }
            } else if (requestCode == 9530) {
                // Same lazy, reused, non-cancelable dialog as the GIF/MP4 path, shown while
                // ImageThemeTask runs.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                new ImageThemeTask(this).execute();
            }
        }
    }

    @Override
    protected final void onPageDestroy() {
        // Runs before super.onPageDestroy, so the service is started while the page is still
        // intact.
        if (ThemeRepository.getInstance().loadCurrentTheme() != null) {
            CallShowService.start(activity);
        }
        super.onPageDestroy();
        ImageCacheHolder.resetCache();
        EventStatistics statistics = new EventStatistics("action_phone_show_home_activity_exit");
        BusHolder.getBus().post(statistics);
    }
}
