/*
 * Robolectric tests check the permission guide page in two modes. Opened from the home page or by
 * startPermissionGuide, it shows back and feedback buttons; opened by the first theme set, it
 * shows a dismiss button. rom rewrites Build.MANUFACTURER and Build.BRAND through reflection
 * before a guide is opened, so each opening lays out the steps for that device family. text and
 * shown read a view's text and visibility by id. The table-driven tests loop over device rows and
 * pass the manufacturer as the assertion message, so a failure names its row. The buttons' system
 * screens are made to resolve by registering activities and launcher intent filters with the
 * shadow package manager.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission guide, from the home page's right button or the first theme set (dialog mode). */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private static void rom(String manufacturer, String brand) {
        // Build's static fields are replaced by reflection. This has to happen before the guide is
        // opened for that opening to use them.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
    }

    private static String text(Activity page, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Activity openGuide() {
        // Opens the guide without going through the home page. startNext returns the activity just
        // started.
        PermissionGuideActivity.startPermissionGuide(app);
        return AppTestSupport.startNext().get();
    }

    @Test
    public void homeRightButtonOpensGuideAndFeedbackOpensWebPage() throws Exception {
        // This manufacturer gets the generic four-step layout, as the table in the next test
        // shows.
        rom("Google", "google");
        HomeActivity.start(app);
        Activity home = AppTestSupport.startNext().get();
        home.findViewById(R.id.rightBtn).performClick();
        Activity guide = AppTestSupport.startNext().get();

        assertEquals("权限设置", text(guide, R.id.titleView));
        assertEquals("为保证来电秀正常显示，请检查以下设置", text(guide, R.id.helpTitleTxv));
        assertEquals("允许读取联系人", text(guide, R.id.helpBtn4));
        // The fourth step has its own tip, and the first tip quotes the app's name.
        assertTrue(shown(guide, R.id.helpTipTxv4));
        assertTrue(text(guide, R.id.helpTipTxv1).contains("“来电秀”"));
        // Opened from the home page, the guide is in normal mode: back and feedback show, while
        // the dialog-mode button and the right button are hidden.
        assertTrue(shown(guide, R.id.backBtn) && shown(guide, R.id.feedbackBtn));
        assertTrue(!shown(guide, R.id.knowBtn) && !shown(guide, R.id.rightBtn));

        // Feedback opens a web page with the feedback title, whose WebView loads the fixed survey
        // address.
        guide.findViewById(R.id.feedbackBtn).performClick();
        Activity web = AppTestSupport.startNext().get();
        assertEquals("意见反馈", text(web, R.id.titleView));
        assertEquals("http://f.sojump.cn/jq/7030908.aspx",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        guide.findViewById(R.id.backBtn).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firstThemeSetOpensGuideOnceInDialogMode() throws Exception {
        ThemeDetailInfo theme = new ThemeDetailInfo();
        theme.uuid = "theme-01";
        theme.name = "first";
        // No page is opened first. Making the first theme current starts the guide by itself, in
        // dialog mode.
        ThemeRepository.getInstance().setCurrentTheme(theme);
        Activity guide = AppTestSupport.startNext().get();
        assertTrue(shown(guide, R.id.knowBtn));
        assertEquals("知道了", text(guide, R.id.knowBtn));
        // Dialog mode shows only the dismiss button, and tapping it finishes the guide.
        assertTrue(!shown(guide, R.id.backBtn) && !shown(guide, R.id.feedbackBtn));
        guide.findViewById(R.id.knowBtn).performClick();
        assertTrue(guide.isFinishing());

        // A second setCurrentTheme with a new uuid starts nothing, so the guide is shown only
        // once.
        theme.uuid = "theme-02";
        ThemeRepository.getInstance().setCurrentTheme(theme);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachRomGetsItsStepsWithInlineIcons() throws Exception {
        // manufacturer, brand, title, first button, steps shown, icon in the first tip
        Object[][] roms = {
                {"HUAWEI", "honor", "两步", "开启自启动", 2, R.drawable.huawei_icon},
                {"OPPO", "OPPO", "三步", "开启自启动", 3, R.drawable.oppo_icon},
                {"vivo", "vivo", "两步", "允许来电秀自启动", 2, R.drawable.vivo_icon},
                {"Xiaomi", "Redmi", "三步", "开启自启动", 3, 0},
                {"smartisan", "smartisan", "三步", "开启自启动", 3, 0},
                {"Google", "google", "检查以下设置", "允许自启动", 4, 0},
        };
        // The four step buttons. A row's step count is how many of them are visible.
        int[] buttons = {R.id.helpBtn1, R.id.helpBtn2, R.id.helpBtn3, R.id.helpBtn4};
        for (Object[] row : roms) {
            rom((String) row[0], (String) row[1]);
            Activity guide = openGuide();
            String name = (String) row[0];
            assertTrue(name, text(guide, R.id.helpTitleTxv).contains((String) row[2]));
            assertEquals(name, row[3], text(guide, R.id.helpBtn1));
            int steps = 0;
            for (int id : buttons) {
                steps += shown(guide, id) ? 1 : 0;
            }
            assertEquals(name, row[4], steps);
            TextView tip = guide.findViewById(R.id.helpTipTxv1);
            ImageSpan[] icons = ((Spanned) tip.getText()).getSpans(0, tip.length(), ImageSpan.class);
            // A zero in the icon column means the first tip has no ImageSpan. Otherwise it has
            // exactly one, whose source is the drawable id as text, and whose height is (int) of
            // the text size times 1.5: for example, 40 px text gives a 60 px icon.
            if ((Integer) row[5] == 0) {
                assertEquals(name, 0, icons.length);
            } else {
                assertEquals(name, 1, icons.length);
                assertEquals(name, String.valueOf(row[5]), icons[0].getSource());
                // The icon is sized to the tip's text: 1.5 times its text size high.
                assertEquals(name, (int) (tip.getTextSize() * 1.5), icons[0].getDrawable().getBounds().height());
            }
        }
    }

    @Test
    public void buttonsOpenTheSystemScreenWhenOneResolvesElseToast() throws Exception {
        // manufacturer, button, toast while nothing resolves, package and activity that then resolve
        Object[][] cases = {
                {"HUAWEI", R.id.helpBtn2, "无法打开手机管家，请手动设置", "com.huawei.systemmanager", "Main"},
                {"OPPO", R.id.helpBtn3, "无法打开权限管理，请在手机管家中手动设置", "com.oppo.safe",
                        "com.oppo.safe.permission.PermissionTopActivity"},
                {"vivo", R.id.helpBtn1, "无法打开i管家，请手动设置", "com.iqoo.secure", "Main"},
                {"Xiaomi", R.id.helpBtn3, "无法打开设置页面，请手动设置", "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"},
                {"smartisan", R.id.helpBtn3, "无法打开安全中心，请手动设置", "com.smartisanos.securitycenter", "Main"},
        };
        for (Object[] row : cases) {
            // In these rows the manufacturer also serves as the brand.
            rom((String) row[0], (String) row[0]);
            Activity guide = openGuide();
            View button = guide.findViewById((Integer) row[1]);
            // First click, with nothing registered: the button toasts its manual-setting message
            // and starts nothing.
            button.performClick();
            assertEquals((String) row[0], row[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());

            ComponentName screen = new ComponentName((String) row[3], (String) row[4]);
            // The screen is registered with a MAIN filter that also carries the LAUNCHER and
            // DEFAULT categories. An intent resolved through the package manager can then match
            // it.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, launcher);
            // The toast record is reset so the next check sees only toasts made by the second
            // click.
            ShadowToast.reset();
            button.performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            // Now the click starts exactly the registered component and shows no toast.
            assertEquals((String) row[0], screen, started.getComponent());
            assertNull(ShadowToast.getTextOfLatestToast());
        }

        // A permission the system reports as allowed only gets a notice, though its screen resolves.
        rom("HUAWEI", "HUAWEI");
        openGuide().findViewById(R.id.helpBtn1).performClick();
        assertEquals("该权限已开启", ShadowToast.getTextOfLatestToast());
        rom("Google", "google");
        openGuide().findViewById(R.id.helpBtn4).performClick();
        assertEquals("读取联系人权限已开启", ShadowToast.getTextOfLatestToast());
        // Neither notice click starts a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
