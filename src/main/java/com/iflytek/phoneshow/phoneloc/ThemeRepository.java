/*
 * Reads and writes ThemeDetailInfo rows through the database from DatabaseHolder and caches the
 * theme in use in currentTheme. The in-use theme is the row whose _use column is 1.
 * setCurrentTheme resets the old in-use row before writing the new one, marks the theme as history
 * and stamps createTime. It also posts a statistics event on the bus and starts CallShowService
 * only when the previous call was over a minute ago. Database errors are caught inside each
 * method, so callers see null or an unchanged state rather than exceptions.
 */
package com.iflytek.phoneshow.phoneloc;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.b.a.d_2;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.crop.PermissionGuideActivity;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.DatabaseHolder;
import com.iflytek.phoneshow.utils.PermissionUtils;
import com.iflytek.phoneshow.utils.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供主题相关的数据操作
 *
 */
public class ThemeRepository {

    private static ThemeRepository instance;

    /**
     * Obtained once at construction, so PhoneShowAPI must already hold a context when getInstance
     * is first called.
     */
    private final d_2 db = DatabaseHolder.getInstance(PhoneShowAPI.getContext()).getDatabase();

    private ThemeDetailInfo currentTheme;
    private long lastServiceStartTime = 0;

    public static ThemeRepository getInstance() {
        if (instance == null) {
            synchronized (ThemeRepository.class) {
                if (instance == null) {
                    instance = new ThemeRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Queries for the row with _use = 1. If the query throws, the previous cached value is
     * returned unchanged.
     */
    public final ThemeDetailInfo loadCurrentTheme() {
        try {
            currentTheme = db.a(com.b.a.c.c.g.a(ThemeDetailInfo.class).a("_use", "=", 1));
        } catch (com.b.a.d.b ignored) {
            ignored.printStackTrace();
        }
        return currentTheme;
    }

    /**
     * A plain SQLite update sets _use to 0 on every row where it is 1, so several stray in-use
     * rows are all reset. The cache is cleared only if the update succeeds.
     */
    public final void clearCurrentTheme() {
        ContentValues values = new ContentValues();
        values.put("_use", 0);
        try {
            SQLiteDatabase db = this.db.a();
            db.update("ThemeDetailTab", values, "_use=?",
                    new String[]{"1"});
            currentTheme = null;
        } catch (Exception e) {

        }
    }

    public final void setCurrentTheme(ThemeDetailInfo theme) {
        // Set before the try, so the caller's object is marked in use even if the write below
        // fails.
        theme.isUse = ThemeDetailInfo.STATE_TRUE;

        try {
            Context ctx = PhoneShowAPI.getContext();
            if (ctx != null) {
                PermissionUtils.probeContacts(ctx);
                boolean isShown = PreferenceStore.getInstance(ctx).getBoolean("is_help_shown", false);
                // The flag is stored before the guide opens, so the permission guide appears only
                // on the first theme set.
                if (!isShown) {
                    PreferenceStore.getInstance(ctx).setBooleanTrue("is_help_shown");
                    PermissionGuideActivity.startPermissionGuide(ctx, false);
                }
            }
            theme.isHistory = ThemeDetailInfo.STATE_TRUE;
            theme.createTime = System.currentTimeMillis();
            // Runs before db.a(theme), so the earlier in-use row is reset to 0 first.
            clearCurrentTheme();
            db.a(theme);

            Map<String,Object> params = new HashMap<>();
            params.put("extra_theme_name", theme.name);
            params.put("extra_theme_uuid", theme.uuid);
            // The event reports 2 for a custom theme and 1 otherwise.
            params.put("extra_theme_type", theme.isCustom == ThemeDetailInfo.STATE_TRUE ? 2 : 1);
            PhoneShowAPI.EventStatistics statisticEvent = new PhoneShowAPI.EventStatistics("action_phone_show_setting_theme", params);
            BusHolder.getBus().post(statisticEvent);

            // The window is 60000 ms. lastServiceStartTime is updated on every call, even when the
            // start is skipped: calls at 0 s and 30 s start the service only at 0 s, and a call at
            // 80 s is skipped too, being 50 s after the 30 s call.
            if (System.currentTimeMillis() - lastServiceStartTime > 1000 * 60) {
                CallShowService.start(PhoneShowAPI.getContext());
            }

            lastServiceStartTime = System.currentTimeMillis();

            currentTheme = theme;
        } catch (com.b.a.d.b ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Only the cached current theme can match. Any other uuid gives null, even if a row for it
     * exists.
     */
    public final ThemeDetailInfo findThemeByUuid(String uuid) {
        if (currentTheme == null) {
            loadCurrentTheme();
        }
        return currentTheme != null && currentTheme.uuid != null && currentTheme.uuid.equals(uuid) ? currentTheme : null;
    }

    /**
     * Filters on _isHistory. Returns null if the query throws.
     */
    public final List<ThemeDetailInfo> getHistoryThemes() {
        List<ThemeDetailInfo> histories = null;
        try {
            histories = db.b(com.b.a.c.c.g.a(ThemeDetailInfo.class)
                    .a("_isHistory", "=", ThemeDetailInfo.STATE_TRUE)
                    .a("_createTime")
            );
        } catch (com.b.a.d.b e) {
            e.printStackTrace();
        }
        return histories;
    }

    /**
     * Like getHistoryThemes, but also requires _custom to be true.
     */
    public final List<ThemeDetailInfo> getCustomHistoryThemes() {
        List<ThemeDetailInfo> histories = null;
        try {
            histories = db.b(com.b.a.c.c.g.a(ThemeDetailInfo.class)
                    .a("_isHistory", "=", ThemeDetailInfo.STATE_TRUE)
                    .b("_custom", "=", ThemeDetailInfo.STATE_TRUE)
                    .a("_createTime")
            );
        } catch (com.b.a.d.b e) {
            e.printStackTrace();
        }
        return histories;
    }

    /**
     * Targets every row whose _use is not 1. Any failure is swallowed.
     */
    public final void deleteUnusedThemes() {
        try {
            db.a(ThemeDetailInfo.class, com.b.a.c.c.k.a("_use", "!=", "1"));
        } catch (Exception e) {
        }
    }

    /**
     * Limited further to custom themes.
     */
    public final void deleteUnusedCustomThemes() {
        try {
            db.a(ThemeDetailInfo.class, com.b.a.c.c.k.a("_use", "!=", "1")
                    .b("_custom", "=", ThemeDetailInfo.STATE_TRUE));
        } catch (Exception e) {

        }
    }
}
