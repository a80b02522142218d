/*
 * Feeds each touch event first to a ScaleGestureDetector and then to BasicCropController, so one
 * event can yield both a pinch and a drag. The detector calls back into this class, which passes
 * each scale factor and focus point to the listener the base class holds.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Drags as BasicCropController, and reports two-finger pinches as scaling.
 */
class ScaleCropController extends BasicCropController implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector detector;

    ScaleCropController(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, this);
    }

    @Override
    public final boolean isScaling() {
        return detector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event; its result is ignored and the base class's answer
        // returned.
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (listener != null) {
            listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        }
        // Returning true makes the detector restart its span, so each factor is relative to the
        // previous onScale, not to the pinch's start.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on recognising the pinch.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
