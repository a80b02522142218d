package com.iflytek.phoneshow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.FloatingPreviewManager;
import com.iflytek.phoneshow.phoneloc.PhoneNumberLocManager;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.telno.TelNoDatabase;
import com.iflytek.phoneshow.utils.DatabaseHolder;
import com.iflytek.phoneshow.utils.NetworkUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the host's part (replacement server behind the proxy setting, external
 * storage mounted, the main looper run) and the reset of the app's process-wide singletons, which
 * Robolectric keeps from one test to the next.
 */
public final class AppTestSupport {

    private static Application lastApp;

    private AppTestSupport() {
    }

    /** Call from @Before: server up, storage mounted, fresh singletons and one bus subscriber. */
    public static void setUp() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        if (lastApp != null && lastApp != app && BusHolder.getBus().isRegistered(lastApp)) {
            BusHolder.getBus().unregister(lastApp);
        }
        lastApp = app;
        setStatic(ThemeRepository.class, "instance", null);
        setStatic(DatabaseHolder.class, "instance", null);
        TelNoDatabase.release();
        setStatic(PhoneNumberLocManager.class, "instance", null);
        setStatic(NetworkUtils.class, "instance", null);
        setStatic(FloatingPreviewManager.class, "windowManager", null);
        setStatic(FloatingPreviewManager.class, "currentLayout", null);
        // A user who tapped the launcher icon is in touch mode (out of it a grid keeps a selection).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (background threads post to it); false on timeout. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while, letting background work post back. */
    public static void idleFor(long ms) throws InterruptedException {
        waitUntil(() -> false, ms);
    }

    /** Starts BaseActivity with the intent a page's own start method sent (the next started activity). */
    public static ActivityController<BaseActivity> startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BaseActivity.class, next).setup();
    }

    /** The app's view id of that name. */
    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The activity's view of that id name. */
    public static <T extends android.view.View> T view(Activity activity, String name) {
        return activity.findViewById(id(name));
    }

    /** The controller BaseActivity runs. */
    @SuppressWarnings("unchecked")
    public static <T extends PageController> T controller(Activity activity) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("pageController");
        field.setAccessible(true);
        return (T) field.get(activity);
    }

    /** The views of that type in the tree under root, in drawing order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The uuids of the themes a theme grid holds. */
    public static List<String> themes(GridView grid) {
        List<String> uuids = new ArrayList<String>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (grid.getItemAtPosition(i) instanceof ThemeDetailInfo) {
                uuids.add(((ThemeDetailInfo) grid.getItemAtPosition(i)).uuid);
            }
        }
        return uuids;
    }

    /** The uuids of the themes whose cells on screen read 已设置. */
    public static List<String> setThemes(GridView grid) {
        List<String> uuids = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView button = grid.getChildAt(i).findViewById(id("setupButton"));
            if (button != null && "已设置".equals(button.getText().toString())) {
                uuids.add(((ThemeDetailInfo) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).uuid);
            }
        }
        return uuids;
    }

    /** A catalogue theme as the list hands it over. */
    public static ThemeDetailInfo catalogueTheme(String uuid) {
        ThemeDetailInfo theme = new ThemeDetailInfo();
        theme.uuid = uuid;
        theme.name = uuid;
        theme.zipUrl = "/zips/" + uuid + ".zip";
        theme.poster = "http://callshow.example/CallShowApi/posters/purple.png";
        return theme;
    }

    /** A custom picture theme as the host makes it. */
    public static ThemeDetailInfo customTheme(String name) {
        String image = new File("stubs/catalogue/themes/single/raw/image.png").getAbsolutePath();
        return PhoneShowAPI.createImageTheme(name, image, image);
    }
}
