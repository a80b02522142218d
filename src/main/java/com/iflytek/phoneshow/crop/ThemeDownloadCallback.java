/*
 * Carries a theme archive download for ThemeDetailActivity through to the preview. Progress
 * callbacks store a whole percentage in the titleView tag and post owner.delayedTask to the UI
 * thread. When the File arrives, the loading dialog is dismissed, the archive is unzipped into the
 * folder for the theme uuid and then deleted, and that folder is previewed. A corrupt archive, or
 * the callback that receives an error, shows a toast and closes the page.
 */
package com.iflytek.phoneshow.crop;

import android.widget.Toast;

import com.iflytek.phoneshow.utils.FilePaths;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;

final class ThemeDownloadCallback extends com.b.a.e.a.d<File> {
    final ThemeDetailActivity owner;

    ThemeDownloadCallback(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void a(com.b.a.d.c error, String msg) {
        // Once the activity is finishing, this path shows nothing and does not call finishPage.
        if (!owner.activity.isFinishing()) {
            Toast.makeText(owner.activity, "\u52A0\u8F7D\u4E3B\u9898\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5!", Toast.LENGTH_SHORT).show();
            owner.finishPage();
        }
    }

    @Override
    public final void a(com.b.a.e.h<File> responseInfo) {
        File file;
        owner.loadingDialog.dismiss();
        file = responseInfo.a;
        // The downloaded archive is deleted whether unzip succeeds or fails. Only on success is
        // the extracted folder passed to showPreview.
        if (!ZipUtils.unzip(file.getAbsolutePath(), FilePaths.getFilePath(owner.theme.uuid))) {
            if (file.exists())
                file.delete();
            if (!owner.activity.isFinishing()) {
                Toast.makeText(owner.activity, "\u4E3B\u9898\u5305\u5DF2\u88AB\u635F\u574F,\u8BF7\u91CD\u8BD5!", Toast.LENGTH_SHORT).show();
                owner.finishPage();
            }
        } else {
            if (file.exists())
                file.delete();
            if (!owner.activity.isFinishing())
                ThemeDetailActivity.showPreview(owner, FilePaths.getFilePath(owner.theme.uuid));
        }
    }

    @Override
    public final void a(long total, long current, boolean isUploading) {
        // Progress is ignored once the page is finishing.
        if (!owner.activity.isFinishing()) {
            int i;
            // Avoids division by zero when the total is 0. The multiply is done in long before
            // dividing: total=4000, current=1000 gives 25.
            if (total == 0L)
                i = 0;
            else
                i = (int) (100L * current / total);
            // The view tag holds the percent for later readers. runOnUiThread runs the task at
            // once if this is already the UI thread, and otherwise queues it there.
            owner.titleView.setTag(Integer.valueOf(i));
            owner.activity.runOnUiThread(owner.delayedTask);
        }
    }
}
