package com.iflytek.phoneshow.crop;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CropPage activity;

    CancelClickListener(CropPage cropPage) {
        this.activity = cropPage;
    }

    @Override
    public final void onClick(View view) {
        // Result code 0 is Activity.RESULT_CANCELED for the caller.
        this.activity.activity.setResult(0);
        this.activity.finishPage();
    }
}
