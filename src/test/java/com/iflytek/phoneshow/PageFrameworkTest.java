/*
 * Checks the routing of pages through BaseActivity. A page's start method sends an intent for
 * BaseActivity with an extra naming the controller class; BaseActivity builds that controller,
 * gives it the activity and forwards its lifecycle to it. A name that cannot be turned into a
 * controller makes activity creation throw. The tests drive this through Robolectric activity
 * controllers after the shared AppTestSupport setup.
 */
package com.iflytek.phoneshow;

import android.app.Application;
import android.content.Intent;

import com.iflytek.phoneshow.crop.CurrentThemeActivity;
import com.iflytek.phoneshow.phoneloc.BusHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** BaseActivity runs the PageController its start methods name and forwards the lifecycle to it. */
@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    /**
     * The start methods are called with the application rather than with an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void startRunsNamedControllerWithLifecycleForwarded() throws Exception {
        CurrentThemeActivity.start(app);
        // peek leaves the intent queued, so the startNext call below can still take it.
        Intent sent = shadowOf(app).peekNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), sent.getComponent().getClassName());
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, so the start method
        // must set it.
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<BaseActivity> controller = AppTestSupport.startNext();
        BaseActivity activity = controller.get();
        // Read from BaseActivity's private pageController field by reflection.
        CurrentThemeActivity page = AppTestSupport.controller(activity);
        assertSame(activity, page.activity);
        assertNotNull(AppTestSupport.view(activity, "swichBtn")); // the page's layout is the content
        // The page listens on the bus while resumed; its history list is added on the first resume only.
        assertTrue(BusHolder.getBus().isRegistered(page));
        // Pausing takes the page off the bus and resuming puts it back, so the page receives bus
        // events only while it is in front.
        controller.pause();
        assertFalse(BusHolder.getBus().isRegistered(page));
        controller.resume();
        assertTrue(BusHolder.getBus().isRegistered(page));
        // After two resumes there is still exactly one fragment.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Takes the activity through the rest of its lifecycle, so the page does not stay behind
        // in the shared bus after this test.
        controller.pause().stop().destroy();
    }

    @Test
    public void missingControllerClassThrows() {
        // An unknown class name, and a class that cannot be made (PageController is abstract).
        for (String name : new String[]{"com.iflytek.phoneshow.NoSuchPage", PageController.class.getName()}) {
            // activityClassMode is the extra BaseActivity reads the controller's class name from.
            Intent intent = new Intent(app, BaseActivity.class).putExtra("activityClassMode", name);
            try {
                // create() alone is enough, because the controller is built while the activity is
                // created.
                Robolectric.buildActivity(BaseActivity.class, intent).create();
                fail("created without a controller: " + name);
            } catch (RuntimeException e) {
                // The failure may come wrapped in other exceptions, so the message is looked for
                // along the cause chain.
                assertEquals("请实现activityClassMode!", rootMessage(e));
            }
        }
    }

    private static String rootMessage(Throwable e) {
        // Stops at the first exception with the expected message, or at the innermost cause; in
        // the second case the assertion then shows that cause's message.
        while (e.getCause() != null && !"请实现activityClassMode!".equals(e.getMessage())) {
            e = e.getCause();
        }
        return e.getMessage();
    }
}
