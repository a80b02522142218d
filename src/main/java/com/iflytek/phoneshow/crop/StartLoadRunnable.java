package com.iflytek.phoneshow.crop;

/**
 * Runs CropPage.loadSourceBitmap on whichever thread executes it.
 */
final class StartLoadRunnable implements Runnable {
    final CropPage owner;

    StartLoadRunnable(CropPage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.loadSourceBitmap();
    }
}
