package com.iflytek.phoneshow.crop;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final ThemeDetailActivity owner;

    DialogCancelListener(ThemeDetailActivity themedetailactivity) {
        super();
        owner = themedetailactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        // Cancelling the dialog closes the whole detail page, not just the dialog.
        owner.finishPage();
    }
}
