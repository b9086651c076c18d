/*
 * The constructor applies the mydialog style, inflates dialog_custom and looks up the four views
 * once. Each sets method fills one of them and returns this so calls can be chained, and the
 * caller still has to call show(). A button's listener replaces any earlier one and does not
 * dismiss the dialog by itself.
 */
package com.valvotra.wnmmss.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.wnmmss.R;

/**
 * A confirmation dialog with a title, a message and two buttons, set up by chained calls.
 */
public class CustomDialog extends Dialog {
    private final TextView tv_dialog_title, tv_dialog_message;
    private final Button bt_dialog_cancel, bt_dialog_confirm;

    public CustomDialog(Context context) {
        super(context, R.style.mydialog);
        // Must come before the findViewById calls, which search this content.
        setContentView(R.layout.dialog_custom);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_message = findViewById(R.id.tv_dialog_message);
        bt_dialog_cancel = findViewById(R.id.bt_dialog_cancel);
        bt_dialog_confirm = findViewById(R.id.bt_dialog_confirm);
    }

    public CustomDialog setsTitle(String title) {
        tv_dialog_title.setText(title);
        return this;
    }

    public CustomDialog setsMessage(String message) {
        tv_dialog_message.setText(message);
        return this;
    }

    public CustomDialog setsCancel(String text, View.OnClickListener listener) {
        bt_dialog_cancel.setText(text);
        bt_dialog_cancel.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setsConfirm(String text, View.OnClickListener listener) {
        bt_dialog_confirm.setText(text);
        bt_dialog_confirm.setOnClickListener(listener);
        return this;
    }
}
