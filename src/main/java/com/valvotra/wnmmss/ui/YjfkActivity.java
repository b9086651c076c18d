/*
 * The activity is its own click listener: the send button's click is handled here, and any other
 * view id falls through to LocalBaseActivity.onClick.
 */
package com.valvotra.wnmmss.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.utils.Constants;

import es.dmoral.toasty.Toasty;

/**
 * 意见反馈: hands the text to the user's mail app, addressed to Constants.FEEDBACK_EMAIL.
 */
public class YjfkActivity extends LocalBaseActivity {
    private EditText et_yjfk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjfk);
        init("意见反馈");
        et_yjfk = findViewById(R.id.et_yjfk);
        findViewById(R.id.bt_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                // Trimmed first, so text made only of spaces or line breaks counts as empty and
                // produces only the warning toast.
                String text = et_yjfk.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toasty.warning(this, "请输入反馈内容").show();
                    return;
                }
                // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.FEEDBACK_EMAIL));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // Wrapped in a chooser so the user picks the mail app each time rather than a
                // saved default.
                startActivity(Intent.createChooser(intent, "发送反馈"));
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
