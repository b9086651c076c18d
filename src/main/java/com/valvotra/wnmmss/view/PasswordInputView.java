/*
 * An edit text that hands its whole text to a registered listener whenever an edit leaves it
 * exactly six characters long. With no listener set, edits are not reported.
 */
package com.valvotra.wnmmss.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The six-digit access code field; tells its listener once six digits are in.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int LENGTH = 6;

    public interface InputListener {
        void onInputCompleted(String psw);
    }

    private InputListener inputListener;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is equality, not at-least, so a seventh character reports nothing. Any
                // change that ends at six characters reports again, including a setText of the
                // same code.
                if (s.length() == LENGTH && inputListener != null) {
                    inputListener.onInputCompleted(s.toString());
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
