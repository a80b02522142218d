package com.iflytek.phoneshow.views;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Drags and pinches as ScaleCropController, following one finger by its pointer id: when that
 * finger lifts while another stays down, the drag goes on from the other finger without a jump.
 */
final class GestureCropController extends ScaleCropController {
    private int activePointerId = -1;

    GestureCropController(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent event) {
        int index = event.findPointerIndex(activePointerId);
        return event.getX(index < 0 ? 0 : index);
    }

    @Override
    float getActiveY(MotionEvent event) {
        int index = event.findPointerIndex(activePointerId);
        return event.getY(index < 0 ? 0 : index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    activePointerId = event.getPointerId(index == 0 ? 1 : 0);
                    resetDrag(event);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
