/*
 * Background task that builds a custom theme from a chosen file and opens it from the owning
 * HomeActivity. For an MP4 it grabs a frame and saves it as a temporary poster image for
 * PhoneShowAPI.createVideoTheme, then deletes the poster. Any other file is passed to
 * createImageTheme as both of its path arguments. themeDetail is written in doInBackground and
 * read in onPostExecute, which AsyncTask orders after the background work.
 */
package com.iflytek.phoneshow.crop;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.FileUtils;

import java.io.File;

final class CustomThemeTask extends AsyncTask<Object, Object, Object> {

    final HomeActivity owner;
    final String sourcePath;

    /**
     * Stays null if any step fails, for example when no frame is grabbed, the poster is not saved
     * or the API yields null; onPostExecute then shows a failure toast.
     */
    ThemeDetailInfo themeDetail = null;

    CustomThemeTask(HomeActivity owner, String path) {
        this.owner = owner;
        this.sourcePath = path;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (FileUtils.isMp4(sourcePath)) {
            Bitmap b = CommonUtils.getVideoFrame(sourcePath);
            if (b != null) {
                // The poster uses a fixed name in the cache directory, so each run overwrites it,
                // and it is deleted once the theme call returns.
                String outFile = StoragePaths.getCacheDir() + "/customVideoPoster.jpg";
                File f = new File(outFile);
                if (FileUtils.saveBitmap(b, f)) {
                    themeDetail = PhoneShowAPI.createVideoTheme("自定义主题", outFile, new ParamsVideo(sourcePath));
                    f.delete();
                }
                // Recycled whether or not the poster was saved.
                b.recycle();
            }
        } else {
            themeDetail = PhoneShowAPI.createImageTheme("自定义主题", sourcePath, sourcePath);
        }
        System.gc();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread. It dismisses and drops the dialog before reporting
        // the outcome.
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.loadingDialog.dismiss();
        }

        HomeActivity.clearLoadingDialog(owner);

        if (themeDetail == null) {
            Toast.makeText(owner.activity, "自定义主题失败!", Toast.LENGTH_SHORT).show();
        } else {
            ThemeDetailActivity.start(owner.activity, themeDetail);
        }

    }
};
