/*
 * Draws a bitmap through a BitmapShader into a rounded rectangle, fitting the shader to the
 * current bounds on each draw. The bitmap, paint and shader are set once in the constructor; the
 * shape and radius setters, alpha and color filter only change state and invalidate, and draw
 * reads them all. The intrinsic size is the bitmap's own, before the inset.
 */
package com.iflytek.phoneshow.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap stretched over its bounds, inset by the mask radius on every side, with corners
 * rounded by the mask shape (a corner radius in px).
 */
public class MaskDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();
    private final RectF bitmapRect;
    private final RectF drawRect = new RectF();
    private int maskShape;
    private int maskRadius;

    public MaskDrawable(Bitmap bitmap, int shape, int radius) {
        this.bitmap = bitmap;
        this.maskShape = shape;
        this.maskRadius = radius;
        // CLAMP extends the edge pixels wherever the shader is sampled outside the mapped bitmap.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public final void setMaskShape(int shape) {
        maskShape = shape;
        invalidateSelf();
    }

    public final void setMaskRadius(int radius) {
        maskRadius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        drawRect.set(getBounds());
        // Example: bounds 0,0 to 200,100 with maskRadius 10 give drawRect 10,10 to 190,90; a
        // radius of 50 or more leaves no height.
        drawRect.inset(maskRadius, maskRadius);
        // FILL scales each axis on its own, so a 400x100 bitmap in a 180x80 rect is scaled by 0.45
        // and 0.8, not keeping its aspect ratio.
        shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(shaderMatrix);
        // maskShape is used as both corner radii in px; 0 gives square corners.
        canvas.drawRoundRect(drawRect, maskShape, maskShape, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and anti-aliased edges leave transparent pixels, so the drawable reports
        // itself translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
