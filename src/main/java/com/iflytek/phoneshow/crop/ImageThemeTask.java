/*
 * Builds a custom image theme off the UI thread, then opens its detail page. doInBackground
 * prepares the picked image, creates the theme from that one path and stores the result in
 * themeInfo. onPostExecute then runs on the UI thread: it dismisses and clears the host's loading
 * dialog, and either shows a fixed toast when themeInfo is null or starts ThemeDetailActivity with
 * that theme.
 */
package com.iflytek.phoneshow.crop;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.ImagePicker;

final class ImageThemeTask extends AsyncTask<Object, Object, Object> {
    ThemeDetailInfo themeInfo = null;
    final HomeActivity host;

    ImageThemeTask(HomeActivity host) {
        super();
        this.host = host;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String imagePath = ImagePicker.prepareImage(host.activity);
        themeInfo = PhoneShowAPI.createImageTheme("\u81EA\u5B9A\u4E49\u4E3B\u9898", imagePath, imagePath);
        System.gc();
        // Adds a fixed two-second wait before onPostExecute can run.
        SystemClock.sleep(2000L);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (host.loadingDialog != null && host.loadingDialog.isShowing())
            host.loadingDialog.dismiss();
        HomeActivity.clearLoadingDialog(host);
        if (themeInfo == null)
            Toast.makeText(host.activity, "\u81EA\u5B9A\u4E49\u4E3B\u9898\u5931\u8D25!", Toast.LENGTH_SHORT).show();
        else
            ThemeDetailActivity.start(host.activity, themeInfo);
    }
}
