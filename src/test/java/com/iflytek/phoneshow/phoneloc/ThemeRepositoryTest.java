/*
 * Tests ThemeRepository, the singleton that holds the current call-show theme and a history of
 * every theme that was set. reopened clears the static instance field so that the next getInstance
 * rebuilds its state from storage, which is how persistence is checked. Setting a theme also
 * starts CallShowService and reports a statistics event, which the tests find among StubServer's
 * log records.
 */
package com.iflytek.phoneshow.phoneloc;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.service.CallShowService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.iflytek.phoneshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme store. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRepositoryTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /** The repository as the next process start sees it: read back from the database. */
    private static ThemeRepository reopened() throws Exception {
        // Without this reset, getInstance would return the same in-memory object and persistence
        // would go untested.
        AppTestSupport.setStatic(ThemeRepository.class, "instance", null);
        return ThemeRepository.getInstance();
    }

    private static List<String> uuids(List<ThemeDetailInfo> themes) {
        return themes.stream().map(theme -> theme.uuid).collect(Collectors.toList());
    }

    @Test
    public void currentThemeIsSetLoadedAndCleared() throws Exception {
        ThemeDetailInfo first = AppTestSupport.catalogueTheme("theme-01");
        ThemeDetailInfo custom = AppTestSupport.customTheme("mine");
        ThemeRepository.getInstance().setCurrentTheme(first);
        // Setting custom right after first makes custom the current theme; after reopening, first
        // can no longer be found by uuid while custom can.
        ThemeRepository.getInstance().setCurrentTheme(custom);

        ThemeRepository repository = reopened();
        assertEquals(custom.uuid, repository.loadCurrentTheme().uuid);
        assertEquals(custom.uuid, repository.findThemeByUuid(custom.uuid).uuid);
        assertNull(repository.findThemeByUuid("theme-01"));
        // the call-show service starts at most once a minute
        assertEquals(CallShowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The second set came right after the first and started nothing, so the queue of started
        // services is now empty.
        assertNull(shadowOf(app).getNextStartedService());
        // each set reports a statistics event, custom themes with type 2
        assertTrue(waitUntil(() -> settingEvent(custom.uuid) != null, 10000));
        assertEquals(2, settingEvent(custom.uuid).getIntValue("extra_theme_type"));

        repository.clearCurrentTheme();
        assertNull(repository.loadCurrentTheme());
        assertNull(reopened().loadCurrentTheme());
    }

    /**
     * Finds the first theme-setting record whose detail text contains the uuid and parses that
     * detail as JSON; it returns null while no record matches yet.
     */
    private static JSONObject settingEvent(String uuid) {
        for (JSONObject record : StubServer.logRecords()) {
            String detail = record.getString("eventDetail");
            if ("action_phone_show_setting_theme".equals(record.getString("eventName")) && detail != null
                    && detail.contains(uuid)) {
                return JSONObject.parseObject(detail);
            }
        }
        return null;
    }

    @Test
    public void historyAndDeletingUnusedThemes() throws Exception {
        ThemeDetailInfo plain = AppTestSupport.catalogueTheme("theme-02");
        ThemeDetailInfo custom = AppTestSupport.customTheme("mine");
        ThemeDetailInfo current = AppTestSupport.customTheme("mine");
        ThemeRepository repository = ThemeRepository.getInstance();
        for (ThemeDetailInfo theme : new ThemeDetailInfo[]{plain, custom, current}) {
            repository.setCurrentTheme(theme);
            // Pauses 5 ms between sets so that no two sets happen in the same millisecond.
            Thread.sleep(5);
        }
        // history in the order the themes were set
        assertEquals(List.of(plain.uuid, custom.uuid, current.uuid), uuids(repository.getHistoryThemes()));
        assertEquals(List.of(custom.uuid, current.uuid), uuids(repository.getCustomHistoryThemes()));

        // Drops the custom theme that is no longer current but keeps both current and the
        // catalogue theme plain.
        repository.deleteUnusedCustomThemes();
        assertEquals(List.of(plain.uuid, current.uuid), uuids(repository.getHistoryThemes()));
        // Then drops plain as well, leaving only the current theme, which still loads after
        // reopening.
        repository.deleteUnusedThemes();
        assertEquals(List.of(current.uuid), uuids(repository.getHistoryThemes()));
        assertEquals(current.uuid, reopened().loadCurrentTheme().uuid);
    }
}
