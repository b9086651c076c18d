/*
 * showXYDialog builds the message as a SpannableString and marks the two bracketed titles as links
 * through linkDocument. It shows the message in a dialog that back presses and outside taps don't
 * dismiss, and each button hands the choice to the OnXYResult. The activity given to the
 * constructor serves as the dialog's context, the padding conversion's context and the links'
 * starting point.
 */
package com.valvotra.wnmmss.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valvotra.wnmmss.ui.XYWebviewActivity;

/**
 * The first-launch dialog asking the user to accept the user agreement and the privacy policy.
 */
public class XYUtil {
    private final Activity activity;

    public interface OnXYResult {
        void onXYagree();

        void onXYdisagree();
    }

    public XYUtil(Activity activity) {
        this.activity = activity;
    }

    public void showXYDialog(final OnXYResult result) {
        // Link positions come from indexOf on this text, so any rewording must keep both titles
        // exactly. A missing title gives -1, and setSpan then throws.
        String text = "欢迎使用！请您仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意全部条款。";
        SpannableString spannable = new SpannableString(text);
        linkDocument(spannable, text.indexOf("《用户协议》"), 0);
        // Flag 0 opens the user agreement and flag 1 opens the privacy policy in
        // XYWebviewActivity.
        linkDocument(spannable, text.indexOf("《隐私政策》"), 1);
        TextView message = new TextView(activity);
        int padding = Utils.dip2px(activity, 20);
        message.setPadding(padding, padding, padding, 0);
        message.setText(spannable);
        // Without this movement method the spans would be drawn, but tapping them would do
        // nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.onXYagree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.onXYdisagree();
                    }
                })
                .show();
    }

    /** Makes the six characters from start open XYWebviewActivity with the given flag. */
    private void linkDocument(SpannableString spannable, int start, final int flag) {
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, XYWebviewActivity.class);
                intent.putExtra("flag", flag);
                activity.startActivity(intent);
            }
        }, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
