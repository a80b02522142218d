/*
 * Click handler that turns the crop image by 90 degrees through CropPage's crop view, ignored once
 * the activity is finishing.
 */
package com.iflytek.phoneshow.crop;

import android.view.View;

final class RotateRightClickListener implements View.OnClickListener {
    final CropPage owner;

    RotateRightClickListener(CropPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!this.owner.activity.isFinishing()) {
            this.owner.cropView.rotateBy(90);
        }
    }
}
