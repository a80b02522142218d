/*
 * Drives CallShowService through Robolectric's TelephonyManager shadow. A ringing state with a
 * number leads, three seconds later, to a floating window added through the window manager; an
 * off-hook or idle state then removes it. Each test sets a current theme in ThemeRepository,
 * creates the service and waits for the bundled location database so the caller's location can be
 * shown. Time is advanced on the main looper with idleFor, and the window is read back from the
 * shadow window manager. Logged events are counted from the StubServer log, starting at its size
 * before the call.
 */
package com.iflytek.phoneshow.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.app.LauncherActivity;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.ZipUtils;
import com.iflytek.phoneshow.views.DraggableFrameLayout;
import com.iflytek.phoneshow.views.ThemeShowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The incoming-call show, driven through the call states the service listens to. */
@RunWith(RobolectricTestRunner.class)
public class CallShowServiceTest {

    private Application app;
    private TelephonyManager telephony;
    /**
     * Created by startService and destroyed in tearDown; it stays null in tests that never create
     * it, which the null check allows.
     */
    private ServiceController<CallShowService> service;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // On mobile data, so an idle call checks no location update.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void ringingShowsThemeWindowAfterThreeSeconds() throws Exception {
        setImageTheme();
        startService();
        // Only the records logged after this index belong to this test's call.
        int logged = StubServer.logRecords().size();

        ring("13812345678");
        // At 2900 ms nothing is shown yet; 200 ms more passes the three-second delay and the
        // window appears.
        idleFor(2900);
        assertEquals(0, windowViews().size());
        idleFor(200);
        ThemeShowView show = shownView();
        assertEquals(MediaType.SIGNLE_IMAGE, show.getThemeType());
        // The 11-digit number is shown in groups of 3, 5 and 3 digits, with the location text as
        // the subtitle.
        assertCaller(show, "138 12345 678", "连云港移动");

