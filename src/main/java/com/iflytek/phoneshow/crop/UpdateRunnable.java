package com.iflytek.phoneshow.crop;

/**
 * Runs CropPage.hideHint on the page.
 */
final class UpdateRunnable implements Runnable {
    final CropPage activity;

    UpdateRunnable(CropPage cropPage) {
        this.activity = cropPage;
    }

    @Override
    public final void run() {
        this.activity.hideHint(this.activity);
    }
}
