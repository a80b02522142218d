package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;

/**
 * Calls CropPage.saveCroppedBitmap with the cropped bitmap; CropClickListener starts it on its own
 * thread.
 */
final class SaveCropRunnable implements Runnable {
    final CropClickListener owner;
    final Bitmap bitmap;

    SaveCropRunnable(CropClickListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.owner.owner.saveCroppedBitmap(this.bitmap);
    }
}
