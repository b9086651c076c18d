/*
 * Base activity for screens whose layout has a txt_title text view and an image_back view. Its
 * init method sets the title and makes image_back finish the screen.
 */
package com.valvotra.wnmmss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valvotra.wnmmss.R;

public class LocalBaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this after setContentView, since both views are looked up in the current layout. A null
     * title leaves the layout's own text.
     */
    protected void init(String title) {
        TextView titleTV = findViewById(R.id.txt_title);
        findViewById(R.id.image_back).setOnClickListener(this);

        if (title != null) {
            titleTV.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }
}
