package com.iflytek.phoneshow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J16: BaseActivity runs the PageController its start methods name and forwards the lifecycle to it. */
@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    /** A page that records what BaseActivity forwards to it. */
    public static class RecordingPage extends PageController {
        final List<String> calls = new ArrayList<String>();

        @Override protected int getLayoutId() { return R.layout.load_more_footer; }
        @Override protected void bindViews() { calls.add("bindViews"); }
        @Override protected void loadData() { calls.add("loadData"); }
        @Override protected void bindListeners() { calls.add("bindListeners"); }
        @Override protected void onPagePause() { calls.add("pause"); }
        @Override protected void onPageDestroy() { calls.add("destroy"); }
        @Override public void onWindowFocus(boolean hasFocus) { calls.add("focus " + hasFocus); }

        @Override
        protected void onPageCreate(Bundle savedInstanceState) {
            calls.add("create");
            super.onPageCreate(savedInstanceState);
        }

        @Override
        protected void onPageResume() {
            calls.add("resume");
            super.onPageResume();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode + " " + data.getStringExtra("out"));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void startRunsNamedControllerWithLifecycleForwarded() throws Exception {
        BaseActivity.start(app, RecordingPage.class);
        Intent sent = shadowOf(app).peekNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), sent.getComponent().getClassName());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<BaseActivity> controller = AppTestSupport.startNext();
        BaseActivity activity = controller.get();
        RecordingPage page = AppTestSupport.controller(activity);
        assertSame(activity, page.activity);
        assertNotNull(activity.findViewById(R.id.footerText)); // the page's layout is the content
        assertEquals(List.of("create", "bindViews", "resume", "loadData", "bindListeners"), page.calls);

        page.calls.clear();
        controller.pause().resume(); // loadData and bindListeners run on the first resume only
        activity.onWindowFocusChanged(false);
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "focus false", "pause", "destroy"), page.calls);
    }

    @Test
    public void startWithIntentKeepsExtrasAndStartForResultReturnsTheResult() throws Exception {
        Intent custom = new Intent().putExtra("in", "value").putExtra("activityClassMode", "other");
        BaseActivity.startWithIntent(app, custom, RecordingPage.class);
        BaseActivity started = AppTestSupport.startNext().get();
        assertEquals("value", started.getIntent().getStringExtra("in"));
        assertTrue(AppTestSupport.controller(started) instanceof RecordingPage);

        BaseActivity.startForResult(started, new Intent(), RecordingPage.class);
        ShadowActivity.IntentForResult request = shadowOf(started).getNextStartedActivityForResult();
        assertEquals(9530, request.requestCode);
        assertEquals(RecordingPage.class.getName(), request.intent.getStringExtra("activityClassMode"));
        assertEquals(BaseActivity.class.getName(), request.intent.getComponent().getClassName());

        RecordingPage page = AppTestSupport.controller(started);
        page.calls.clear();
        shadowOf(started).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("out", "done"));
        assertEquals(List.of("result 9530 -1 done"), page.calls);
    }

    @Test
    public void missingControllerClassThrows() {
        // An unknown class name, and a class that cannot be made (PageController is abstract).
        for (String name : new String[]{"com.iflytek.phoneshow.NoSuchPage", PageController.class.getName()}) {
            Intent intent = new Intent(app, BaseActivity.class).putExtra("activityClassMode", name);
            try {
                Robolectric.buildActivity(BaseActivity.class, intent).create();
                fail("created without a controller: " + name);
            } catch (RuntimeException e) {
                assertEquals("请实现activityClassMode!", rootMessage(e));
            }
        }
    }

    private static String rootMessage(Throwable e) {
        while (e.getCause() != null && !"请实现activityClassMode!".equals(e.getMessage())) {
            e = e.getCause();
        }
        return e.getMessage();
    }
}
