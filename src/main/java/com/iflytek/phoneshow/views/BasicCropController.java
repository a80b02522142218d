package com.iflytek.phoneshow.views;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the moves of one finger as drags.
 */
class BasicCropController implements CropTouchController {
    ImageGestureListener listener;
    private float lastX;
    private float lastY;

    BasicCropController(Context context) {
    }

    @Override
    public final void setGestureListener(ImageGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    /** X of the finger that drags. */
    float getActiveX(MotionEvent event) {
        return event.getX();
    }

    /** Y of the finger that drags. */
    float getActiveY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getActiveX(event);
                float y = getActiveY(event);
                if (listener != null) {
                    listener.onDrag(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
        }
        return true;
    }

    /** Restarts the drag from the finger's present place, as when another finger takes over. */
    final void resetDrag(MotionEvent event) {
        lastX = getActiveX(event);
        lastY = getActiveY(event);
    }
}
