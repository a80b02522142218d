/*
 * Confirms a crop: the cropped bitmap from CropPage's crop view is scaled to cover the output size
 * and centre-cut to it when both output sides are nonzero, then shown in the crop view and saved
 * by SaveCropRunnable on a new thread. A null or recycled bitmap closes the page instead.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

final class CropClickListener implements View.OnClickListener {
    final CropPage owner;

    CropClickListener(CropPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Matrix matrix = null;
        // Acts only while cropSaved is false; markCropSaved is called before any of the bitmap
        // work.
        if (!this.owner.cropSaved) {
            this.owner.markCropSaved();
            Bitmap bitmap = this.owner.cropView.getCroppedBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                if (!(this.owner.outputWidth == 0 || this.owner.outputHeight == 0)) {
                    Matrix scaleMatrix = new Matrix();
                    int targetWidth = this.owner.outputWidth;
                    int targetHeight = this.owner.outputHeight;
                    float width = (float) bitmap.getWidth();
                    float height = (float) bitmap.getHeight();
                    // Scale so the bitmap covers the output size; a slight downscale is skipped
                    if (width / height > ((float) targetWidth) / ((float) targetHeight)) {
                        // Wider than the target ratio, so height sets the scale: 1200x800 to
                        // 600x600 gives 600/800 = 0.75, so it becomes 900x600.
                        float scale = ((float) targetHeight) / height;
                        // A scale from 0.9 to 1.0, like 600/632, leaves matrix null, and the
                        // centre cut trims the surplus instead.
                        if (scale < 0.9f || scale > 1.0f) {
                            scaleMatrix.setScale(scale, scale);
                            matrix = scaleMatrix;
                        }
                    } else {
                        float scale = ((float) targetWidth) / width;
                        if (scale < 0.9f || scale > 1.0f) {
                            scaleMatrix.setScale(scale, scale);
                            matrix = scaleMatrix;
                        }
                    }
                    Bitmap scaled;
                    if (matrix != null) {
                        scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } else {
                        scaled = bitmap;
                    }
                    // The source is recycled only if a new bitmap was made.
                    if (scaled != bitmap) {
                        bitmap.recycle();
                    }
                    // Cut the centered output area
                    bitmap = Bitmap.createBitmap(scaled, Math.max(0, scaled.getWidth() - targetWidth) / 2, Math.max(0, scaled.getHeight() - targetHeight) / 2, targetWidth, targetHeight);
                    // In the example the cut starts at (900-600)/2 = 150, 0; createBitmap may
                    // return scaled itself, which must then not be recycled.
                    if (bitmap != scaled) {
                        scaled.recycle();
                    }
                }
                this.owner.cropView.setBitmap(bitmap, true);
                this.owner.cropView.setCropState(true, true);
                // Saving runs off the main thread through SaveCropRunnable.
                new Thread(new SaveCropRunnable(this, bitmap)).start();
                return;
            }
            System.gc();
            this.owner.finishPage();
        }
    }
}
