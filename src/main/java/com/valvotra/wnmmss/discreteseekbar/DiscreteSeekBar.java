/*
 * Adds only a listener adapter on top of AppCompatSeekBar. setOnProgressChangeListener wraps the
 * given listener in a plain OnSeekBarChangeListener, which forwards each event with this
 * DiscreteSeekBar in place of the SeekBar argument.
 */
package com.valvotra.wnmmss.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A whole-number slider; android:min, android:max and android:progress in the layout give its
 * range and start value.
 */
public class DiscreteSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /**
     * This is the only constructor, so the bar can be created from a layout but not with a context
     * alone.
     */
    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // SeekBar holds one change listener, so this call and setOnSeekBarChangeListener replace
        // each other. The listener must not be null, because it is called without a check.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
