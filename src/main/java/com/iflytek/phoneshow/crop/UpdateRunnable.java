package com.iflytek.phoneshow.crop;

/**
 * Runs CropPage.access$2800, passing the page as both arguments.
 */
final class UpdateRunnable implements Runnable {
    final CropPage activity;

    UpdateRunnable(CropPage cropPage) {
        this.activity = cropPage;
    }

    @Override
    public final void run() {
        CropPage.access$2800(this.activity, this.activity);
    }
}
