/*
 * Exercises the crop page as a caller sees it. A host activity starts it for a result, and the
 * test turns that recorded intent into a running page. The test then drives the page with clicks
 * and synthetic touches, and reads the result code, the result intent and the file written. Static
 * helpers make a 400 x 300 red JPEG, wait for the page to show its picture or close, tap done, and
 * map the bitmap through the image matrix to see where it sits on screen. One test pauses frames,
 * so animations advance only as the looper clock is moved.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.phoneshow.AppTestSupport;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.ImagePicker;
import com.iflytek.phoneshow.views.ViewCropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CropPage opened for a result by ImagePicker.cropImage or BaseActivity.startForResult. */
@RunWith(RobolectricTestRunner.class)
public class CropPageTest {

    /**
     * A plain activity that asks for the crop. Its shadow records the intent and request code that
     * openCrop reads back.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A 400 x 300 JPEG, as a camera or gallery leaves it. */
    static File picture(String name) throws Exception {
        return picture(new File(Environment.getExternalStorageDirectory(), name));
    }

    static File picture(File file) throws Exception {
        // The red fill and JPEG quality only make a decodable file. The 400 x 300 size is what the
        // crop box sums below depend on.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Starts the crop page the host asked for. */
    private BaseActivity openCrop() throws Exception {
        // Both ways in must use the same request code. The intent is then handed to a new page,
        // since Robolectric does not start the recorded activity itself.
        ShadowActivity.IntentForResult sent = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9530, sent.requestCode);
        return showCrop(sent.intent);
    }

    /** Runs a crop page until its window has focus and it shows its picture or closes. */
    static BaseActivity showCrop(Intent intent) throws Exception {
        // Window focus is sent explicitly after setup. The wait ends on either outcome, so a page
        // that closes at once, such as one given a blank input, also returns.
        ActivityController<BaseActivity> crop = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        crop.windowFocusChanged(true);
        BaseActivity page = crop.get();
        assertTrue(AppTestSupport.waitUntil(() -> page.isFinishing() || cropView(page).getBitmap() != null, 10000));
        return page;
    }

    /** Taps done and waits until the page has saved the crop and closed. */
    static void done(BaseActivity page) throws Exception {
        // The page saves before it finishes, so the test polls isFinishing instead of checking
        // right after the click.
        page.findViewById(R.id.doneButton).performClick();
        assertTrue(AppTestSupport.waitUntil(page::isFinishing, 10000));
    }

    static ViewCropImage cropView(Activity page) {
        return page.findViewById(R.id.cropImage);
    }

    static RectF imageRect(ViewCropImage view) {
        // Maps the bitmap's bounds through the image matrix into view coordinates. For example, a
        // 400 x 300 bitmap fitted to a 320 px tall box becomes about 427 x 320.
        RectF rect = new RectF(0, 0, view.getBitmap().getWidth(), view.getBitmap().getHeight());
        view.getImageMatrix().mapRect(rect);
        return rect;
    }

    /** Sends one touch event with the given pointers (x, y pairs) to the view. */
    static void touch(View view, int action, float... xy) {
        // A trailing odd value is dropped. Pointer ids run 0, 1, ... in argument order, and every
        // event carries all the given pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with x and y precision 1 and no meta, button,
        // edge or device flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int pointerAction(int action, int index) {
        // Puts the pointer index into the action's index bits. For example, ACTION_POINTER_DOWN
        // with index 1 becomes 0x105, marking the second finger as the one going down.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void cropImageShowsPictureAndDoneWritesSquareOutputWithOrgPath() throws Exception {
        File source = picture("photo.jpg");
        ImagePicker.cropImage(host, Uri.fromFile(source));
        BaseActivity page = openCrop();
        assertNotNull(cropView(page).getBitmap());
        assertEquals("裁剪图片", ((TextView) page.findViewById(R.id.titleText)).getText().toString());
        // Crop box: the screen's width, square for a square output.
        Rect box = cropView(page).getCropRect();
        assertEquals(320, box.width());
        assertEquals(320, box.height());

        // On done, the written path comes back as the result action and the source path as
        // orgPath. The saved image is 600 x 600 though the box is 320 square, so the crop is
        // scaled when written.
        done(page);
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(ImagePicker.imagePath, result.getAction());
        assertEquals(source.getAbsolutePath(), result.getStringExtra("orgPath"));
        Bitmap written = BitmapFactory.decodeFile(ImagePicker.imagePath);
        assertEquals(600, written.getWidth());
        assertEquals(600, written.getHeight());
    }

