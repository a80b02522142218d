package com.iflytek.phoneshow.crop;

/**
 * Runs CropPage.access$2600 on whichever thread executes it.
 */
final class StartLoadRunnable implements Runnable {
    final CropPage activity;

    StartLoadRunnable(CropPage cropPage) {
        this.activity = cropPage;
    }

    @Override
    public final void run() {
        CropPage.access$2600(this.activity);
    }
}
