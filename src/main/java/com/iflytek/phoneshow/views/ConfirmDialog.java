/*
 * Builds its whole view tree in code, without a layout file: a vertical column of title, message
 * and a row of two equal-width buttons. The setters only change text or listeners, so they may be
 * called in any order once the dialog is constructed.
 */
package com.iflytek.phoneshow.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and a cancel and a confirm button. Both buttons report to the
 * listener given to setOnButtonClickListener, which tells them apart by CANCEL_ID and CONFIRM_ID.
 */
public class ConfirmDialog extends Dialog {
    /**
     * The ids reuse the platform's dialog button ids, button2 for cancel and button1 for confirm,
     * so a shared listener can switch on the clicked view's id.
     */
    public static final int CANCEL_ID = android.R.id.button2;
    public static final int CONFIRM_ID = android.R.id.button1;

    private final TextView titleView;
    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is added. It removes the window's own title, and titleView shows the title
        // instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated; at density 2.0 this gives 32 pixels and at 1.5 it gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(18.0F);
        root.addView(titleView);

        messageView = new TextView(context);
        // Vertical padding only, which spaces the message from the title above and the buttons
        // below.
        messageView.setPadding(0, padding, 0, padding);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setId(CANCEL_ID);
        cancelButton.setText("取消");
        // A width of 0 with weight 1 on each button splits the row's width evenly between the two.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirmButton = new Button(context);
        confirmButton.setId(CONFIRM_ID);
        confirmButton.setText("确定");
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    public final void setMessageText(String message) {
        messageView.setText(message);
    }

    /**
     * Both buttons get the same listener, and passing null clears it from both.
     */
    public final void setOnButtonClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
    }
}
