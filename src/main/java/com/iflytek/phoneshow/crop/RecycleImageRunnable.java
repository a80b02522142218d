/*
 * Clears CropPage's crop view, then recycles the given bitmap so the view holds no recycled
 * bitmap; skipped once the activity is finishing.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;

final class RecycleImageRunnable implements Runnable {
    final CropPage owner;
    final Bitmap bitmap;

    RecycleImageRunnable(CropPage owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (!this.owner.activity.isFinishing()) {
            this.owner.cropView.setImageBitmap(null);
            this.bitmap.recycle();
        }
    }
}
