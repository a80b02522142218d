package com.iflytek.phoneshow.crop;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PhotoHandler extends Handler {
    final CropPage activity;

    PhotoHandler(CropPage cropPage, Looper looper) {
        super(looper);
        this.activity = cropPage;
    }

    @Override
    public final void dispatchMessage(Message message) {
        if (!this.activity.activity.isFinishing()) {
            switch (message.what) {
                case 257:
                    this.activity.cropView.setImageBitmap(this.activity.sourceBitmap);
                    // Message 260 follows 257 after 200 ms.
                    this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(260), 200);
                    return;
                case 258:
                    // message.obj must be a String; the dialog is indeterminate and not
                    // cancelable.
                    this.activity.progressDialog = ProgressDialog.show(this.activity.activity, "", (String) message.obj, true, false);
                    return;
                case 259:
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                        return;
                    }
                    return;
                case 260:
                    this.activity.showHint(this.activity);
                    return;
                case 261:
                    this.activity.hideHint(this.activity);
                    return;
                // Other codes are ignored.
                default:
            }
        }
    }
}