        // Answering the call removes the window within the next second.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idleFor(1000);
        assertEquals(0, windowViews().size());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // Logging is asynchronous, so the test waits up to 10000 ms for all four event names to
        // appear among the new records.
        assertTrue(AppTestSupport.waitUntil(() -> loggedNames(logged).containsAll(List.of(
                "action_phone_show_call_ringing", "action_phone_show_call_and_show",
                "action_phone_show_call_offhook", "action_phone_show_call_idle_and_offhook")), 10000));
        List<JSONObject> records = StubServer.logRecords();
        // The ringing event's detail carries the full, ungrouped number.
        assertTrue(records.subList(logged, records.size()).stream().anyMatch(r -> "action_phone_show_call_ringing"
                .equals(r.getString("eventName")) && r.getString("eventDetail").contains("13812345678")));
    }

    @Test
    public void closeButtonIdleAndCallerBranches() throws Exception {
        // Registers Contacts under the com.android.contacts authority so that the caller lookup
        // finds a name for 13300001111.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        setImageTheme();
        startService();
        int logged = StubServer.logRecords().size();

        // A contact's name replaces the number; the close button hides the window.
        ring("13300001111");
        idleFor(3100);
        ThemeShowView show = shownView();
        assertCaller(show, "张三", "南宁电信");
        // The first ImageButton in the theme view is the one that closes the window.
        AppTestSupport.find(show, ImageButton.class).get(0).performClick();
        idleFor(1000);
        assertEquals(0, windowViews().size());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AppTestSupport.waitUntil(() -> loggedNames(logged).contains("action_phone_show_call_idle"), 10000));
        // The call was never answered, so idle is logged without the idle-and-offhook event.
        assertFalse(loggedNames(logged).contains("action_phone_show_call_idle_and_offhook"));

        // Seven digits are enough for the location; going idle unanswered hides the window.
        ring("1381234");
        idleFor(3100);
        // Seven digits are grouped as 3 and 4 and still resolve a location.
        assertCaller(shownView(), "138 1234", "连云港移动");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleFor(1000);
        assertEquals(0, windowViews().size());

        // Fewer digits: no location.
        ring("10086");
        idleFor(3100);
        // Five digits are grouped as 3 and 2; with fewer than seven digits the subtitle stays
        // empty.
        assertCaller(shownView(), "100 86", "");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleFor(1000);

        // A hidden number shows the no-contact text.
        ring(null);
        idleFor(3100);
        assertCaller(shownView(), "陌生来电", "");
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleFor(1000);

        // Answered, or ended unanswered, within the three seconds: no window after all.
        for (int state : new int[] {TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE}) {
            ring("13812345678");
            // Ringing for 1000 ms and then changing state, followed by 3000 ms that pass the point
            // where the window would appear, must leave no window for both off-hook and idle.
            idleFor(1000);
            shadowOf(telephony).setCallState(state);
            idleFor(3000);
            assertEquals(0, windowViews().size());
            // Each pass ends in idle so the next ring starts after a finished call.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        }

        // No current theme: no window.
        ThemeRepository.getInstance().clearCurrentTheme();
        ring("13812345678");
        idleFor(3100);
        assertEquals(0, windowViews().size());
    }

    @Test
    public void multiImageWindowIsDraggedUnlessTheHostTurnsDraggingOff() throws Exception {
        // Builds theme-03's archive from the multi-image theme directory and unpacks it into the
        // theme's file path, so the theme's files exist before it becomes current.
        String zip = FilePaths.getZipPath("theme-03");
        ZipUtils.zip(new File("stubs/catalogue/themes/multi").getAbsolutePath(), zip);
        ZipUtils.unzip(zip, FilePaths.getFilePath("theme-03"));
        ThemeRepository.getInstance().setCurrentTheme(AppTestSupport.catalogueTheme("theme-03"));
        startService();

        ring("13812345678");
        idleFor(3100);
        ThemeShowView show = shownView();
        assertEquals(MediaType.MULTI_IMAGE, show.getThemeType());
        // Dragging down from y 40 to y 190 moves the window, so its y ends above 100.
        int y = dragWindow(40, 190);
        assertTrue(String.valueOf(y), y > 100);
        SliderLayout slider = AppTestSupport.find(show, SliderLayout.class).get(0);
        // The slider advances by itself, which shows as its position leaving 0.
        assertTrue(AppTestSupport.waitUntil(() -> slider.getCurrentPosition() != 0, 10000));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleFor(1000);

        // The new window opens at the y that the earlier drag left, and with dragging off an
        // upward drag does not move it.
        PhoneShowAPI.setWindowDraggable(false);
        try {
            ring("13812345678");
            idleFor(3100);
            shownView();
            assertEquals(y, dragWindow(190, 40));
        } finally {
            // Restored in finally so that later tests see dragging turned on again.
            PhoneShowAPI.setWindowDraggable(true);
        }
    }

    /** Drags the window's content from y fromY to y toY; the window's y after. */
    private int dragWindow(int fromY, int toY) {
        // Down, move and up share the same down time, 50 ms apart, all at x 50; the result is the
        // y in the window's layout params after the up.
        View window = windowViews().get(0);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 50, toY, 0));
        return ((WindowManager.LayoutParams) window.getLayoutParams()).y;
    }

    @Test
    public void startedByBroadcastAndOnLeavingHomeWithTheme() throws Exception {
        // A phone-state broadcast alone starts the service, which can be seen after 200 ms of
        // idling.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppTestSupport.idleFor(200);
        assertEquals(new ComponentName(app, CallShowService.class),
                shadowOf(app).getNextStartedService().getComponent());

        Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<BaseActivity> home = AppTestSupport.startNext();
        setImageTheme();
        shadowOf(app).clearStartedServices();
        // Closing the home page after a theme is set starts the service again; the start queue was
        // cleared first so only this start is seen.
        home.pause().stop().destroy();
        assertEquals(new ComponentName(app, CallShowService.class),
                shadowOf(app).getNextStartedService().getComponent());
    }

    private void setImageTheme() {
        ThemeRepository.getInstance().setCurrentTheme(AppTestSupport.customTheme("mine"));
    }

    /** Creates the service and waits until the bundled location database is extracted. */
    private void startService() throws Exception {
        // Waits up to 10000 ms for TelNo.db to exist and telno.7z to be gone, so the location
        // lookups in the tests have a database.
        service = Robolectric.buildService(CallShowService.class).create();
        assertTrue(AppTestSupport.waitUntil(() -> new File(StoragePaths.getDataDir(), "TelNo.db").exists()
                && !new File(StoragePaths.getDataDir(), "telno.7z").exists(), 10000));
    }

    private void ring(String number) {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs any delayed messages due in that span, such as
        // the three-second show delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<View> windowViews() {
        // Reads the views currently added to the window manager through its Robolectric shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The one floating window: a draggable frame holding the theme view. */
    private ThemeShowView shownView() {
        List<View> views = windowViews();
        // Exactly one window must be present, and its first child is cast to ThemeShowView.
        assertEquals(1, views.size());
        return (ThemeShowView) ((DraggableFrameLayout) views.get(0)).getChildAt(0);
    }

    /** Title and subtitle, once the number's lookups have come back. */
    private static void assertCaller(ThemeShowView show, String title, String subtitle) throws Exception {
        List<TextView> texts = AppTestSupport.find(show, TextView.class);
        // Lookups fill the texts asynchronously; the wait's result is ignored, so that on a
        // timeout the assertions below report which text differs.
        AppTestSupport.waitUntil(() -> title.equals(texts.get(0).getText().toString())
                && subtitle.equals(texts.get(1).getText().toString()), 10000);
        assertEquals(title, texts.get(0).getText().toString());
        assertEquals(subtitle, texts.get(1).getText().toString());
    }

    private static List<String> loggedNames(int from) {
        List<String> names = new ArrayList<String>();
        List<JSONObject> records = StubServer.logRecords();
        // Starts at from, so only records logged after that point are counted.
        for (JSONObject record : records.subList(from, records.size())) {
            names.add(record.getString("eventName"));
        }
        return names;
    }

    /** The host's contacts: one person, 张三, at 13300001111. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with a display_name column; only a lookup whose last path segment
            // is 13300001111 gets a row, and every other number gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name"});
            if ("13300001111".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {"张三"});
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing and return true, null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
