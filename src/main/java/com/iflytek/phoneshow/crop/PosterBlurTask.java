/*
 * Turns a theme poster bitmap into a dimmed, blurred page background for ThemeDetailActivity.
 * doInBackground blurs the first bitmap argument with BitmapProcessor.fastBlur and redraws it at
 * reduced alpha onto a new ARGB_8888 bitmap of the same size. onPostExecute sets the result as the
 * background of the owner's activityBackground view. Any failure, including OutOfMemoryError,
 * yields null, and the background is then left unchanged.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.iflytek.phoneshow.utils.BitmapProcessor;

final class PosterBlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
    /**
     * Page whose activity state and background view are used when the result arrives.
     */
    final ThemeDetailActivity owner;

    PosterBlurTask(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Bitmap doInBackground(Bitmap... params) {
        return blurBitmap(params);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        System.gc();
        // The background is applied only while the activity is not finishing and the bitmap is
        // non-null and not recycled.
        if (!owner.activity.isFinishing() && bitmap != null && !bitmap.isRecycled()) {
            owner.activityBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    private static Bitmap blurBitmap(Bitmap... params) {
        Bitmap result = null;
        try {
            // Only params[0] is used; further arguments are ignored.
            Bitmap blurred = BitmapProcessor.fastBlur(params[0]);
            if (blurred != null && !blurred.isRecycled()) {
                Bitmap bitmap = android.graphics.Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    // Integer arithmetic: 40 * 255 / 100 = 10200 / 100 = 102, so the blur is drawn
                    // at about 40 % opacity.
                    int alpha = 40 * 0xff / 100;
                    paint.setAlpha(alpha);
                    canvas.drawBitmap(blurred, 0, 0, paint);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    result = bitmap;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
