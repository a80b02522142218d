/*
 * Drives the app from LauncherActivity into its home page against the replacement server. It
 * checks the tag tabs, the paging of the theme grid, the setup button's download-and-set flow and
 * MultiTypeAdapter's item types. Each test enters through launchHome, which runs the launcher and
 * then starts the BaseActivity the launcher sent. Loading happens off the main thread, so the grid
 * helpers poll with waitUntil, which runs the main looper until a condition holds or 10 s pass.
 * Stopping and restarting StubServer in the middle of a test switches the network between failing
 * and working.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.phoneshow.adapter.ListItem;
import com.iflytek.phoneshow.adapter.MultiTypeAdapter;
import com.iflytek.phoneshow.adapter.PageFragmentAdapter;
import com.iflytek.phoneshow.adapter.TypedItem;
import com.iflytek.phoneshow.app.LauncherActivity;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.FilePaths;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.iflytek.phoneshow.AppTestSupport.themes;
import static com.iflytek.phoneshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browsing themes from the launcher and setting a theme from a list, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {

    @Before
    public void setUp() throws Exception {
        // Must run before anything touches the app, so that each test starts with the server up,
        // storage mounted and the repository, database and preview singletons cleared.
        AppTestSupport.setUp();
    }

    @Test
    public void launcherShowsTagTabsAndFirstPageOfThemes() throws Exception {
        // launchHome returns the home page at once, before its tags arrive; shownGrid then waits
        // for the first tab's grid to fill.
        Activity home = launchHome();
        GridView grid = shownGrid(home);

        ViewGroup titles = home.findViewById(R.id.themeTitles);
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            tabs.add(((TextView) titles.getChildAt(i)).getText().toString());
        }
        // Four tabs are expected, in exactly this order.
        assertEquals(List.of("热门", "最新", "动态", "视频"), tabs);
        assertEquals(View.GONE, home.findViewById(R.id.loadingView).getVisibility());
        List<String> themes = themes(grid);
        // The first page holds 21 themes, theme-01 to theme-21;
        // gridLoadsMoreOnScrollAndFooterTapUntilLastPage shows that the catalogue ends at
        // theme-23, so page 2 carries only 2 themes.
        assertEquals(21, themes.size());
        assertEquals("theme-01", themes.get(0));
        assertEquals("theme-21", themes.get(20));
        // The grid starts at position 0, so child 0 is theme-01's cell, and this is the name it
        // shows.
        assertEquals("晴空", ((TextView) grid.getChildAt(0).findViewById(R.id.themeName)).getText().toString());
    }

    @Test
    public void gridLoadsMoreOnScrollAndFooterTapUntilLastPage() throws Exception {
        Activity home = launchHome();
        GridView grid = grid(home, 0);
        // grid() returns as soon as the tab's view exists, so this waits for the first page to
        // arrive before scrolling.
        assertTrue(waitUntil(() -> themes(grid).size() == 21, 10000));

        // A failed page leaves the page number, so the footer's retry asks for page 2 again.
        StubServer.stop();
        // With the server down, scrolling to the end triggers the load of the next page, and that
        // request fails.
        scrollToEnd(grid);
        assertTrue(waitUntil(() -> "加载失败,请点击重试!".equals(footerText(grid)), 10000));
        // A failed page adds nothing; the 21 themes already loaded stay.
        assertEquals(21, themes(grid).size());

        StubServer.start();
        // The footer doubles as a retry button: with the server back, the click asks for page 2
        // again, and the grid grows from 21 to 23 themes.
        footer(grid).performClick();
        assertTrue(waitUntil(() -> themes(grid).size() == 23, 10000));
        assertEquals("theme-23", themes(grid).get(22));
        assertEquals("加载完成", footerText(grid));

        footer(grid).performClick();
        // A further click asks past the last page, and the footer then reports that there are no
        // more pages.
        assertTrue(waitUntil(() -> "已经是最后一页了!".equals(footerText(grid)), 10000));
        footer(grid).performClick();
        // Waits for any background request to post back before checking that a click after the
        // last page changed neither the text nor the count.
        AppTestSupport.idleFor(500);
        assertEquals("已经是最后一页了!", footerText(grid));
        assertEquals(23, themes(grid).size());
    }

    @Test
    public void tagListFailureOffersRetryAndEmptyListToasts() throws Exception {
        // Stopped before launch, so the very first request, the one for the tag list, fails.
        StubServer.stop();
        Activity home = launchHome();
        View retry = home.findViewById(R.id.retryBtn);
        assertTrue(waitUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
        assertEquals("数据请求失败,请稍后重试！", ShadowToast.getTextOfLatestToast());
        // On failure the loading backdrop is hidden and only the retry button is left.
        assertEquals(View.GONE, home.findViewById(R.id.progressBarBg).getVisibility());

        try {
            StubServer.start();
            // Empties the running server's tag list in place, so the retry gets a successful but
            // empty answer.
            serverTags().clear();
            retry.performClick();
            // Checked without waiting: the click hides the retry button on the main thread before
            // any request returns.
            assertEquals(View.GONE, retry.getVisibility());
            assertTrue(waitUntil(() -> "当前服务器未配置数据!".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(View.GONE, home.findViewById(R.id.loadingView).getVisibility());
            // An empty tag list builds no tab titles at all.
            assertEquals(0, ((ViewGroup) home.findViewById(R.id.themeTitles)).getChildCount());
        } finally {
            StubServer.stop(); // the next start reads the catalogue afresh
        }
    }

    @Test
    public void setupButtonDownloadsThemeAndMakesItCurrent() throws Exception {
        Activity home = launchHome();
        GridView grid = shownGrid(home);
        int uses = StubServer.useCount("theme-01"); // the server counts from its start

        // While the download runs, the cell swaps its setup button for a progress bar.
        setupButton(grid, 0).performClick();
        ProgressBar progress = grid.getChildAt(0).findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, setupButton(grid, 0).getVisibility());

        assertTrue(waitUntil(() -> "已设置".equals(setupButton(grid, 0).getText().toString()), 10000));
        assertEquals(View.VISIBLE, setupButton(grid, 0).getVisibility());
        // After the download, the progress bar stays at its full value of 100.
        assertEquals(100, ((ProgressBar) grid.getChildAt(0).findViewById(R.id.progressBar)).getProgress());
        assertEquals("theme-01", ThemeRepository.getInstance().loadCurrentTheme().uuid);
        // The theme is unpacked where FilePaths looks for it, and the zip it came in is deleted.
        assertNotNull(FilePaths.findExistingFile("theme-01"));
        assertFalse(new File(FilePaths.getZipPath("theme-01")).exists());
        // Setting the theme raises the server's use count for theme-01 by exactly one over the
        // count taken before the click.
        assertTrue(waitUntil(() -> StubServer.useCount("theme-01") == uses + 1, 10000));

        // A scrolled grid and a reopened home page show 已设置 on the current theme's cell alone.
        grid.setSelection(20);
        // After setSelection(20) the grid is scrolled so that theme-01's cell is off screen; the
        // recycled cells now showing must not carry 已设置 over from it.
        AppTestSupport.idleFor(100);
        assertEquals(List.of(), AppTestSupport.setThemes(grid));
        assertEquals(List.of("theme-01"), AppTestSupport.setThemes(shownGrid(launchHome())));
    }

    @Test
    public void failedDownloadToastsAndOnlyOneThemeShowsSet() throws Exception {
        Activity home = launchHome();
        GridView grid = shownGrid(home);

        // With the server stopped, the download of theme-02, at position 1, fails.
        StubServer.stop();
        setupButton(grid, 1).performClick();
        assertTrue(waitUntil(() -> "下载主题失败!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("设置", setupButton(grid, 1).getText().toString());
        assertEquals(View.VISIBLE, setupButton(grid, 1).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.progressBar).getVisibility());
        assertNull(ThemeRepository.getInstance().loadCurrentTheme());
        // No partial zip is left behind after a failed download.
        assertFalse(new File(FilePaths.getZipPath("theme-02")).exists());

        StubServer.start();
        setupButton(grid, 0).performClick();
        assertTrue(waitUntil(() -> "已设置".equals(setupButton(grid, 0).getText().toString()), 10000));
        setupButton(grid, 1).performClick();
        assertTrue(waitUntil(() -> "已设置".equals(setupButton(grid, 1).getText().toString()), 10000));
        // Setting theme-02 turns theme-01's cell back to 设置, so only one cell reads 已设置 at a time.
        assertEquals("设置", setupButton(grid, 0).getText().toString());
        assertEquals("theme-02", ThemeRepository.getInstance().loadCurrentTheme().uuid);

        // A theme already on disk becomes current at once, without a download.
        setupButton(grid, 0).performClick();
        // Asserted right after the click with no wait, which proves the switch happens on the main
        // thread when the files are already present.
        assertEquals("已设置", setupButton(grid, 0).getText().toString());
        assertEquals("设置", setupButton(grid, 1).getText().toString());
        assertEquals("theme-01", ThemeRepository.getInstance().loadCurrentTheme().uuid);
        // The server restarted at the StubServer.start() above, and its count runs from that
        // start: one use from the first setting of theme-01 and one from setting it again from
        // disk makes 2.
        assertTrue(waitUntil(() -> StubServer.useCount("theme-01") == 2, 10000));
    }

    @Test
    public void themeAdapterKeepsEachRegisteredItemType() {
        // Two items with item types 0 and 1; each registration of the same Label class must become
        // its own view type, numbered in registration order.
        MultiTypeAdapter adapter = new MultiTypeAdapter(RuntimeEnvironment.getApplication(), List.of(new Kind(0), new Kind(1)));
        adapter.registerItemType(Label.class, "first");
        adapter.registerItemType(Label.class, "second");
        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(1, adapter.getItemViewType(1));
        // convertView and parent are null, so the adapter has to inflate each row itself; each row
        // shows the argument of its own registration.
        assertEquals("first", ((TextView) adapter.getView(0, null, null)).getText().toString());
        assertEquals("second", ((TextView) adapter.getView(1, null, null)).getText().toString());
    }

    /** A list entry of the given item type. */
    public static class Kind implements TypedItem {
        /**
         * The value getItemType returns, which picks the registration used for the item.
         */
        final int type;

        Kind(int type) {
            this.type = type;
        }

        @Override public int getItemType() { return type; }
    }

    /** An item that shows the argument it was registered with. */
    public static class Label implements ListItem {
        private TextView text;
        private Object[] args;

        /**
         * simple_list_item_1's root is a TextView, so the inflated root can be cast directly.
         */
        @Override public void initView(View parentView) { text = (TextView) parentView; }
        /**
         * The item's data is ignored and the first registration argument is shown; setArgs must
         * run before bindData, because args is unset until then.
         */
        @Override public void bindData(Object object, int position) { text.setText((String) args[0]); }
        @Override public int getItemLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override public void setArgs(Object... args) { this.args = args; }
    }

    static Activity launchHome() {
        // setup() takes the launcher through create, start and resume, which is where it sends the
        // intent that startNext picks up.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return AppTestSupport.startNext().get();
    }

    /** The grid of the home page's tab at index, once the tabs are there. */
    static GridView grid(Activity home, int index) throws InterruptedException {
        ViewPager pager = home.findViewById(R.id.myViewPager);
        // Tags load off the main thread, so the adapter and the fragment's view both appear later;
        // after 10 s the assertTrue fails the test instead of letting the next line throw.
        assertTrue(waitUntil(() -> pager.getAdapter() != null
                && ((PageFragmentAdapter) pager.getAdapter()).getItem(index).getView() != null, 10000));
        return ((PageFragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.gridView);
    }

    /** The first tab's grid once its first themes are on screen. */
    static GridView shownGrid(Activity home) throws InterruptedException {
        GridView grid = grid(home, 0);
        // Waits for an inflated cell with a themeName view, meaning the first themes are bound and
        // on screen.
        assertTrue(waitUntil(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.themeName) != null, 10000));
        return grid;
    }

    private static TextView setupButton(GridView grid, int position) {
        // Turns an adapter position into a child index by subtracting the first visible position;
        // it is only valid for positions currently on screen.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.setupButton);
    }

    /** The load-more footer: the view in the first cell of the grid's last row. */
    private static View footer(GridView grid) {
        // The footer row takes the last numColumns positions, so its first cell is count minus
        // columns; for example, with 3 columns and 12 positions it is position 9.
        int position = grid.getAdapter().getCount() - grid.getNumColumns();
        // The adapter wraps the footer in a row container, and its first child is the footer view
        // itself.
        return ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildAt(0);
    }

    private static String footerText(GridView grid) {
        return ((TextView) footer(grid).findViewById(R.id.footerText)).getText().toString();
    }

    /** Drags the grid up by a finger until its end is in view, then holds still and lifts. */
    private static void scrollToEnd(GridView grid) {
        // One gesture: the finger goes down 5 px above the grid's bottom edge, then 40 moves of 40
        // px, 20 ms apart, carry it 1600 px up in 800 ms.
        long down = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() - 5;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long time = down;
        for (int i = 0; i < 40; i++) {
            time += 20;
            y -= 40;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Five moves that stay in place, 50 ms apart, bring the speed at lift-off to zero, so the
        // grid does not fling past where the drag left it.
        for (int i = 0; i < 5; i++) {
            time += 50;
            grid.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<String> serverTags() throws Exception {
        // Reads the server's static catalogue and its tags field by reflection and returns the
        // list object itself, not a copy, so the caller's clear() changes what the running server
        // serves.
        Field field = StubServer.class.getDeclaredField("catalogue");
        field.setAccessible(true);
        Object catalogue = field.get(null);
        Field tags = catalogue.getClass().getDeclaredField("tags");
        tags.setAccessible(true);
        return (List<String>) tags.get(catalogue);
    }
}
