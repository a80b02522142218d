/*
 * Applies CropPage's load, save-progress and hint messages to its views on the given looper; every
 * message is dropped once the activity is finishing.
 */
package com.iflytek.phoneshow.crop;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PhotoHandler extends Handler {
    final CropPage owner;

    PhotoHandler(CropPage owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void dispatchMessage(Message message) {
        // Because dispatchMessage is overridden without calling super, only message.what is read
        // here, and Runnables posted to this handler are not run.
        if (!this.owner.activity.isFinishing()) {
            switch (message.what) {
                case CropPage.msgLoad:
                    this.owner.cropView.setImageBitmap(this.owner.sourceBitmap);
                    // msgShowHint follows msgLoad after 200 ms.
                    this.owner.handler.sendMessageDelayed(this.owner.handler.obtainMessage(CropPage.msgShowHint), 200);
                    return;
                case CropPage.msgSaveStart:
                    // message.obj must be a String; the dialog is indeterminate and cannot be
                    // cancelled by the user.
                    this.owner.progressDialog = ProgressDialog.show(this.owner.activity, "", (String) message.obj, true, false);
                    return;
                case CropPage.msgSaveDone:
                    // Tolerates msgSaveDone arriving without a prior msgSaveStart.
                    if (this.owner.progressDialog != null) {
                        this.owner.progressDialog.dismiss();
                        return;
                    }
                    return;
                case CropPage.msgShowHint:
                    this.owner.showHint(this.owner);
                    return;
                case CropPage.msgHideHint:
                    this.owner.hideHint(this.owner);
                    return;
                default:
            }
        }
    }
}
