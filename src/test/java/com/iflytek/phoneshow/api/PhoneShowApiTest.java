/*
 * Drives the public API under Robolectric. It builds custom image and video themes from picked
 * files, and refuses them when the source file or external storage is missing. It clears the theme
 * cache around the current theme. It also delivers home, statistics and share events to a host
 * subscriber on the shared bus. Each test starts from AppTestSupport.setUp, and theme sources are
 * copied into a picked folder under the storage root first.
 */
package com.iflytek.phoneshow.api;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.app.LauncherActivity;
import com.iflytek.phoneshow.crop.ThemeDetailActivity;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.phoneloc.BusHolder;
import com.iflytek.phoneshow.phoneloc.ThemeRepository;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.views.ThemeShowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app's API to its host. */
@RunWith(RobolectricTestRunner.class)
public class PhoneShowApiTest {

    private Application app;
    private File pictures;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        // Source pictures go in a picked folder under the storage root. copy writes into it, and
        // the missing-source case points at a name never written here.
        pictures = new File(StoragePaths.getRootDir(), "picked");
        pictures.mkdirs();
    }

    @Test
    public void customThemesCreatedUnpackedAndCacheCleared() throws Exception {
        // initDefault finishes in the background, so the test waits up to ten seconds for the
        // database file it leaves in the data dir before creating any theme.
        PhoneShowAPI.initDefault(app);
        assertTrue(AppTestSupport.waitUntil(() -> new File(StoragePaths.getDataDir(), "TelNo.db").exists(), 10000));

        File image = copy("stubs/catalogue/posters/red.png", "red.png");
        // The same file serves as both picture and poster. The theme keeps the poster path exactly
        // as given and is flagged custom.
        ThemeDetailInfo imageTheme = PhoneShowAPI.createImageTheme("图片", image.getPath(), image.getPath());
        assertEquals("图片", imageTheme.name);
        assertEquals(image.getPath(), imageTheme.poster);
        assertEquals(ThemeDetailInfo.STATE_TRUE, imageTheme.isCustom);
        // A custom theme is unpacked straight into its folder, so no zip exists under its uuid.
        assertFalse(new File(FilePaths.getZipPath(imageTheme.uuid)).exists());
        ThemeShowView view = new ThemeShowView(app);
        // ThemeShowView reads the folder on its own and must classify a one-picture theme as a
        // single image.
        assertTrue(view.showThemeInDir(FilePaths.getFilePath(imageTheme.uuid)));
        assertEquals(MediaType.SIGNLE_IMAGE, view.getThemeType());
        // Folders are found by name too.
        File[] raw = FileUtils.listFiles(new File(FilePaths.getFilePath(imageTheme.uuid)), true, false, "raw", true);
        assertEquals(1, raw.length);
        assertTrue(raw[0].isDirectory());

        // The video theme keeps its own copy of the poster, which the caller deletes.
        File poster = copy("stubs/catalogue/posters/blue.png", "frame.png");
        ParamsVideo params = new ParamsVideo(copy("stubs/catalogue/themes/video/raw/video.mp4", "clip.mp4").getPath());
        ThemeDetailInfo videoTheme = PhoneShowAPI.createVideoTheme("视频", poster.getPath(), params);
        // Deleting the source poster right after creation is what proves the theme holds a copy.
        // The next checks need its poster path to exist inside the theme folder.
        poster.delete();
        File dir = new File(FilePaths.getFilePath(videoTheme.uuid));
        assertTrue(new File(videoTheme.poster).isFile());
        assertTrue(videoTheme.poster.startsWith(dir.getPath()));
        // theme.json is found anywhere under the theme folder. Its type must be the VIDEO ordinal,
        // and infoVideo.file is resolved against the json's own folder.
        File config = FileUtils.listFiles(dir, true, true, "theme.json", true)[0];
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(config.toPath()), "UTF-8"));
        assertEquals(MediaType.VIDEO.ordinal(), json.getIntValue("type"));
        assertTrue(new File(config.getParentFile(), json.getJSONObject("infoVideo").getString("file")).isFile());

        // Missing source: no theme.
        assertNull(PhoneShowAPI.createImageTheme("无", new File(pictures, "none.png").getPath(),
                new File(pictures, "none.png").getPath()));

        // The cache keeps only the current theme's files.
        ThemeRepository.getInstance().setCurrentTheme(videoTheme);
        PhoneShowAPI.clearThemeCache();
        assertNull(FilePaths.findExistingFile(imageTheme.uuid));
        assertNotNull(FilePaths.findExistingFile(videoTheme.uuid));
        ThemeRepository.getInstance().clearCurrentTheme();
        PhoneShowAPI.clearThemeCache();
        assertNull(FilePaths.findExistingFile(videoTheme.uuid));
    }

    @Test
    public void noCustomThemeWhenStorageIsGone() throws Exception {
        // Stub files are used in place, as absolute paths from the working directory, because no
        // copy is made before storage goes away. Both builders must then return null.
        File image = new File("stubs/catalogue/posters/red.png").getAbsoluteFile();
        File video = new File("stubs/catalogue/themes/video/raw/video.mp4").getAbsoluteFile();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(PhoneShowAPI.createImageTheme("图片", image.getPath(), image.getPath()));
        assertNull(PhoneShowAPI.createVideoTheme("视频", image.getPath(), new ParamsVideo(video.getPath())));
    }

    @Test
    public void hostReceivesHomeStatisticsAndShareEvents() throws Exception {
        // Registering the host and showing the share button change shared state, so the finally
        // block undoes both even if an assertion fails.
        Host host = new Host();
        BusHolder.getBus().register(host);
        PhoneShowAPI.setShareButtonVisible(true);
        try {
            // Starting the launcher must lead to home. Home posts exactly one created event
            // carrying that same activity, plus a statistics event with the home-enter action.
            Robolectric.buildActivity(LauncherActivity.class).setup();
            Activity home = AppTestSupport.startNext().get();
            assertEquals(1, host.created.size());
            assertSame(home, host.created.get(0).activity);
            assertTrue(host.actions.contains("action_phone_show_home_activity_enter"));

            ThemeDetailInfo theme = AppTestSupport.customTheme("绿");
            ThemeDetailActivity.start(app, theme);
            Activity detail = AppTestSupport.startNext().get();
            // The share button is found by its label among all TextViews of the detail window. It
            // is visible only because the flag was set above.
            TextView share = AppTestSupport.find(detail.getWindow().getDecorView(), TextView.class).stream()
                    .filter(text -> "分享".equals(text.getText().toString())).findFirst().get();
            assertEquals(View.VISIBLE, share.getVisibility());
            // One click must post exactly one share event naming the detail page and the theme
            // that was opened.
            share.performClick();
            assertEquals(1, host.shares.size());
            assertSame(detail, host.shares.get(0).activity);
            assertEquals(theme.uuid, host.shares.get(0).theme.uuid);
        } finally {
            BusHolder.getBus().unregister(host);
            PhoneShowAPI.setShareButtonVisible(false);
        }
    }

    /**
     * Copies a stub file into the picked folder under a new name and returns the copy, so a test
     * can delete it without touching the stub.
     */
    private File copy(String from, String name) throws Exception {
        File to = new File(pictures, name);
        FileUtils.copyFile(new File(from), to);
        return to;
    }

    /** The host's subscriber on the app's bus. */
    public static class Host {
        /**
         * Each list collects one event type in arrival order, so tests can assert counts and check
         * the posted objects with assertSame.
         */
        final List<String> actions = new ArrayList<String>();
        final List<PhoneShowAPI.EventHomeActivityCreated> created = new ArrayList<PhoneShowAPI.EventHomeActivityCreated>();
        final List<PhoneShowAPI.EventShareBtn> shares = new ArrayList<PhoneShowAPI.EventShareBtn>();

        public void onEvent(PhoneShowAPI.EventStatistics event) {
            actions.add(event.action);
        }

        public void onEvent(PhoneShowAPI.EventHomeActivityCreated event) {
            created.add(event);
        }

        public void onEvent(PhoneShowAPI.EventShareBtn event) {
            shares.add(event);
        }
    }
}
