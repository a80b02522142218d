// Stands for the GIF library's animated drawable (whose native decoder cannot load on this host);
// decodes and composes the frames with the JDK's javax.imageio GIF reader and shows them as
// android Bitmaps.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import org.w3c.dom.Node;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

public class GifDrawable extends Drawable implements Animatable {
    private static final String IMAGE_FORMAT = "javax_imageio_gif_image_1.0";
    private static final String STREAM_FORMAT = "javax_imageio_gif_stream_1.0";

    private final int width;
    private final int height;
    /** Each frame as composed on the logical screen, ARGB pixels row by row. */
    private final List<int[]> framePixels = new ArrayList<int[]>();
    /** Display time of each frame in ms. */
    private final List<Integer> frameDelays = new ArrayList<Integer>();
    private final Bitmap buffer;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private int currentFrame;
    /**
     * Starts at 0, so the animation repeats forever whatever loop count the GIF file itself
     * stores; the library's GifDrawable takes its loop count from the file.
     */
    private int loopCount;
    private int loopsDone;
    private boolean running = true;
    private boolean scheduled;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            int next = currentFrame + 1;
            if (next >= framePixels.size()) {
                loopsDone++;
                if (loopCount != 0 && loopsDone >= loopCount) {
                    running = false;
                    return;
                }
                next = 0;
            }
            showFrame(next);
            invalidateSelf();
        }
    };

    public GifDrawable(String path) throws IOException {
        ImageInputStream in = ImageIO.createImageInputStream(new File(path));
        if (in == null) {
            throw new IOException("cannot open " + path);
        }
        try {
            ImageReader reader = null;
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            while (readers.hasNext()) {
                ImageReader candidate = readers.next();
                if ("gif".equalsIgnoreCase(candidate.getFormatName())) {
                    reader = candidate;
                    break;
                }
            }
            if (reader == null) {
                throw new IIOException("not a GIF: " + path);
            }
            reader.setInput(in, false);
            try {
                int frames = reader.getNumImages(true);
                Node screen = child(reader.getStreamMetadata().getAsTree(STREAM_FORMAT), "LogicalScreenDescriptor");
                int w = intAttr(screen, "logicalScreenWidth", 0);
                int h = intAttr(screen, "logicalScreenHeight", 0);
                if ((w <= 0 || h <= 0) && frames > 0) {
                    BufferedImage first = reader.read(0);
                    w = first.getWidth();
                    h = first.getHeight();
                }
                width = w;
                height = h;
                // Every frame is decoded and composed here, before the constructor returns, and
                // all of them stay in memory; the library's GifDrawable instead renders one frame
                // at a time into a single bitmap.
                compose(reader, frames);
            } finally {
                reader.dispose();
            }
        } finally {
            in.close();
        }
        buffer = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        if (!framePixels.isEmpty()) {
            showFrame(0);
        }
    }

    /** Draws each frame over the previous one at its offset, following the frames' disposal methods. */
    private void compose(ImageReader reader, int frames) throws IOException {
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        for (int i = 0; i < frames; i++) {
            BufferedImage image = reader.read(i);
            IIOMetadata metadata = reader.getImageMetadata(i);
            Node root = metadata.getAsTree(IMAGE_FORMAT);
            Node descriptor = child(root, "ImageDescriptor");
            Node control = child(root, "GraphicControlExtension");
            int left = intAttr(descriptor, "imageLeftPosition", 0);
            int top = intAttr(descriptor, "imageTopPosition", 0);
            String disposal = control == null ? "none" : attr(control, "disposalMethod");
            // Delays under 20 ms are shown at 100 ms, as browsers do.
            int delay = intAttr(control, "delayTime", 0) * 10;
            frameDelays.add(delay < 20 ? 100 : delay);

            int[] before = "restoreToPrevious".equals(disposal)
                    ? canvas.getRGB(0, 0, width, height, null, 0, width) : null;
            g.drawImage(image, left, top, null);
            framePixels.add(canvas.getRGB(0, 0, width, height, null, 0, width));

            if ("restoreToBackgroundColor".equals(disposal)) {
                g.setComposite(java.awt.AlphaComposite.Clear);
                g.fillRect(left, top, image.getWidth(), image.getHeight());
                g.setComposite(java.awt.AlphaComposite.SrcOver);
            } else if (before != null) {
                canvas.setRGB(0, 0, width, height, before, 0, width);
            }
        }
        g.dispose();
    }

    private static Node child(Node parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    private static String attr(Node node, String name) {
        Node a = node.getAttributes().getNamedItem(name);
        return a == null ? null : a.getNodeValue();
    }

    private static int intAttr(Node node, String name, int fallback) {
        String value = node == null ? null : attr(node, name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private void showFrame(int index) {
        currentFrame = index;
        buffer.setPixels(framePixels.get(index), 0, width, 0, 0, width, height);
    }

    public int getNumberOfFrames() {
        return framePixels.size();
    }

    /** Moves to the frame and returns a copy of it, which stays valid after recycle(). */
    public Bitmap seekToFrameAndGet(int index) {
        showFrame(index);
        invalidateSelf();
        return Bitmap.createBitmap(framePixels.get(index), width, height, Bitmap.Config.ARGB_8888);
    }

    /** 0 repeats forever; n plays the animation n times. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Stops the animation and frees the frames. */
    public void recycle() {
        stop();
        buffer.recycle();
        framePixels.clear();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            loopsDone = 0;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        scheduled = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (buffer.isRecycled()) {
            return;
        }
        canvas.drawBitmap(buffer, null, getBounds(), paint);
        if (running && !scheduled && framePixels.size() > 1) {
            scheduled = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + frameDelays.get(currentFrame));
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
