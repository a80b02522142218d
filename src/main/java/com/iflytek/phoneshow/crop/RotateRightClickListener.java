package com.iflytek.phoneshow.crop;

import android.view.View;

final class RotateRightClickListener implements View.OnClickListener {
    final CropPage activity;

    RotateRightClickListener(CropPage cropPage) {
        this.activity = cropPage;
    }

    @Override
    public final void onClick(View view) {
        // Ignored once the activity is finishing; otherwise turns the crop view by +90 degrees.
        if (!this.activity.activity.isFinishing()) {
            this.activity.cropView.rotateBy(90);
        }
    }
}
