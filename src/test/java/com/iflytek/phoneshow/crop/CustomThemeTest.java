/*
 * Robolectric tests follow a custom theme from the home page's source dialog, through the camera,
 * album and crop results, to the detail page that opens the new theme. setUp opens the home page.
 * pick taps the defined-theme button and a dialog row and returns the intent the page started for
 * a result. The test then hands a result back with receiveResult, as a picker, camera or crop page
 * would. Album files are copied into emulated storage by galleryFile, the camera photo is written
 * at the path the MediaScanner provider recorded, and crops run through CropPageTest helpers.
 * openedDetail waits for the detail start, and themeJson and themeFile read the unpacked theme
 * back from disk.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.ImagePicker;
import com.iflytek.phoneshow.views.PickSourceDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity "defined theme" → PickSourceDialog → camera or album; the picker's result comes
 * back through onActivityResult (9527 camera, 9528 album, 9530 crop) and becomes a custom theme.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomThemeTest {
    /**
     * Sample media from the stub catalogue. Album tests copy them into the gallery, some padded to
     * a chosen size.
     */
    private static final String GIF = "stubs/catalogue/themes/gif/raw/anim.gif";
    private static final String MP4 = "stubs/catalogue/themes/video/raw/video.mp4";

    private Application app;
    private BaseActivity home;
    /**
     * The detail intent most recently found by openedDetail. The album GIF test builds the detail
     * page from it.
     */
    private Intent detail;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        HomeActivity.start(app);
        home = AppTestSupport.startNext().get();
        // Cleared after the home page has started, so the next started activity is one caused by
        // the test.
        shadowOf(app).clearNextStartedActivities();
    }

    /** What the page last started for a result; forgets every start so far. */
    private ShadowActivity.IntentForResult startedForResult() {
        // Takes the home page's next start-for-result, then clears the application's queued starts
        // so that later "nothing started" checks begin from empty.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(app).clearNextStartedActivities();
        return started;
    }

    /**
     * The device's media store, to which Android hands the file uri an app puts into a camera
     * intent (apps targeting below R): it records the file and gives the camera a content uri.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The content uri returned for every scan. The camera test compares it with the output
         * extra of the capture intent.
         */
        static final Uri CONTENT = Uri.parse("content://media/external/images/media/1");
        /**
         * The arg of the last call, kept static so the test can find the file path the page asked
         * the media store about. Only the next call changes it.
         */
        static String scanned;

        @Override
        public Bundle call(String authority, String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, CONTENT);
            return out;
        }

        // Nothing else of the media store is used.
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps "defined theme", then the dialog's item; returns what the page started for a result. */
    private ShadowActivity.IntentForResult pick(int position) {
        home.findViewById(R.id.definedTheme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PickSourceDialog && dialog.isShowing());
        // The dialog's list is the first child of its content frame. Both rows are checked by
        // their text before the click, so if the items were reordered the test fails here instead
        // of starting the wrong source.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("拍照", list.getItemAtPosition(0));
        assertEquals("从相册选择", list.getItemAtPosition(1));
        // Position 0 is the camera row and position 1 is the album row.
        list.performItemClick(null, position, position);
        assertFalse(dialog.isShowing());
        return startedForResult();
    }

    /** A copy of a file where the gallery keeps it, padded with zeros up to size when size > 0. */
    private static File galleryFile(String source, String name, long size) throws Exception {
        // Files go under DCIM on external storage. Files.copy without a replace option throws if
        // the target already exists, so each call within a test uses a distinct name.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Files.copy(Paths.get(source), file.toPath());
        // A size of 0 leaves the copy as it is. Otherwise setLength pads it with zero bytes: for
        // example 3 * 1024 * 1024 + 1 makes a file one byte over three megabytes. A size below the
        // source's length would truncate the file instead.
        if (size > 0) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(size);
            }
        }
        return file;
    }

    /** Waits for the detail page the page started and returns its theme. */
    private ThemeDetailInfo openedDetail() throws Exception {
        // The lambda stores the intent in detail and tests it in one step, so after the wait the
        // field holds the detail start. The theme is built asynchronously, hence the ten-second
        // poll.
        assertTrue(AppTestSupport.waitUntil(() -> (detail = shadowOf(app).getNextStartedActivity()) != null, 10000));
        // The start is a BaseActivity intent that names the detail page in its activityClassMode
        // extra. The GIF test later builds that host from this intent.
        assertEquals(ThemeDetailActivity.class.getName(), detail.getStringExtra("activityClassMode"));
        ThemeDetailInfo theme = (ThemeDetailInfo) detail.getSerializableExtra("data");
        assertEquals("自定义主题", theme.name);
        assertEquals(ThemeDetailInfo.STATE_TRUE, theme.isCustom);
        return theme;
    }

    /** Crops on the crop page the home page asked for, hands the result back and returns the theme made. */
    private ThemeDetailInfo croppedTheme(ShadowActivity.IntentForResult crop) throws Exception {
        BaseActivity cropPage = CropPageTest.showCrop(crop.intent);
        CropPageTest.done(cropPage);
        // The crop page's result code and intent go back to the home page with the original crop
        // request. This makes the result arrive under request 9530.
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        return openedDetail();
    }

    /** The unpacked theme's theme.json text. */
    private static String themeJson(ThemeDetailInfo theme) throws Exception {
        // findExistingFile must find the unpacked theme before its theme.json is read.
        String dir = FilePaths.findExistingFile(theme.uuid);
        assertNotNull(dir);
        return new String(Files.readAllBytes(themeFile(theme, "theme.json")), "UTF-8");
    }

    private static Path themeFile(ThemeDetailInfo theme, String name) throws Exception {
        // Walks the whole theme directory and returns the first file with the given name. The
        // stream is closed by try-with-resources, and get throws if no file matches.
        try (Stream<Path> files = Files.walk(Paths.get(FilePaths.getFilePath(theme.uuid)))) {
            return files.filter(p -> p.getFileName().toString().equals(name)).findFirst().get();
        }
    }

    @Test
    public void albumGifBecomesImageThemeOpenedInDetail() throws Exception {
        ShadowActivity.IntentForResult album = pick(1);
        // The album row starts a GET_CONTENT request with code 9528.
        assertEquals(9528, album.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        File gif = galleryFile(GIF, "anim.gif", 0);

        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        // A loading dialog shows while the theme is built. It is gone once the detail page has
        // started.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ThemeDetailInfo theme = openedDetail();
        assertFalse(loading.isShowing());
        // A GIF becomes a single-image theme whose img.gif is the gallery file, byte for byte.
        assertTrue(themeJson(theme).contains("infoSingleImage"));
        assertArrayEquals(Files.readAllBytes(gif.toPath()), Files.readAllBytes(themeFile(theme, "img.gif")));

        // The detail page previews the new theme instead of rejecting it.
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class, detail).setup().get();
        assertFalse(page.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoGoesThroughCropIntoImageTheme() throws Exception {
        // Registers the fake media store under MediaStore.AUTHORITY, so the page's scan call
        // reaches MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult camera = pick(0);
        assertEquals(9527, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The capture intent carries CONTENT as its output. Meanwhile the path the page scanned is
        // kept in MediaScanner.scanned.
        assertEquals(MediaScanner.CONTENT, camera.intent.getParcelableExtra("output"));
        // The camera writes the photo into the app's file behind that uri.
        Uri photo = Uri.fromFile(CropPageTest.picture(new File(MediaScanner.scanned)));
        // The camera result carries no data intent. The page works from the file it prepared.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = startedForResult();
        assertEquals(9530, crop.requestCode);
        // The photo goes on to crop under request 9530, with the file uri of the scanned path as
        // its data.
        assertEquals(photo, crop.intent.getData());
        ThemeDetailInfo theme = croppedTheme(crop);
        assertTrue(themeJson(theme).contains("infoSingleImage"));
        Bitmap image = BitmapFactory.decodeFile(themeFile(theme, "img.jpg").toString());
        // The crop produces a 600 by 600 image, matching the outputX and outputY extras of the
        // crop intent.
        assertEquals(600, image.getWidth());
        assertEquals(600, image.getHeight());
    }

    @Test
    public void albumVideoUpTo3MbBecomesVideoThemeWithPosterLargerIsRefused() throws Exception {
        ShadowActivity.IntentForResult album = pick(1);
        // 3 * 1024 * 1024 + 1 bytes is one byte over the limit, so the page toasts the 3.00 MB
        // limit and starts nothing.
        File large = galleryFile(MP4, "large.mp4", 3 * 1024 * 1024 + 1);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        assertEquals("视频文件大小不能超过3.00 MB", ShadowToast.getTextOfLatestToast());
        // Idling gives a late start the chance to appear before the test checks that none
        // happened.
        AppTestSupport.idleFor(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A video whose frame cannot be read gives no theme.
        File unreadable = galleryFile(MP4, "unreadable.mp4", 0);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(unreadable)));
        assertTrue(AppTestSupport.waitUntil(() -> "自定义主题失败!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A file of exactly 3 * 1024 * 1024 bytes is accepted, so the size limit is inclusive.
        File video = galleryFile(MP4, "clip.mp4", 3 * 1024 * 1024);
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The host's media decoder yields the clip's first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, frame);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ThemeDetailInfo theme = openedDetail();
        assertTrue(themeJson(theme).contains("infoVideo"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(themeFile(theme, "video.mp4")));
        // The poster is the theme's own copy of the frame; the cached one is gone.
        File poster = new File(theme.poster);
        // The poster path lies inside the theme's own directory, and the cached
        // customVideoPoster.jpg has been removed.
        assertTrue(poster.getAbsolutePath().startsWith(new File(FilePaths.getFilePath(theme.uuid)).getAbsolutePath()));
        Bitmap posterImage = BitmapFactory.decodeFile(poster.getAbsolutePath());
        assertEquals(72, posterImage.getWidth());
        assertEquals(128, posterImage.getHeight());
        assertFalse(new File(StoragePaths.getCacheDir(), "customVideoPoster.jpg").exists());
    }

    @Test
    public void albumPictureGoesToCropAndCancelledPicksDoNothing() throws Exception {
        ShadowActivity.IntentForResult album = pick(1);
        // Neither a cancelled pick nor an OK result whose intent has no data starts anything.
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent());
        AppTestSupport.idleFor(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        File photo = CropPageTest.picture("DCIM-photo.jpg");
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = startedForResult();
        assertEquals(9530, crop.requestCode);
        // The crop intent names CropPage in activityClassMode, carries the picture's uri as data
        // and asks for 600 by 600 output. ImagePicker keeps the absolute source path.
        assertEquals(CropPage.class.getName(), crop.intent.getStringExtra("activityClassMode"));
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        assertEquals(600, crop.intent.getIntExtra("outputX", 0));
        assertEquals(600, crop.intent.getIntExtra("outputY", 0));
        assertEquals(photo.getAbsolutePath(), ImagePicker.sourcePath);

        // A cancelled crop makes no theme.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        AppTestSupport.idleFor(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Two album pictures, picked seconds apart, make two themes that keep their own posters.
        ThemeDetailInfo first = croppedTheme(crop);
        Thread.sleep(1000);
        File other = CropPageTest.picture("DCIM-other.jpg");
        // pick(1) reopens the dialog and clears queued starts. Its album intent then receives the
        // second picture, which goes to its own crop.
        shadowOf(home).receiveResult(pick(1).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other)));
        ThemeDetailInfo second = croppedTheme(startedForResult());
        // Each theme keeps its own poster file, and both files still exist after the second theme
        // is made.
        assertNotEquals(first.poster, second.poster);
        assertTrue(new File(first.poster).isFile() && new File(second.poster).isFile());
    }
}
