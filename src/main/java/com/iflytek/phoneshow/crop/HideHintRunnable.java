/*
 * Wraps the hint-hiding call in a Runnable so that it can be posted to run later. The page is both
 * the object called and the argument passed.
 */
package com.iflytek.phoneshow.crop;

/**
 * Runs CropPage.hideHint on the page.
 */
final class HideHintRunnable implements Runnable {
    final CropPage owner;

    HideHintRunnable(CropPage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.hideHint(this.owner);
    }
}
