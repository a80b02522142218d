// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the image loader. Reads http(s) images through java.net.HttpURLConnection and files from their
// path or file:// uri on background threads, decodes them with android.graphics.BitmapFactory within
// the options' max size, keeps them in an android.util.LruCache and delivers on the Android main thread.
package com.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.b.a.a.c_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The latest request of each view (main thread only), so a recycled view shows only its last image. */
    private final Map<View, String> latest = new WeakHashMap<>();
    private boolean paused;

    /** Shows the loading drawable, then the image, or the failure drawable. */
    public void a(ImageView view, String uri, c_2 options) {
        view.setImageDrawable(options.d());
        a(view, uri, options, new com.b.a.a.a.a_2<ImageView>() {
            @Override
            public void a(ImageView v, Bitmap bitmap, c_2 o) {
                v.setImageBitmap(bitmap);
            }

            @Override
            public void a(ImageView v, Drawable drawable) {
                v.setImageDrawable(drawable);
            }
        });
    }

    /** Loads the image and hands it (or the failure drawable) to the callback. */
    public <T extends View> void a(T view, String uri, c_2 options, com.b.a.a.a.a_2<T> callback) {
        com.b.a.a.b.g size = options.maxSize;
        String key = size == null ? uri : uri + "@" + size.width + "x" + size.height;
        latest.put(view, key);
        Bitmap cached = memory.get(key);
        if (cached != null) {
            callback.a(view, cached, options);
            return;
        }
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                synchronized (this) {
                    while (paused) wait();
                }
                bitmap = decode(read(uri), size);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!key.equals(latest.get(view))) return;
                if (result == null) {
                    callback.a(view, options.failed);
                } else {
                    memory.put(key, result);
                    callback.a(view, result, options);
                }
            });
        });
    }

    /** Holds loading back (while a list scrolls). */
    public synchronized void resetCache() {
        paused = true;
    }

    /** Lets loading go on. */
    public synchronized void resumeCache() {
        paused = false;
        notifyAll();
    }

    private static byte[] read(String uri) throws IOException {
        boolean http = uri.startsWith("http://") || uri.startsWith("https://");
        try (InputStream in = http ? new URL(uri).openStream()
                : new FileInputStream(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri)) {
            return in.readAllBytes();
        }
    }

    private static Bitmap decode(byte[] data, com.b.a.a.b.g size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (size != null && size.width > 0 && size.height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            while (options.outWidth / options.inSampleSize > size.width
                    || options.outHeight / options.inSampleSize > size.height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
