package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;

/**
 * Calls CropPage.saveCroppedBitmap with the cropped bitmap; CropClickListener starts it on its own
 * thread.
 */
final class SetFlagRunnable implements Runnable {
    final CropClickListener owner;
    final Bitmap bitmap;

    SetFlagRunnable(CropClickListener cropClickListener, Bitmap bitmap) {
        this.owner = cropClickListener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.owner.activity.saveCroppedBitmap(this.bitmap);
    }
}
