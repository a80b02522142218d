package com.iflytek.phoneshow.views;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinning progress dialog with a message, shown while a page loads or builds a theme.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }
}
