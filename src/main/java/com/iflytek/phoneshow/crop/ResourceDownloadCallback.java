/*
 * Handles the two outcomes of a File download for ThemeDetailActivity, and neither does anything
 * once the activity is finishing. The callback that receives an error clears the downloader,
 * dismisses the loading dialog if it is showing, shows a toast and closes the page. The callback
 * that receives the response dismisses the dialog and previews the file already found for the
 * theme uuid.
 */
package com.iflytek.phoneshow.crop;

import android.widget.Toast;

import com.iflytek.phoneshow.utils.FilePaths;

import java.io.File;

final class ResourceDownloadCallback extends com.b.a.e.a.d<File> {
    final ThemeDetailActivity owner;

    ResourceDownloadCallback(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void a(com.b.a.d.c error, String msg) {
        if (!owner.activity.isFinishing()) {
            // On this path the downloader is cleared before the toast and finishPage run.
            ThemeDetailActivity.clearDownloader(owner);
            if (owner.loadingDialog.isShowing()) owner.loadingDialog.dismiss();
            Toast.makeText(owner.activity, "\u8D44\u6E90\u5305\u4E0B\u8F7D\u5931\u8D25!", Toast.LENGTH_SHORT).show();
            owner.finishPage();
        }
    }

    @Override
    public final void a(com.b.a.e.h<File> responseInfo) {
        if (!owner.activity.isFinishing()) {
            if (owner.loadingDialog.isShowing())
                owner.loadingDialog.dismiss();
            // Hands over the file already found for this theme uuid, then calls clearDownloader after
            // the dialog is gone.
            ThemeDetailActivity.showPreview(owner, FilePaths.findExistingFile(owner.theme.uuid));
            ThemeDetailActivity.clearDownloader(owner);
        }
    }
}
