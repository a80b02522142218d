/*
 * Previews one theme passed in the "data" intent extra and lets the user set it as the current
 * theme or share it. loadData takes one of three paths: with no local files it shows a loading
 * dialog and either attaches a callback to a queued download already running for the same uuid or
 * starts a new one; with files and needCheckPath it runs a ThemeDownloader; otherwise it previews
 * at once. The page background comes from the poster, blurred via PosterBlurTask for GIFs or
 * loaded through the image cache otherwise. The static helpers take the page as an argument and
 * reach its fields and the private previewTheme.
 */
package com.iflytek.phoneshow.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.c_2;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.DrawableRes;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.PageController;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventShareBtn;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventStatistics;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.net.CallShowApi;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.QueuedDownload;
import com.iflytek.phoneshow.phoneloc.ThemeDownloadManager;
import com.iflytek.phoneshow.phoneloc.ThemeDownloader;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ImageCacheHolder;
import com.iflytek.phoneshow.views.LoadingDialog;
import com.iflytek.phoneshow.views.ThemeShowView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class ThemeDetailActivity extends PageController implements View.OnClickListener {
    @com.b.a.h.a.e(a = "backBtn")
    private ImageView backButton;
    @com.b.a.h.a.e(a = "titleView")
    TextView titleView;
    @com.b.a.h.a.e(a = "rightBtn")
    private TextView rightButton;
    @com.b.a.h.a.e(a = "themeDes")
    private TextView descriptionView;
    @com.b.a.h.a.e(a = "phoneWindow")
    LinearLayout phoneWindow;
    @com.b.a.h.a.e(a = "phoneWindowBg")
    View phoneWindowBackground;
    @com.b.a.h.a.e(a = "settingBtn")
    private View settingButton;
    @com.b.a.h.a.e(a = "showView")
    private ThemeShowView showView;
    @com.b.a.h.a.e(a = "showViewShade")
    private View showViewShade;
    @com.b.a.h.a.e(a = "activityBg")
    View activityBackground;
    /**
     * Set from the intent in getLayoutId; loadData, previewTheme and onClick all dereference it.
     */
    ThemeDetailInfo theme;
    LoadingDialog loadingDialog;
    /**
     * Only set on the needCheckPath path; onPageDestroy cancels it if still present and
     * clearDownloader drops it.
     */
    ThemeDownloader downloader;
    private boolean needCheckPath;
    Runnable delayedTask = new LoadingProgressUpdater(this);

    /**
     * Fits the phone frame so that width plus width / 1.411 does not exceed maxHeight, lowering
     * width in steps of 10. Example: width 600 and maxHeight 900 step down to 530 (375 + 530 =
     * 905, still too big) and stop at 520 (368 + 520 = 888). Only the width is written to the
     * layout params.
     */
    static void fitPhoneWindow(ThemeDetailActivity page, int width, int maxHeight) {
        // Narrow the phone frame in steps of 10 until width + width / 1.411 fits into maxHeight
        for (; (int) (width / 1.411F) + width > maxHeight; width -= 10) {
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) page.phoneWindow.getLayoutParams();
        layoutParams.width = width;
        page.phoneWindow.setLayoutParams(layoutParams);
    }

    static void showPreview(ThemeDetailActivity page, String filePath) {
        page.previewTheme(filePath);
    }

    // Drops the downloader reference; always returns null
    static ThemeDownloader clearDownloader(ThemeDetailActivity page) {
        page.downloader = null;
        return null;
    }

    @Override
    protected final int getLayoutId() {
        // Intent extras are read here; the rest of the page relies on theme being non-null
        // afterwards.
        theme = (ThemeDetailInfo) getIntent().getSerializableExtra("data");
        needCheckPath = getIntent().getBooleanExtra("isNeedCheckPath", false);
        return LayoutIds.themeDetailPage;
    }

    @Override
    protected final void bindViews() {
    }

    @Override
    protected final void loadData() {
        backButton.setImageResource(DrawableRes.whiteBackIcon);
        rightButton.setTextColor(Color.WHITE);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(theme.name);
        if (EmptyUtils.isEmpty(theme.description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(theme.description);
            descriptionView.setVisibility(View.VISIBLE);
        }
        titleView.setTextSize(18);
        rightButton.setText("分享");

        if (PhoneShowAPI.isShareButtonVisible()) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // A null result means no local copy of this theme exists, so it must be downloaded before
        // it can be previewed.
        String filePath = FilePaths.findExistingFile(theme.uuid);
        if (filePath == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setMessage("加载中...");
            loadingDialog.show();
            QueuedDownload task = ThemeDownloadManager.getInstance().getTask();
            // A running queued download for the same uuid gets this page's callback instead of a
            // second download being started.
            if (task != null && task.getKey().equals(theme.uuid)) {
                task.setDelegate(createDownloadCallback());
            } else {
                ThemeDownloadManager.getInstance().download(theme, createDownloadCallback());
            }
        } else {
            if (needCheckPath) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setMessage("加载中...");
                loadingDialog.show();
                downloader = new ThemeDownloader();
                // Files exist but the caller asked for a path check, so resources are fetched
                // again through ThemeDownloader before any preview.
                downloader.start(theme, new ResourceDownloadCallback(this));
            } else {
                previewTheme(filePath);
            }
        }
        // For a GIF poster only frame 0 is blurred, and only if the GIF has frames; any exception
        // is swallowed and the background stays as laid out.
        if (CommonUtils.isGifFile(theme.poster)) {
            try {
                GifDrawable drawable = new GifDrawable(theme.poster);
                if (drawable.getNumberOfFrames() > 0) {
                    new PosterBlurTask(this).execute(drawable.seekToFrameAndGet(0));
                }
                drawable.recycle();
            } catch (Exception e) {
            }
        } else {
            c_2 options = new c_2();
            options.a(new com.b.a.a.b.g(100, 100));
            // Non-GIF posters are loaded into activityBackground through the shared image cache,
            // with ThemeImageCallback handling the loaded image.
            ImageCacheHolder.getCache(activity).a(activityBackground, theme.poster, options, new ThemeImageCallback(this));
        }
        CallShowApi.removeCallShow(theme.uuid);
    }

    /**
     * Fills the preview with a sample number and subtitle and loads the theme from its directory.
     * If the view rejects it, the directory is deleted, the file itself is removed if it still
     * exists, and the page finishes. On success a preview statistic is posted with type 2 for
     * custom themes and 1 otherwise.
     */
    private void previewTheme(String filePath) {
        showView.setPhoneNumber("134 XXXX 6188");
        showView.setSubtitle("归属地");
        showViewShade.setVisibility(View.GONE);
        boolean validated = showView.showThemeInDir(filePath);
        if (!validated) {
            Toast.makeText(activity, "该主题不存在或已被损坏!", Toast.LENGTH_SHORT).show();
            File file = new File(filePath);
            FileUtils.deleteDir(file.getPath());
            if (file.exists()) {
                file.delete();
            }
            finishPage();
        } else {
            if (theme != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("extra_theme_name", theme.name);
                data.put("extra_theme_uuid", theme.uuid);
                data.put("extra_theme_type", theme.isCustom == ThemeDetailInfo.STATE_TRUE ? 2 : 1);

                EventStatistics statistics = new EventStatistics("action_phone_show_preview_theme", data);
                BusHolder.getBus().post(statistics);
            }
        }
    }

    private com.b.a.e.a.d<File> createDownloadCallback() {
        return new ThemeDownloadCallback(this);
    }

    @Override
    protected final void onPageDestroy() {
        super.onPageDestroy();
        // Stops an in-flight path check so it does not call back into a destroyed page.
        if (downloader != null) {
            downloader.cancel();
        }
    }

    @Override
    protected final void bindListeners() {
        phoneWindowBackground.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The cancel listener is attached only if a loading dialog exists when listeners are
        // bound.
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(new DialogCancelListener(this));
        }
    }

    public static void start(Context context, ThemeDetailInfo theme) {
        start(context, false, theme);
    }

    public static void start(Context context, boolean isNeedCheckPath, ThemeDetailInfo theme) {
        Intent intent = new Intent();
        intent.putExtra("data", theme);
        intent.putExtra("isNeedCheckPath", isNeedCheckPath);
        BaseActivity.startWithIntent(context, intent, ThemeDetailActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishPage();
        } else if (v == settingButton) {
            // Reports the theme and stores it as current in ThemeRepository, which
            // CurrentThemeActivity and HomeActivity read through loadCurrentTheme.
            CallShowApi.reportCallShow(theme.uuid);
            ThemeRepository.getInstance().setCurrentTheme(theme);
            Toast.makeText(activity, "设置成功!", Toast.LENGTH_SHORT).show();
        } else if (v == rightButton) {
            BusHolder.getBus().post(new EventShareBtn(activity, theme));
        }
    }
}
