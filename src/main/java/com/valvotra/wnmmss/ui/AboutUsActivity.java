/*
 * Shows the about screen, with its title set through LocalBaseActivity.init and a version line
 * built from the build's VERSION_NAME.
 */
package com.valvotra.wnmmss.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.valvotra.wnmmss.BuildConfig;
import com.valvotra.wnmmss.R;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends LocalBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        init("关于我们");
        TextView tv_version = findViewById(R.id.tv_version);
        // Read from BuildConfig, so the line follows each build with no edit here.
        tv_version.setText("版本 " + BuildConfig.VERSION_NAME);
    }
}
