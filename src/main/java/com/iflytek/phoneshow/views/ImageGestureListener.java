package com.iflytek.phoneshow.views;

/**
 * Receives the drags and pinches a CropTouchController recognises.
 */
public interface ImageGestureListener {
    /** The finger moved by dx, dy px. */
    void onDrag(float dx, float dy);

    /** The pinch changed the size by the factor scale around centerX, centerY. */
    void onScale(float scale, float centerX, float centerY);
}
