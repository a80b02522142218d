/*
 * Cancelling the dialog this listener is attached to, for example with the back key, closes the
 * ThemeDetailActivity page through finishPage.
 */
package com.iflytek.phoneshow.crop;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    final ThemeDetailActivity owner;

    DialogCancelListener(ThemeDetailActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.finishPage();
    }
}
