/*
 * Click handler for cancelling the crop: it reports RESULT_CANCELED to the activity hosting
 * CropPage, then closes the page.
 */
package com.iflytek.phoneshow.crop;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final CropPage owner;

    CancelClickListener(CropPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.setResult(Activity.RESULT_CANCELED);
        this.owner.finishPage();
    }
}
