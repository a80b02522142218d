/*
 * Shows the call-show theme currently stored in ThemeRepository as a live preview, above a
 * ThemePageFragment set to HISTORY_TYPE that lists earlier themes. PageController drives the
 * hooks: loadData adds the fragment, onPageResume registers on the shared bus and rebuilds the
 * preview from the theme's theme.json, and onPagePause unregisters. While registered, a
 * ThemeSelectedEvent replaces the preview and reloads the fragment's list. On both paths the page
 * toasts and finishes when no config file is found or the view rejects it. The noThemeButton is
 * visible exactly when the repository holds no current theme.
 */
package com.iflytek.phoneshow.crop;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.DrawableRes;
import com.iflytek.phoneshow.IdRes;
import com.iflytek.phoneshow.LayoutIds;
import com.iflytek.phoneshow.PageController;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.fragments.ThemePageFragment;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.views.Switch;
import com.iflytek.phoneshow.views.ThemeShowView;

import java.io.File;

/**
 * 当前主题页面
 */
public class CurrentThemeActivity extends PageController implements View.OnClickListener {
    @com.b.a.h.a.e(a = "backBtn")
    private ImageView backButton;
    @com.b.a.h.a.e(a = "rightBtn")
    private TextView rightButton;
    @com.b.a.h.a.e(a = "swichBtn")
    private Switch themeSwitch;
    @com.b.a.h.a.e(a = "showView")
    private ThemeShowView showView;
    @com.b.a.h.a.e(a = "swichText")
    TextView switchText;
    @com.b.a.h.a.e(a = "swichTextBg")
    View switchTextBackground;
    @com.b.a.h.a.e(a = "defView")
    View defaultView;
    @com.b.a.h.a.e(a = "noThemeBtn")
    private Button noThemeButton;
    /**
     * Created in loadData; the event handler calls loadLocalThemes on it, so an event must not
     * arrive before loadData has run.
     */
    ThemePageFragment themePageFragment;
    /**
     * Theme most recently put on screen; onPageResume compares its uuid with the stored one to
     * skip a rebuild when nothing changed.
     */
    private ThemeDetailInfo currentTheme;

    @Override
    protected final int getLayoutId() {
        return LayoutIds.currentThemePage;
    }

    @Override
    protected final void bindViews() {
        backButton.setImageResource(DrawableRes.whiteBackIcon);
        rightButton.setTextColor(Color.WHITE);
    }

    @Override
    protected final void loadData() {
        themePageFragment = new ThemePageFragment();
        themePageFragment.setThemeType(ThemePageFragment.HISTORY_TYPE);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(IdRes.fragmentContainer, themePageFragment);
        // Lets the add go through even after the activity state was saved, at the cost that the
        // add may not survive a state restore.
        ft.commitAllowingStateLoss();
        updateNoThemeButton();
    }

    @Override
    protected final void onPageResume() {
        super.onPageResume();
        // Paired with the unregister in onPagePause, so ThemeSelectedEvent is only received while
        // the page is resumed.
        BusHolder.getBus().register(this);
        // The local variable shadows the field: the local is what the repository holds now, the
        // field is what the page last showed.
        ThemeDetailInfo currentTheme = ThemeRepository.getInstance().loadCurrentTheme();
        if (currentTheme == null) {
            // No stored theme: hide the switch area and show the default placeholder view instead
            // of a preview.
            switchTextBackground.setVisibility(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
        } else {
            // The preview is rebuilt when the stored theme's uuid differs from the one shown, or
            // the page shows the switched-off state; otherwise the view stays as it is.
            if (this.currentTheme == null || !themeSwitch.isChecked() || !this.currentTheme.uuid.equals(currentTheme.uuid)) {
                this.currentTheme = currentTheme;
                String actualPath = FilePaths.getFilePath(currentTheme.uuid);
                // Searches the theme's directory for theme.json; only the first match is used as
                // the config for the preview.
                File[] files = FileUtils.listFiles(new File(actualPath), true, true, "theme.json", true);
                if (EmptyUtils.isEmpty(files)) {
                    Toast.makeText(activity, "没有查找到您的主题!", Toast.LENGTH_SHORT).show();
                    finishPage();
                    // Return so no view state is changed on a page that is finishing.
                    return;
                }
                if (!showView.showThemeWithConfigFile(files[0].getAbsolutePath())) {
                    Toast.makeText(activity, "该主题已被损坏!", Toast.LENGTH_SHORT).show();
                    finishPage();
                } else {
                    // Preview succeeded: swap the default view for the switch area and mark the
                    // switch on.
                    defaultView.setVisibility(View.GONE);
                    switchTextBackground.setVisibility(View.VISIBLE);
                    themeSwitch.setChecked(true);
                    updateNoThemeButton();
                }
            }
        }
    }

    @Override
    protected final void onPagePause() {
        super.onPagePause();
        BusHolder.getBus().unregister(this);
    }

    /**
     * Rebuilds the preview for the theme carried by the event, using the same lookup and failure
     * handling as onPageResume. Unlike that path it also sets the switch label and reloads the
     * history list so the new selection appears there.
     */
    public void onEventMainThread(ThemeSelectedEvent event) {
        this.currentTheme = event.theme;
        String actualPath = FilePaths.getFilePath(this.currentTheme.uuid);
        File[] files = FileUtils.listFiles(new File(actualPath), true, true, "theme.json", true);
        if (EmptyUtils.isEmpty(files)) {
            Toast.makeText(activity, "没有查找到您的主题!", Toast.LENGTH_SHORT).show();
            finishPage();
            return;
        }
        if (!showView.showThemeWithConfigFile(files[0].getAbsolutePath())) {
            Toast.makeText(activity, "该主题已被损坏!", Toast.LENGTH_SHORT).show();
            finishPage();
            return;
        } else {
            defaultView.setVisibility(View.GONE);
            switchText.setText("关闭来电秀");
            switchTextBackground.setVisibility(View.VISIBLE);
            themeSwitch.setChecked(true);
            themePageFragment.loadLocalThemes();
            updateNoThemeButton();
        }
    }

    @Override
    protected final void bindListeners() {
        themeSwitch.setOnCheckedChangeListener(new ShowToggleListener(this));
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        noThemeButton.setOnClickListener(this);
    }

    public static void start(Context context) {
        BaseActivity.start(context, CurrentThemeActivity.class);
    }

    @Override

    public void onClick(View v) {
        if (v == backButton) {
            finishPage();
        } else if (v == rightButton) {
            PermissionGuideActivity.startPermissionGuide(getContext());
        } else if (v == noThemeButton) {
            finishPage();
        }
    }

    /**
     * Reads the repository each time instead of the cached field, so it reflects whatever theme is
     * stored at the moment of the call.
     */
    final void updateNoThemeButton() {
        if (ThemeRepository.getInstance().loadCurrentTheme() == null) {
            noThemeButton.setVisibility(View.VISIBLE);
        } else {
            noThemeButton.setVisibility(View.GONE);
        }
    }
}