    @Test
    public void pathInputWithLandscapeOutputCropsAWideBoxToThatSize() throws Exception {
        File source = picture("wide.jpg");
        File output = new File(Environment.getExternalStorageDirectory(), "out.png");
        // Extras are given directly: a file path as input, an explicit output file and format, and
        // a 300 x 200 size.
        Intent intent = new Intent()
                .putExtra("input", source.getAbsolutePath())
                .putExtra("output", output.getAbsolutePath())
                .putExtra("outputFormat", "PNG")
                .putExtra("outputX", 300)
                .putExtra("outputY", 200);
        BaseActivity.startForResult(host, intent, CropPage.class);
        BaseActivity page = openCrop();
        // The box keeps the output's ratio at the screen width: 320 x 200 / 300 = 213 after
        // integer division.
        Rect box = cropView(page).getCropRect();
        assertEquals(320, box.width());
        assertEquals(320 * 200 / 300, box.height());

        done(page);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(source.getAbsolutePath(), shadowOf(page).getResultIntent().getStringExtra("orgPath"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decoding only the bounds reads the size without building the bitmap.
        BitmapFactory.decodeFile(output.getAbsolutePath(), bounds);
        assertEquals(300, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
        // A PNG file starts with one non-ASCII byte and then the letters PNG, so bytes 1 to 3 show
        // the output was written as PNG.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(output)) {
            assertEquals(4, in.read(head));
        }
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }

    @Test
    public void hintFadesDragAndPinchStayOnTheBoxAndButtonsRotate() throws Exception {
        ImagePicker.cropImage(host, Uri.fromFile(picture("photo.jpg")));
        BaseActivity page = openCrop();
        ViewCropImage view = cropView(page);
        Rect box = view.getCropRect();

        // The hint fades in shortly after the picture and is gone two seconds later (frames run
        // only as the clock moves, as on a device).
        ShadowChoreographer.setPaused(true);
        // 250 ms lets the delayed hint appear and start its fade-in. The hint is taken as the
        // container's last child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ViewGroup container = page.findViewById(R.id.cropContainer);
        TextView hint = (TextView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("移动或拖动图片", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(hint.getAnimation() instanceof AlphaAnimation);
        // A further 2.1 s carries past the two-second display, after which the hint must be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, hint.getVisibility());

        // 427 x 320 picture over a 320 x 320 box: a drag moves it only until its edge meets the box.
        RectF before = imageRect(view);
        assertTrue(before.left < box.left);
        // The drag moves 200 px right and 100 px down, more than the roughly 53 px gap on the
        // left, so the left edge stops at the box. The picture is exactly as tall as the box,
        // leaving no vertical room, so its top stays put.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 300, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
        RectF dragged = imageRect(view);
        assertEquals(box.left, dragged.left, 0.5f);
        assertEquals(before.top, dragged.top, 0.5f);

        // Spreading two fingers zooms in, at most to twice the fit scale.
        touch(view, MotionEvent.ACTION_DOWN, 70, 180);
        touch(view, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), 70, 180, 250, 180);
        for (int spread = 20; spread <= 200; spread += 20) {
            touch(view, MotionEvent.ACTION_MOVE, 70 - spread, 180, 250 + spread, 180);
        }
        float zoomed = view.getScale();
        assertTrue("scale " + zoomed, zoomed > view.getFitScale() && zoomed <= 2 * view.getFitScale() + 0.01f);
        // Lifting sends the second pointer up first, then the last finger, each with the final
        // positions.
        touch(view, pointerAction(MotionEvent.ACTION_POINTER_UP, 1), -130, 180, 450, 180);
        touch(view, MotionEvent.ACTION_UP, -130, 180);
        // Pinching below the fit scale snaps back to it when the fingers lift.
        touch(view, MotionEvent.ACTION_DOWN, -140, 180);
        touch(view, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), -140, 180, 460, 180);
        for (int spread = 20; spread <= 200; spread += 20) {
            touch(view, MotionEvent.ACTION_MOVE, -140 + spread, 180, 460 - spread, 180);
        }
        assertTrue("scale " + view.getScale(), view.getScale() < view.getFitScale());
        touch(view, pointerAction(MotionEvent.ACTION_POINTER_UP, 1), 60, 180, 260, 180);
        touch(view, MotionEvent.ACTION_UP, 60, 180);
        assertEquals(view.getFitScale(), view.getScale(), 0.01f);

        // 向右旋转 turns clockwise, 向左旋转 counter-clockwise; the turned picture still covers the box.
        float[] values = new float[9];
        // The button labelled for turning right is R.id.leftButton, and the counter-clockwise one
        // is R.id.rightButton.
        Button right = page.findViewById(R.id.leftButton);
        assertEquals("向右旋转", right.getText().toString());
        right.performClick();
        view.getImageMatrix().getValues(values);
        // A clockwise quarter turn puts sin 90° = 1 in MSKEW_Y, so a positive value shows the
        // direction. The turned 400 x 300 picture is then taller than wide.
        assertTrue(values[Matrix.MSKEW_Y] > 0);
        RectF turned = imageRect(view);
        assertTrue(turned.height() > turned.width());
        assertTrue(turned + " covers " + box, turned.contains(new RectF(box)));
        Button left = page.findViewById(R.id.rightButton);
        // The first counter-clockwise click only undoes the earlier turn, leaving MSKEW_Y at 0.
        // The second click makes it negative.
        left.performClick();
        left.performClick();
        view.getImageMatrix().getValues(values);
        assertTrue(values[Matrix.MSKEW_Y] < 0);
    }

    @Test
    public void withTheBottomBandTheImageIsCentredOnANarrowCropBox() throws Exception {
        // Built without the page: a 400 x 800 view with a 200 px square box and a 100 px bitmap,
        // measured and laid out by hand so the box position is known.
        ViewCropImage view = new ViewCropImage(host);
        view.setCropWidth(200);
        view.setCropHeight(200);
        host.setContentView(view, new ViewGroup.LayoutParams(400, 800));
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);

        // Fitted to the 200 px box, which sits 100 px in from each side; centring keeps it there.
        view.zoomTo(view.getFitScale());
        assertEquals(100, imageRect(view).left, 0.5f);
        assertEquals(300, imageRect(view).right, 0.5f);
    }

    @Test
    public void backCancelsAndBlankPathClosesThePage() throws Exception {
        ImagePicker.cropImage(host, Uri.fromFile(picture("photo.jpg")));
        BaseActivity page = openCrop();
        // Back closes the page at once with RESULT_CANCELED and saves nothing.
        page.findViewById(R.id.backButton).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        File output = new File(Environment.getExternalStorageDirectory(), "blank.jpg");
        // An input of only spaces counts as blank. The page closes without loading a bitmap or
        // creating the output file.
        BaseActivity.startForResult(host, new Intent().putExtra("input", "  ")
                .putExtra("output", output.getAbsolutePath()), CropPage.class);
        BaseActivity blank = openCrop();
        assertTrue(blank.isFinishing());
        assertNull(cropView(blank).getBitmap());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
        assertFalse(output.exists());
    }
}
