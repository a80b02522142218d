/*
 * Robolectric tests drive the theme detail page. They cover downloading and unpacking a catalogue
 * theme from the stub server, previewing it and setting it current, and closing on broken, missing
 * or corrupt themes. With checkPath set, the page also fetches files that a theme's theme.json
 * names by remote address. open clears queued starts, calls ThemeDetailActivity.start and returns
 * the controller, so tests can tear one page down before opening the next. The page object from
 * AppTestSupport.controller exposes theme, loadingDialog, activityBackground and downloader. Tests
 * poll these with waitUntil because loading is asynchronous.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.app.LauncherActivity;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.views.ThemeShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.iflytek.phoneshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.iflytek.phoneshow.AppTestSupport.view;
import static org.robolectric.Shadows.shadowOf;

/** The theme detail page. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void posterTapDownloadsPreviewsAndSetsTheTheme() throws Exception {
        // The launcher leads to the home page. Its poster grid fills asynchronously, so the test
        // waits for a themePic view, scrolls to the top and idles, so that the tap lands on the
        // first theme.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity home = AppTestSupport.startNext().get();
        assertTrue(waitUntil(() -> view(home, "themePic") != null, 10000));
        ((AbsListView) view(home, "gridView")).setSelection(0);
        AppTestSupport.idleFor(100);
        view(home, "themePic").performClick();

        BaseActivity page = AppTestSupport.startNext().get();
        ThemeDetailActivity detail = AppTestSupport.controller(page);
        // the first theme of the list: theme-01, a single image
        assertEquals("晴空", ((TextView) view(page, "titleView")).getText().toString());
        String uuid = detail.theme.uuid;
        // When the loading dialog closes it reads 100 percent. The theme is then unpacked and its
        // zip deleted.
        assertTrue(waitUntil(() -> !detail.loadingDialog.isShowing(), 10000));
        assertEquals("加载中100%", shadowOf(detail.loadingDialog).getMessage().toString());
        assertNotNull(FilePaths.findExistingFile(uuid));
        assertFalse(new File(FilePaths.getZipPath(uuid)).exists());
        ThemeShowView show = view(page, "showView");
        assertEquals(MediaType.SIGNLE_IMAGE, show.getThemeType());
        assertEquals(View.GONE, view(page, "showViewShade").getVisibility());
        // The page background becomes a BitmapDrawable asynchronously, after the preview is
        // already showing.
        assertTrue(waitUntil(() -> detail.activityBackground.getBackground() instanceof BitmapDrawable, 10000));

        view(page, "settingBtn").performClick();
        // Setting the theme toasts success, stores it as current, reports one use to the stub
        // server and leaves the page open.
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(uuid, ThemeRepository.getInstance().loadCurrentTheme().uuid);
        assertTrue(waitUntil(() -> StubServer.useCount(uuid) == 1, 10000));
        assertFalse(page.isFinishing());
    }

    private ActivityController<BaseActivity> open(boolean checkPath, ThemeDetailInfo theme) {
        shadowOf(app).clearNextStartedActivities();
        // checkPath is passed to the page unchanged. The returned controller lets a test pause,
        // stop and destroy the page.
        ThemeDetailActivity.start(app, checkPath, theme);
        return AppTestSupport.startNext();
    }

    @Test
    public void brokenOrMissingThemeClosesThePage() throws Exception {
        // unpacked files that no longer show: toast, files removed
        ThemeDetailInfo custom = AppTestSupport.customTheme("mine");
        String dir = FilePaths.getFilePath(custom.uuid);
        // With its image deleted, the unpacked custom theme no longer shows. The page finishes at
        // once, toasts, and deletes the whole theme directory.
        assertTrue(new File(dir + "/res/raw/img.png").delete());
        assertTrue(open(false, custom).get().isFinishing());
        assertEquals("该主题不存在或已被损坏!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir).exists());

        // a zip the server does not have
        BaseActivity missing = open(false, AppTestSupport.catalogueTheme("theme-missing")).get();
        // The download of a theme the server lacks fails later, so the test waits for the page to
        // finish before reading the toast.
        assertTrue(waitUntil(missing::isFinishing, 10000));
        assertEquals("加载主题失败,请稍后重试!", ShadowToast.getTextOfLatestToast());

        // a download that is no zip
        ThemeDetailInfo notZip = AppTestSupport.catalogueTheme("theme-corrupt");
        // Pointing zipUrl at a PNG gives a download that does not unzip. The zip file and any
        // unpacked folder are then both removed.
        notZip.zipUrl = "/posters/red.png";
        BaseActivity corrupt = open(false, notZip).get();
        assertTrue(waitUntil(corrupt::isFinishing, 10000));
        assertEquals("主题包已被损坏,请重试!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FilePaths.getZipPath("theme-corrupt")).exists());
        assertNull(FilePaths.findExistingFile("theme-corrupt"));
    }

    @Test
    public void checkPathFetchesTheThemesRemoteFilesAndPreviewsCompleteOnesAsTheyAre() throws Exception {
        // complete local themes, a picture and a video, whose theme.json names files under raw/
        String video = new File("stubs/catalogue/themes/video/raw/video.mp4").getAbsolutePath();
        // Two complete local themes, an image theme and a video theme built with
        // PhoneShowAPI.createVideoTheme, open with checkPath set and preview as they are, without
        // closing.
        ThemeDetailInfo[] local = {AppTestSupport.customTheme("mine"),
                PhoneShowAPI.createVideoTheme("clip",
                new File("stubs/catalogue/posters/green.png").getAbsolutePath(), new ParamsVideo(video))};
        MediaType[] types = {MediaType.SIGNLE_IMAGE, MediaType.VIDEO};
        for (int i = 0; i < local.length; i++) {
            ActivityController<BaseActivity> controller = open(true, local[i]);
            assertFalse(controller.get().isFinishing());
            assertEquals(types[i], ((ThemeShowView) view(controller.get(), "showView")).getThemeType());
            // Each page is torn down before the next one opens.
            controller.pause().stop().destroy();
        }

        ThemeDetailInfo remote = AppTestSupport.catalogueTheme("theme-05");
        ActivityController<BaseActivity> first = open(false, remote);
        // Opened without checkPath, theme-05 is only unpacked, and its theme.json still holds http
        // addresses.
        assertTrue(waitUntil(() -> FilePaths.findExistingFile("theme-05") != null, 10000));
        first.pause().stop().destroy();
        File json = new File(FilePaths.getFilePath("theme-05") + "/res/theme.json");
        assertTrue(new String(Files.readAllBytes(json.toPath()), "UTF-8").contains("http://"));

        ActivityController<BaseActivity> controller = open(true, remote);
        BaseActivity page = controller.get();
        ThemeDetailActivity detail = AppTestSupport.controller(page);
        // With checkPath set, the page fetches the remote files. downloader returns to null once
        // they are done.
        assertTrue(waitUntil(() -> detail.downloader == null, 10000));
        assertFalse(page.isFinishing());
        JSONArray files = JSON.parseObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"))
                .getJSONObject("infoMultiImage").getJSONArray("fileList");
        // Each of the three fileList entries under infoMultiImage now names an existing file
        // relative to the json's folder, and the preview is multi-image.
        assertEquals(3, files.size());
        for (Object file : files) {
            assertTrue(file.toString(), new File(json.getParent(), file.toString()).isFile());
        }
        assertEquals(MediaType.MULTI_IMAGE, ((ThemeShowView) view(page, "showView")).getThemeType());
        controller.pause().stop().destroy();
    }
}
