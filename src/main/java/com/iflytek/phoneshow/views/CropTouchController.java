package com.iflytek.phoneshow.views;

import android.view.MotionEvent;

/**
 * Turns a view's touch events into drags and pinches for an ImageGestureListener.
 */
public interface CropTouchController {
    void setGestureListener(ImageGestureListener listener);

    /** @return true when the event was handled */
    boolean onTouchEvent(MotionEvent event);

    /** @return true while a pinch is going on */
    boolean isScaling();
}
