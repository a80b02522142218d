/*
 * Checks how ThemeShowView lays out and plays each kind of theme folder under Robolectric. Each
 * test gets a fresh view attached to a started Activity, hands it a directory through
 * showThemeInDir and checks the children, media players or slider the view ends with. Theme
 * folders come from stubs/catalogue/themes, or are built through AppTestSupport or ThemePackager
 * and unzipped under FilePaths. Time moves only when a test idles the main looper or waits, and
 * private state is read through reflection.
 */
package com.iflytek.phoneshow.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.domain.ParamsSingleImage;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.media.MediaType;
import com.iflytek.phoneshow.phoneloc.ThemePackager;
import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.ZipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

import static com.iflytek.phoneshow.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ThemeShowView renders each theme type (themes as the catalogue serves them, or as the app packs them). */
@RunWith(RobolectricTestRunner.class)
public class ThemeShowViewTest {

    private ThemeShowView view;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // setup() takes the Activity through its start-up callbacks, so the view set as content on
        // the next lines has a window and a parent; tearDown casts that parent to ViewGroup and
        // would fail if the view were never attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ThemeShowView(activity);
        activity.setContentView(view);
    }

    @After
    public void tearDown() {
        // detached, the view stops its slideshow timer and releases its players
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Turns a catalogue folder name into an absolute path under the working directory, the form
     * showThemeInDir is given everywhere else.
     */
    private static String catalogueTheme(String folder) {
        return new File("stubs/catalogue/themes/" + folder).getAbsolutePath();
    }

    /**
     * Indices follow the order in which the view holds its children, so they shift when a
     * multi-image theme puts its slider first.
     */
    private View child(int index) {
        return view.getChildAt(index);
    }

    @Test
    public void callerInfoOverImageThemeFromTheHost() throws Exception {
        // A theme packed the way the host app does it, stored in the folder that FilePaths gives
        // for its uuid.
        ThemeDetailInfo info = AppTestSupport.customTheme("mine");
        view.setShowType(ThemeShowView.Type.CALLER_INFO);
        view.setPhoneNumber("13812345678");
        view.setSubtitle("北京 移动");
        assertTrue(view.showThemeInDir(FilePaths.getFilePath(info.uuid)));
        assertEquals(MediaType.SIGNLE_IMAGE, view.getThemeType());
        // children: gif, video, placeholder, title, subtitle, close button
        assertEquals(View.VISIBLE, child(0).getVisibility());
        assertTrue(((ImageView) child(0)).getDrawable() instanceof BitmapDrawable);
        // The 11 digits are grouped 3-5-3: "13812345678" becomes "138 12345 678".
        assertEquals("138 12345 678", ((TextView) child(3)).getText().toString());
        assertEquals("北京 移动", ((TextView) child(4)).getText().toString());
        // In CALLER_INFO mode the placeholder, title, subtitle and close button (children 2 to 5)
        // must all be shown.
        for (int i = 2; i < 6; i++) {
            assertEquals(View.VISIBLE, child(i).getVisibility());
        }
    }

    /** Shows the GIF theme and lets its frames run for a while; whether it still runs after. */
    private boolean gifRunsOn(String dir) {
        assertTrue(view.showThemeInDir(dir));
        GifDrawable gif = (GifDrawable) ((ImageView) child(0)).getDrawable();
        // A 72x128 bitmap is only a target for the draw calls that drive the animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        // Draws three times the frame count and advances the main looper one second after each
        // draw. A 4-frame GIF, for example, gets 12 draws over 12 simulated seconds, so a looping
        // GIF still runs afterwards and a play-once GIF has stopped.
        for (int i = 0; i < 3 * gif.getNumberOfFrames(); i++) {
            gif.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return gif.isRunning();
    }

    @Test
    public void gifLoopsOrPlaysOnce() throws Exception {
        assertTrue(gifRunsOn(catalogueTheme("gif")));
        // Builds a single-image theme from the catalogue GIF's raw file with looping turned off,
        // packs it and unzips it into the folder "once".
        ParamsSingleImage once = new ParamsSingleImage(catalogueTheme("gif") + "/raw/anim.gif");
        once.setLoop(false);
        String dir = FilePaths.getFilePath("once");
        assertTrue(ZipUtils.unzip(ThemePackager.buildImageTheme(once), dir));
        assertFalse(gifRunsOn(dir));
    }

    private int sliderCount() throws Exception {
        // Reads the slider's adapter through reflection on SliderLayout's private field to count
        // the slides.
        Field adapter = SliderLayout.class.getDeclaredField("mSliderAdapter");
        adapter.setAccessible(true);
        return ((SliderAdapter) adapter.get(view.sliderLayout)).getCount();
    }

    @Test
    public void multiImageSlideshowOfTheFilesOnDisk() throws Exception {
        assertTrue(view.showThemeInDir(catalogueTheme("multi")));
        assertEquals(MediaType.MULTI_IMAGE, view.getThemeType());
        // The "multi" catalogue theme holds three image files, so there are three slides.
        assertEquals(3, sliderCount());
        // the slider goes under the other children: the gif view is now second, hidden
        assertEquals(View.INVISIBLE, child(1).getVisibility());
        // The slideshow must move off position 0 within the bound of 10000 given to waitUntil,
        // which shows its timer is running.
        assertTrue(waitUntil(() -> view.sliderLayout.getCurrentPosition() != 0, 10000));
        // the remote theme before ThemeDownloader fetched its http files: only the local one is shown
        assertTrue(view.showThemeInDir(catalogueTheme("remote")));
        assertEquals(1, sliderCount());
        // the earlier slider was replaced, not kept beside the new one
        assertEquals(7, view.getChildCount());
    }

    @Test
    public void videoPlaysMutedWithItsAudioTrack() throws Exception {
        // Every data source reports a duration of 1000 and a preparation delay of 0, so the
        // players finish preparing when the looper is idled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        view.setShowType(ThemeShowView.Type.WITH_AUDIO);
        assertTrue(view.showThemeInDir(catalogueTheme("video")));
        assertEquals(MediaType.VIDEO, view.getThemeType());
        // no surface yet: the video waits for it
        assertTrue(view.videoPending);
        ((TextureView) child(1)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 72, 128);
        // Idling runs the prepare and start work that follows the surface becoming available.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.videoPlayer.isPlaying());
        assertTrue(view.videoPlayer.isLooping());
        assertEquals(DataSource.toDataSource(catalogueTheme("video") + "/raw/video.mp4"), shadowOf(view.videoPlayer).getDataSource());
        // The video player's volume is 0, so the only sound is the separate audio player's.
        assertEquals(0f, shadowOf(view.videoPlayer).getLeftVolume(), 0f);
        // audioPlayer is private, so it is read through reflection.
        Field field = ThemeShowView.class.getDeclaredField("audioPlayer");
        field.setAccessible(true);
        MediaPlayer audio = (MediaPlayer) field.get(view);
        assertTrue(audio.isPlaying());
        assertTrue(audio.isLooping());
        assertEquals(DataSource.toDataSource(catalogueTheme("video") + "/raw/sound.wav"), shadowOf(audio).getDataSource());
        // without WITH_AUDIO the audio track stays silent
        view.setShowType(ThemeShowView.Type.PLAIN);
        assertTrue(view.showThemeInDir(catalogueTheme("video")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.videoPlayer.isPlaying());
        // The same player object from the first showing must now be silent.
        assertFalse(audio.isPlaying());

        // Taken off its window and put back, the view plays the audio track again.
        ViewGroup parent = (ViewGroup) view.getParent();
        // Detaching releases the players, so the field is read again after re-showing rather than
        // reusing audio.
        parent.removeView(view);
        parent.addView(view);
        view.setShowType(ThemeShowView.Type.WITH_AUDIO);
        assertTrue(view.showThemeInDir(catalogueTheme("video")));
        ((TextureView) child(1)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 72, 128);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MediaPlayer) field.get(view)).isPlaying());
    }

    @Test
    public void numberGroupingAndOverlays() {
        // Each case pairs an input with the expected text: a number with a + prefix and an empty
        // string come back unchanged. The input doubles as the assertion message so a failure
        // names its case.
        String[][] cases = {{"+8613812345678", "+8613812345678"}, {"", ""}};
        for (String[] c : cases) {
            view.setPhoneNumber(c[0]);
            assertEquals(c[0], c[1], ((TextView) child(3)).getText().toString());
        }
        view.setShowType(ThemeShowView.Type.CALLER_INFO);
        assertTrue(view.showThemeInDir(catalogueTheme("single")));
        // A one-element array lets the lambda record the click.
        boolean[] closed = {false};
        view.setCloseListener(v -> closed[0] = true);
        // Child 5 is the close button; clicking it must reach the listener set just before.
        child(5).performClick();
        assertTrue(closed[0]);
        view.setShowType(ThemeShowView.Type.PLAIN);
        assertTrue(view.showThemeInDir(catalogueTheme("single")));
        // In PLAIN mode the close button is INVISIBLE and still takes its space, while the
        // placeholder, title and subtitle are GONE and take none.
        assertEquals(View.INVISIBLE, child(5).getVisibility());
        for (int i = 2; i < 5; i++) {
            assertEquals(View.GONE, child(i).getVisibility());
        }
    }
}
