package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;

final class RecycleImageRunnable implements Runnable {
    final CropPage activity;
    final Bitmap bitmap;

    RecycleImageRunnable(CropPage cropPage, Bitmap bitmap) {
        this.activity = cropPage;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Does nothing, recycling included, once the activity is finishing.
        if (!this.activity.activity.isFinishing()) {
            // The view drops the bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            this.activity.cropView.setImageBitmap(null);
            this.bitmap.recycle();
        }
    }
}
