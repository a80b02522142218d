package com.iflytek.phoneshow.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap and the rotation (0, 90, 180 or 270 degrees) it is shown at.
 */
public class ImageState {
    private Bitmap bitmap;
    private int rotation;

    public ImageState(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** Whether the rotation swaps width and height. */
    private boolean isSideways() {
        return (rotation / 90) % 2 != 0;
    }

    /** Width of the rotated image. */
    public final int getWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /** Height of the rotated image. */
    public final int getHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * Turns the bitmap by the rotation about its centre and moves the rotated image so its top
     * left corner is at the origin.
     */
    public final Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            matrix.preTranslate(-bitmap.getWidth() / 2F, -bitmap.getHeight() / 2F);
            matrix.postRotate(rotation);
            matrix.postTranslate(getWidth() / 2F, getHeight() / 2F);
        }
        return matrix;
    }
}
