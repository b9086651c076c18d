package com.valvotra.wnmmss.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.valvotra.wnmmss.R;

/**
 * Shows the user agreement (extra "flag" 0) or the privacy policy (1) from the addresses that
 * DocumentUtil keeps.
 */
public class XYWebviewActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xywebview);
        boolean isYhxy = getIntent().getIntExtra("flag", 0) == 0;
        init(isYhxy ? "用户协议" : "隐私政策");
        WebView webview = findViewById(R.id.webview);
        webview.loadUrl(PreferenceManager.getDefaultSharedPreferences(this).getString(isYhxy ? "yhxy" : "yszc", ""));
    }
}
