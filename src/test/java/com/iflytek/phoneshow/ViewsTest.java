/*
 * Puts the app's custom views into the app's own layouts and checks how they respond to touch,
 * measure, layout and drawing. activityWith inflates a layout into a plain Activity and lays it
 * out at once, so sizes can be read straight away. touch and drag build slow gestures out of
 * MotionEvents, and RecordingCanvas logs each drawRect and drawRoundRect call as a string that the
 * tests compare. The pager test reuses HomeBrowseTest.launchHome, and the floating-window test
 * works through FloatingPreviewManager's show and hide.
 */
package com.iflytek.phoneshow;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;


import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.views.DraggableFrameLayout;
import com.iflytek.phoneshow.views.GridViewWithHeaderAndFooter;
import com.iflytek.phoneshow.views.MaskDrawable;
import com.iflytek.phoneshow.views.RoundImageView;
import com.iflytek.phoneshow.views.Switch;
import com.iflytek.phoneshow.views.ThemeShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.iflytek.phoneshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own views, in the app's layouts. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void switchTogglesOnTapAndDrag() {
        Activity activity = activityWith(R.layout.current_theme_page);
        Switch toggle = activity.findViewById(R.id.swichBtn);
        // The thumb travels width minus height; for a switch 100 px wide and 40 px high that is 60
        // px.
        int range = toggle.getWidth() - toggle.getHeight(); // the thumb is as wide as the switch is high
        // Moves shorter than the touch slop count as a tap, not a drag.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        float y = toggle.getHeight() / 2f;
        assertTrue(range > 0);
        assertFalse(toggle.isChecked());

        // Down and up at the same point, x = 5, is a tap and toggles the switch on.
        touch(toggle, MotionEvent.ACTION_UP, y, 5f, 5f);
        assertTrue("a tap toggles", toggle.isChecked());
        touch(toggle, MotionEvent.ACTION_UP, y, range + 5f, range + 5f);
        assertFalse(toggle.isChecked());

        // Dragged past half the range it turns on; a short drag back snaps to on again.
        float start = 5f + slop + 2; // where the drag starts moving the thumb
        // The drag starts at x = 5, where the thumb is, and passes the slop at start; from there
        // it moves the thumb a full range. If the slop were 8, start would be 15 and the finger
        // would end at 15 + range.
        touch(toggle, MotionEvent.ACTION_UP, y, 5f, start, start + range);
        assertTrue(toggle.isChecked());
        // From on, the drag moves the thumb back only 2 px beyond the slop, well short of half the
        // range, so the switch snaps back on.
        touch(toggle, MotionEvent.ACTION_UP, y, range + 5f, range + 5f - slop - 2, range + 5f - slop - 4);
        assertTrue(toggle.isChecked());
        // From on, the finger ends slop + 2 px to the left of x = 5, which carries the thumb past
        // half its range, so the switch turns off.
        touch(toggle, MotionEvent.ACTION_UP, y, range + 5f, range + 5f - slop - 2, 5f - slop - 2);
        assertFalse(toggle.isChecked());
        // A cancelled drag leaves the state as it was.
        touch(toggle, MotionEvent.ACTION_CANCEL, y, 5f, start, start + range);
        // The same drag that turned the switch on at the line-664 call ends in ACTION_CANCEL here,
        // and the switch stays off.
        assertFalse(toggle.isChecked());
    }

    @Test
    public void switchIsAtLeastItsTrackAndDrawsTheThumbOnIt() throws Exception {
        Activity activity = activityWith(R.layout.current_theme_page);
        // With no minimum size, the track's own size.
        Switch bare = new Switch(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.switchMinWidth, "0dp").addAttribute(R.attr.switchMinHeight, "0dp").build());
        // With both minimums set to 0dp, the measured size can only come from the track, expected
        // at 52 × 28 dp.
        bare.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(CommonUtils.dipToPixels(activity, 52), bare.getMeasuredWidth());
        assertEquals(CommonUtils.dipToPixels(activity, 28), bare.getMeasuredHeight());

        // Padding on the right moves the track; the thumb sits at its left end off, its right end on.
        Switch toggle = activity.findViewById(R.id.swichBtn);
        // Only the right side gets padding, so the track is no longer centred in the view and the
        // thumb has to follow the track rather than the view's bounds.
        toggle.setPadding(0, 0, 10, 0);
        layout(activity);
        // Drawing is what places the thumb drawable's bounds, so the check below comes after a
        // draw.
        toggle.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(drawable(toggle, "trackDrawable").getBounds().left, drawable(toggle, "thumbDrawable").getBounds().left);
        toggle.setChecked(true);
        toggle.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(drawable(toggle, "trackDrawable").getBounds().right, drawable(toggle, "thumbDrawable").getBounds().right);
    }

    private static Drawable drawable(Switch toggle, String name) throws Exception {
        // Reads a private drawable field of Switch by reflection, to compare the bounds it was
        // last drawn with.
        Field field = Switch.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Drawable) field.get(toggle);
    }

    @Test
    public void pagerIndicatorAndTitlesFollowThePager() throws Exception {
        Activity home = HomeBrowseTest.launchHome();
        ViewPager pager = home.findViewById(R.id.myViewPager);
        ViewGroup indicator = home.findViewById(R.id.mIndicator);
        ViewGroup titles = home.findViewById(R.id.themeTitles);
        assertTrue(waitUntil(() -> pager.getAdapter() != null && indicator.getWidth() > 0
                && titles.getChildAt(0).getWidth() > 0, 10000));
        // The pager is shared by 4 tabs; a pager 480 px wide gives tabs 120 px wide and a bar at
        // [0 0 120].
        int tabWidth = pager.getWidth() / 4;
        assertEquals(4, indicator.getChildCount());
        assertEquals(tabWidth, titles.getChildAt(1).getWidth());
        // Only the bar's left, top and right are recorded; its colour ef478c is also the
        // highlighted title colour.
        assertEquals("[0 0 " + tabWidth + "] ef478c", indicatorBar(indicator));

        // Dragging the pager half a page moves the bar half a tab.
        pager.beginFakeDrag();
        // A fake drag half a page to the left moves the bar half a tab to the right; with 480 px
        // that is [60 0 180].
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertEquals("[" + tabWidth / 2 + " 0 " + (tabWidth + tabWidth / 2) + "] ef478c", indicatorBar(indicator));
        pager.endFakeDrag();

        // A tap on a title turns the pager to its page and highlights that title only.
        titles.getChildAt(3).performClick();
        // The title's click turns the pager straight away, with no looper run in between.
        assertEquals(3, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3 ? Color.parseColor("#ef478c") : Color.parseColor("#999999"),
                    ((TextView) titles.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void floatingWindowDragsWithinTheScreenAndKeepsItsPlace() throws Exception {
        // The window that is dragged is the DraggableFrameLayout that FloatingPreviewManager wraps
        // the shown view in.
        FloatingPreviewManager.show(app, new ThemeShowView(app), true);
        DraggableFrameLayout window = (DraggableFrameLayout) FloatingPreviewManager.getCurrentView().getParent();
        assertTrue(waitUntil(() -> window.getHeight() > 0, 10000));
        int screen = ((WindowManager) app.getSystemService(Application.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The lowest y the window may reach: screen height minus window height minus status bar.
        // For example, a screen of 800, a window of 200 and a status bar of 50 give 550.
        int bottom = screen - window.getHeight() - CommonUtils.getStatusBarHeight(app);

        drag(window, 30, 40);
        // Starting from y = 0, moves of 30 and 40 px put the window at 70.
        assertEquals("follows the finger", 70, windowY(window));
        drag(window, 5 * screen);
        // A drag of five screen heights clamps at the lowest allowed y instead of leaving the
        // screen.
        assertEquals("stops at the bottom", bottom, windowY(window));
        drag(window, -5 * screen);
        assertEquals("stops at the top", 0, windowY(window));
        drag(window, 120);
        // From the top, a 120 px drag leaves a position that the window should reopen at.
        int kept = windowY(window);

        FloatingPreviewManager.hide(app);
        // Gives the removal of the window time to finish before the window is shown again.
        AppTestSupport.idleFor(500);
        FloatingPreviewManager.show(app, new ThemeShowView(app), true);
        View again = (View) FloatingPreviewManager.getCurrentView().getParent();
        AppTestSupport.idleFor(100);
        // A new window, with new layout params, must open at the y the old one was left at.
        assertEquals("shown where it was left", kept, windowY(again));
        FloatingPreviewManager.hide(app);
    }

    @Test
    public void roundImageMasksCornersHighlightsSelectionAndKeepsAspect() {
        Activity activity = activityWith(R.layout.theme_item);
        RoundImageView poster = activity.findViewById(R.id.themePic);
        // The corner radius is 3 dp in pixels; every rounded rectangle below uses it.
        int corner = CommonUtils.dipToPixels(activity, 3);
        assertEquals("aspectRatio 1: square", poster.getWidth(), poster.getHeight());

        poster.setImageBitmap(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        assertTrue(poster.getDrawable() instanceof MaskDrawable);
        // The bitmap is wrapped in a MaskDrawable that draws one black rounded rectangle at the
        // bitmap's own 60 × 40 size; the colour is read without its alpha.
        assertEquals(List.of("[0 0 60 40] " + corner + " 000000"), roundRects(poster));

        poster.setSelected(true);
        String highlight = "[0 0 " + poster.getWidth() + " " + poster.getHeight() + "] " + corner + " ff00a7";
        // When selected, an ff00a7 rounded rectangle covers the whole view, and the image is drawn
        // inset by 5 px on each side: 60 − 5 = 55 and 40 − 5 = 35.
        assertEquals(List.of(highlight, "[5 5 55 35] " + corner + " 000000"), roundRects(poster));
        poster.setSelected(false);
        assertEquals(List.of("[0 0 60 40] " + corner + " 000000"), roundRects(poster));

        // A drawable that is no bitmap is masked at the view's size when drawn.
        poster.setImageDrawable(new ColorDrawable(Color.RED));
        // Only drawn for its side effect: a ColorDrawable has no size of its own, so the mask is
        // built at the view's size during this draw.
        roundRects(poster);
        assertTrue(poster.getDrawable() instanceof MaskDrawable);
        assertEquals(poster.getWidth(), poster.getDrawable().getIntrinsicWidth());

        RoundImageView wide = new RoundImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatio, "1.5").build());
        wide.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // An exact width of 300 and an aspectRatio of 1.5 give a height of 300 / 1.5 = 200.
        assertEquals(200, wide.getMeasuredHeight());
    }

    @Test
    public void gridPutsHeaderAndFooterOnRowsOfTheirOwn() {
        Activity activity = activityWith(R.layout.fragment_theme_page);
        GridViewWithHeaderAndFooter grid = activity.findViewById(R.id.gridView);
        TextView header = new TextView(activity);
        header.setText("header");
        TextView footer = new TextView(activity);
        footer.setText("footer");
        grid.addHeaderView(header);
        grid.addFooterView(footer);
        // Four items in 3 columns: the header takes positions 0–2, a to d take 3–6, positions 7–8
        // fill up the second item row, and the footer takes 9–11.
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                List.of("a", "b", "c", "d")));
        layout(activity);

        // 3 columns: the header row, two item rows (the second filled up), the footer row.
        assertEquals(3, grid.getNumColumns());
        // 12 positions: 3 for the header row, 6 for the two item rows and 3 for the footer row.
        assertEquals(12, grid.getCount());
        assertEquals("a", grid.getItemAtPosition(3));
        assertEquals("d", grid.getItemAtPosition(6));
        // The filler positions that complete a row hold no item.
        assertNull(grid.getItemAtPosition(7));
        // Header cells cannot be clicked as items.
        assertFalse(grid.getAdapter().isEnabled(0));
        View headerRow = (View) header.getParent();
        View footerRow = (View) footer.getParent();
        assertEquals(headerRow, grid.getChildAt(0));
        // All 12 positions fit on screen, so child index equals position, and the footer row
        // starts at child 9.
        assertEquals(footerRow, grid.getChildAt(9));
        int inner = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        // The header row spans the grid's whole inner width, across all 3 columns, not just its
        // first cell.
        assertEquals(inner, headerRow.getWidth());
        assertEquals(grid.getPaddingLeft(), headerRow.getLeft());
        // The filler cell beside the header is as tall as the header row, so the grid's rows stay
        // even.
        assertEquals(headerRow.getHeight(), grid.getChildAt(1).getHeight());
    }

    private static Activity activityWith(int layout) {
        // A plain Activity, so the layout is tested without the app's activity code.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        // Views added by setContentView after setup are not laid out until the next frame, so
        // layout() is called at once to give them sizes.
        layout(activity);
        return activity;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view exactly at its current size, so every child gets its final size
        // before layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** A finger down at xs[0], moving slowly through the other xs, then lifted (or cancelled) in place. */
    private static void touch(View view, int lastAction, float y, float... xs) {
        long down = SystemClock.uptimeMillis();
        long time = down;
        // Each event lies 500 ms after the one before, so the gesture is slow and ends without any
        // fling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            time += 500;
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        time += 500;
        // The last event, ACTION_UP or ACTION_CANCEL, comes at the last x, so the gesture ends
        // where the finger last moved.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, lastAction, xs[xs.length - 1], y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // a click is posted
    }

    /** A finger put 10 px into the window, moved by the given steps and lifted. */
    private static void drag(View window, int... steps) throws InterruptedException {
        // The window's y does not include the status bar, so the status bar height is added to get
        // the window's top on screen.
        int top = windowY(window) + CommonUtils.getStatusBarHeight(window.getContext()); // on the screen
        // The finger goes down 10 px below the window's top, in screen coordinates.
        float raw = top + 10;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(onWindow(down, down, MotionEvent.ACTION_DOWN, raw, top));
        for (int i = 0; i < steps.length; i++) {
            raw += steps[i];
            // Every event is offset by the top where the drag started, so only the raw screen y
            // follows the finger.
            window.dispatchTouchEvent(onWindow(down, down + 20 * (i + 1), MotionEvent.ACTION_MOVE, raw, top));
        }
        window.dispatchTouchEvent(onWindow(down, down + 20 * (steps.length + 1), MotionEvent.ACTION_UP, raw, top));
        // Lets whatever the drag posted, such as the window update, run before the y is read.
        AppTestSupport.idleFor(50);
    }

    /** An event at screen height raw, as the window whose top is at top sees it. */
    private static MotionEvent onWindow(long down, long time, int action, float raw, int top) {
        MotionEvent event = MotionEvent.obtain(down, time, action, 10, raw, 0);
        // offsetLocation changes getY but not getRawY, so the window sees raw − top as its local y
        // and raw as the screen position.
        event.offsetLocation(0, -top);
        return event;
    }

    private static int windowY(View window) {
        // The window's position is held in its WindowManager layout params, not in the view's own
        // coordinates.
        return ((WindowManager.LayoutParams) window.getLayoutParams()).y;
    }

    /** The bar the indicator draws, as "[left top right] colour". */
    private static String indicatorBar(View indicator) {
        RecordingCanvas canvas = new RecordingCanvas();
        indicator.draw(canvas);
        // The bar is the first rectangle drawn; anything the indicator draws after it is ignored.
        return canvas.rects.get(0);
    }

    /** The rounded rectangles the view draws, as "[left top right bottom] corner colour". */
    private static List<String> roundRects(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.roundRects;
    }

    /** Keeps the shapes drawn on it. */
    static final class RecordingCanvas extends Canvas {
        /**
         * Each list holds one formatted string per call, in drawing order.
         */
        final List<String> rects = new ArrayList<String>();
        final List<String> roundRects = new ArrayList<String>();

        RecordingCanvas() {
            // Backed by a 400 × 400 bitmap, so the calls passed on to super have something to draw
            // into.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Only this four-float drawRect overload is recorded. The colour is masked to its low
            // 24 bits, so alpha is dropped, and printed as six hex digits, while coordinates are
            // rounded to whole pixels.
            rects.add(String.format(Locale.ROOT, "[%.0f %.0f %.0f] %06x", left, top, right, paint.getColor() & 0xffffff));
            super.drawRect(left, top, right, bottom, paint);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // Only the x radius is recorded, on the assumption that the two corner radii are
            // equal.
            roundRects.add(String.format(Locale.ROOT, "[%.0f %.0f %.0f %.0f] %.0f %06x", rect.left, rect.top,
                    rect.right, rect.bottom, rx, paint.getColor() & 0xffffff));
            super.drawRoundRect(rect, rx, ry, paint);
        }
    }
}
