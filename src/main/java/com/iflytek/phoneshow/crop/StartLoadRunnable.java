package com.iflytek.phoneshow.crop;

/**
 * Runs CropPage.loadSourceBitmap on whichever thread executes it.
 */
final class StartLoadRunnable implements Runnable {
    final CropPage activity;

    StartLoadRunnable(CropPage cropPage) {
        this.activity = cropPage;
    }

    @Override
    public final void run() {
        this.activity.loadSourceBitmap();
    }
}
