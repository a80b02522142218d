/*
 * Sets the loading dialog message to a fixed prefix, then the current titleView tag value, then a
 * percent sign.
 */
package com.iflytek.phoneshow.crop;

final class LoadingProgressUpdater implements Runnable {
    final ThemeDetailActivity owner;

    LoadingProgressUpdater(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadingDialog.setMessage("\u52A0\u8F7D\u4E2D" + owner.titleView.getTag() + "%");
    }
}
