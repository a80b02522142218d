/*
 * Robolectric tests cover the current-theme page and its history grid, checked against the
 * ThemeRepository singleton that holds the current theme. Each test runs AppTestSupport.setUp,
 * makes custom themes current through setTheme, then opens the page directly with openPage or from
 * the home page, and finds views by resource name. History order and the rows marked as set are
 * read from the grid through AppTestSupport's themes and setThemes helpers. These reads are polled
 * with waitUntil, because the page reads its history on a worker thread. Switching the page off is
 * checked in three places: the repository, the stopped service, and the stub server's log of
 * shutdown events.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.views.ConfirmDialog;
import com.iflytek.phoneshow.views.Switch;
import com.iflytek.phoneshow.views.ThemeShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static com.iflytek.phoneshow.AppTestSupport.setThemes;
import static com.iflytek.phoneshow.AppTestSupport.themes;
import static com.iflytek.phoneshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.iflytek.phoneshow.AppTestSupport.view;
import static org.robolectric.Shadows.shadowOf;

/** The current theme and the history of themes set. */
@RunWith(RobolectricTestRunner.class)
public class CurrentThemeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // The application is kept so that shadowOf can inspect the activities it started and the
        // services it stopped.
        app = RuntimeEnvironment.getApplication();
    }

    /** A custom theme made and set current through the host API. */
    private static ThemeDetailInfo setTheme(String name) throws InterruptedException {
        // AppTestSupport.customTheme builds a theme on disk, and this method then makes it
        // current. This is why every theme passed to setTheme appears in the history.
        ThemeDetailInfo theme = AppTestSupport.customTheme(name);
        ThemeRepository.getInstance().setCurrentTheme(theme);
        // The pause keeps consecutive setTheme calls apart in time. The tests below rely on the
        // history listing themes in the order they were set, earliest first, with the latest set
        // as the current one.
        Thread.sleep(5);
        return theme;
    }

    private Activity openPage() {
        // Starts queued earlier are dropped, so startNext returns the page launched on the next
        // line and not an older start.
        shadowOf(app).clearNextStartedActivities();
        CurrentThemeActivity.start(app);
        return AppTestSupport.startNext().get();
    }

    /** The history list's grid. */
    private static GridView history(Activity page) {
        return view(page, "gridView");
    }

    /**
     * Counts the shutdown events logged to the stub server. Callers compare the count before and
     * after a toggle, so events already in the log from earlier steps do not affect the check.
     */
    private static long shutdownEvents() {
        return StubServer.logRecords().stream()
                .filter(r -> "action_phone_show_shutdown_theme".equals(r.getString("eventName"))).count();
    }

    @Test
    public void myThemeShowsTheCurrentThemeAndSwitchingOffClearsIt() throws Exception {
        ThemeDetailInfo theme = setTheme("mine");
        shadowOf(app).clearNextStartedActivities();
        HomeActivity.start(app);
        Activity home = AppTestSupport.startNext().get();
        view(home, "myTheme").performClick();
        // The myTheme button on the home page leads to the same current-theme page that openPage
        // starts directly.
        Activity page = AppTestSupport.startNext().get();

        assertEquals(MediaType.SIGNLE_IMAGE, ((ThemeShowView) view(page, "showView")).getThemeType());
        Switch toggle = view(page, "swichBtn");
        assertTrue(toggle.isChecked());
        assertEquals(View.GONE, view(page, "noThemeBtn").getVisibility());
        // History comes in asynchronously, so the grid is polled for up to ten seconds instead of
        // being read once.
        assertTrue(waitUntil(() -> themes(history(page)).equals(List.of(theme.uuid)), 10000));

        // The count is taken before the click, so the later check asks for exactly one new
        // shutdown event.
        long shutdowns = shutdownEvents();
        // Turning the switch off clears the stored current theme, changes the label to the turn-on
        // text, shows the default view and the no-theme button, and stops CallShowService.
        toggle.performClick();
        assertNull(ThemeRepository.getInstance().loadCurrentTheme());
        assertEquals("打开来电秀", ((TextView) view(page, "swichText")).getText().toString());
        assertEquals(View.VISIBLE, view(page, "noThemeBtn").getVisibility());
        assertEquals(View.VISIBLE, view(page, "defView").getVisibility());
        assertEquals(CallShowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(waitUntil(() -> shutdownEvents() == shutdowns + 1, 10000));
    }

    @Test
    public void settingFromHistoryAndClearingItAfterConfirmDeletesUnusedThemes() throws Exception {
        ThemeDetailInfo current = setTheme("current");
        ThemeDetailInfo old = setTheme("old");
        Activity page = openPage();
        GridView grid = history(page);
        // Both themes appear, earliest set first. setThemes returns the rows whose button reads as
        // already set; here that is only "old", because it was set last and is therefore current.
        assertTrue(waitUntil(() -> themes(grid).equals(List.of(current.uuid, old.uuid)), 10000));
        assertEquals(List.of(old.uuid), setThemes(grid));

        // 设置 on the first row ("current", set before "old") makes its theme current; only that row reads 已设置.
        AppTestSupport.find(grid, TextView.class).stream().filter(v -> v.getId() == AppTestSupport.id("setupButton"))
                .findFirst().get().performClick();
        // Setting "current" again moves it to the end of the history and makes it the only row
        // marked as set.
        assertTrue(waitUntil(() -> themes(grid).equals(List.of(old.uuid, current.uuid)), 10000));
        assertEquals(List.of(current.uuid), setThemes(grid));

        View clear = view(page, "clearHistoryButton");
        // The clear button shows while the history holds a theme other than the current one.
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        // Cancelling closes the dialog and leaves both entries. The idle period gives any
        // background clearing time to show before the count is checked.
        confirm.findViewById(ConfirmDialog.CANCEL_ID).performClick();
        assertFalse(confirm.isShowing());
        AppTestSupport.idleFor(200);
        assertEquals(2, ThemeRepository.getInstance().getHistoryThemes().size());

        clear.performClick();
        // Confirming removes every history entry except the current one, together with its
        // unpacked files. The current theme's files stay.
        ShadowDialog.getLatestDialog().findViewById(ConfirmDialog.CONFIRM_ID).performClick();
        assertTrue(waitUntil(() -> themes(grid).equals(List.of(current.uuid)), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ThemeRepository.getInstance().getHistoryThemes().size());
        assertFalse(new File(FilePaths.getFilePath(old.uuid)).exists());
        assertTrue(new File(FilePaths.getFilePath(current.uuid)).exists());
        // only the current theme is left, which cannot be cleared
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void themeSetWhileAwayIsShownOnReturn() throws Exception {
        // The page is started here by hand, not through openPage, because this test needs the
        // ActivityController to pause and resume it.
        shadowOf(app).clearNextStartedActivities();
        CurrentThemeActivity.start(app);
        ActivityController<BaseActivity> controller = AppTestSupport.startNext();
        Activity page = controller.get();
        // With no current theme, the default view is showing.
        assertEquals(View.VISIBLE, view(page, "defView").getVisibility());

        // Set from the history list's detail page, say: the page is paused meanwhile.
        controller.pause();
        ThemeDetailInfo theme = setTheme("away");
        // On resume the page shows the theme set while it was paused, without being reopened.
        controller.resume();
        assertShowsTheme(page);

        // Switched off, then the same theme set again while away.
        ((Switch) view(page, "swichBtn")).performClick();
        controller.pause();
        // The same theme object is set again. The page must therefore redraw on resume even though
        // the uuid matches the theme it showed before being switched off.
        ThemeRepository.getInstance().setCurrentTheme(theme);
        controller.resume();
        assertShowsTheme(page);
    }

    /**
     * Checks the page's on state: switch checked, default view and no-theme button hidden, and the
     * label visible with the turn-off text.
     */
    private static void assertShowsTheme(Activity page) {
        assertTrue(((Switch) view(page, "swichBtn")).isChecked());
        assertEquals(View.GONE, view(page, "defView").getVisibility());
        assertEquals(View.VISIBLE, view(page, "swichTextBg").getVisibility());
        assertEquals("关闭来电秀", ((TextView) view(page, "swichText")).getText().toString());
        assertEquals(View.GONE, view(page, "noThemeBtn").getVisibility());
    }

    @Test
    public void historyListChangesOnlyOnTheMainThread() throws Exception {
        ThemeDetailInfo first = setTheme("first");
        Activity page = openPage();
        GridView grid = history(page);
        assertTrue(waitUntil(() -> themes(grid).equals(List.of(first.uuid)), 10000));

        ThemeDetailInfo second = setTheme("second");
        CurrentThemeActivity controller = AppTestSupport.controller(page);
        // The history is reloaded straight through the page's fragment, with no pause or resume.
        // Only this load can bring in the second theme.
        controller.themePageFragment.loadLocalThemes();
        // The history is read on a worker thread; the grid's list stays as drawn until the main
        // thread takes the result.
        Thread.sleep(500);
        // The sleep does not run the main thread's queue, so the grid still holds only the first
        // theme. waitUntil then polls until the main thread has applied the new list.
        assertEquals(List.of(first.uuid), themes(grid));
        assertTrue(waitUntil(() -> themes(grid).equals(List.of(first.uuid, second.uuid)), 10000));
    }

    @Test
    public void withoutAUsableCurrentThemeThePageOffersNoneOrCloses() throws Exception {
        // With no current theme, the page offers the no-theme button and hides the switch label.
        // That button closes the page.
        Activity page = openPage();
        assertEquals(View.VISIBLE, view(page, "noThemeBtn").getVisibility());
        assertEquals(View.VISIBLE, view(page, "defView").getVisibility());
        assertEquals(View.GONE, view(page, "swichTextBg").getVisibility());
        view(page, "noThemeBtn").performClick();
        assertTrue(page.isFinishing());

        // a current theme whose files are gone
        ThemeDetailInfo theme = setTheme("gone");
        // The theme stays stored as current while its directory is deleted. The page then toasts
        // that no theme was found and finishes as soon as it opens.
        FileUtils.deleteDir(FilePaths.getFilePath(theme.uuid));
        Activity closed = openPage();
        assertEquals("没有查找到您的主题!", ShadowToast.getTextOfLatestToast());
        assertTrue(closed.isFinishing());
    }
}
