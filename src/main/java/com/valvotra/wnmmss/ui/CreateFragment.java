/*
 * Generates random passwords from user-chosen character classes and a chosen length. initView
 * wires four option rows that toggle their switches, a generate button and the result row, and
 * keeps the length label in step with the seek bar. On generate, getPasswordGenerator builds a
 * PasswordGenerator from the current switch states, and generate is called with the seek bar's
 * current value; at least one class must be on. A tap on the result copies it to the clipboard and
 * a long press shares it through a chooser, and both refuse while no password has been generated.
 */
package com.valvotra.wnmmss.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.discreteseekbar.DiscreteSeekBar;
import com.valvotra.wnmmss.utils.PasswordGenerator;

import es.dmoral.toasty.Toasty;

public class CreateFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private View layout;
    private AppCompatTextView passwordResult, lengthTitle;
    private SwitchCompat lowerLettersSwitch, upperLettersSwitch, digitsSwitch, symbolsSwitch;
    private DiscreteSeekBar passwordLengthSeekBar;
    /**
     * Host activity captured in onCreateView and used as the context for toasts, the clipboard
     * service and the share intent.
     */
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        layout = inflater.inflate(R.layout.fragment_create, container, false);
        activity = getActivity();
        initView();
        return layout;
    }


    private void initView() {
        passwordResult = layout.findViewById(R.id.password_result);
        lengthTitle = layout.findViewById(R.id.password_length_hint);
        passwordLengthSeekBar = layout.findViewById(R.id.password_length_seek_bar);
        lowerLettersSwitch = layout.findViewById(R.id.lower_letters_switch);
        upperLettersSwitch = layout.findViewById(R.id.upper_letters_switch);
        digitsSwitch = layout.findViewById(R.id.digits_switch);
        symbolsSwitch = layout.findViewById(R.id.symbols_switch);

        RelativeLayout lowerLettersContainer = layout.findViewById(R.id.lower_letters_container);
        RelativeLayout upperLettersContainer = layout.findViewById(R.id.upper_letters_container);
        RelativeLayout digitsContainer = layout.findViewById(R.id.digits_container);
        RelativeLayout symbolsContainer = layout.findViewById(R.id.symbols_container);
        AppCompatButton generatePasswordButton = layout.findViewById(R.id.generate_password_button);
        RelativeLayout generatedPasswordContainer = layout.findViewById(R.id.generated_password_container);

        lowerLettersContainer.setOnClickListener(this);
        upperLettersContainer.setOnClickListener(this);
        digitsContainer.setOnClickListener(this);
        symbolsContainer.setOnClickListener(this);
        generatePasswordButton.setOnClickListener(this);
        generatedPasswordContainer.setOnClickListener(this);
        generatedPasswordContainer.setOnLongClickListener(this);

        // The label is set once from the initial progress because the listener below only fires on
        // later changes.
        lengthTitle.setText("密码长度: " + passwordLengthSeekBar.getProgress());
        // The listener only updates the label; the length actually used is read from the seek bar
        // when the generate button is pressed.
        passwordLengthSeekBar.setOnProgressChangeListener(
                new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                                                  boolean fromUser) {
                        lengthTitle.setText("密码长度: " + value);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lower_letters_container:
                toggleLowerLetters();
                break;
            case R.id.upper_letters_container:
                toggleUpperLetters();
                break;
            case R.id.digits_container:
                toggleDigits();
                break;
            case R.id.symbols_container:
                toggleSymbols();
                break;
            case R.id.generate_password_button:
                // Generation needs at least one enabled class; with all four switches off only a
                // warning is shown and the previous result stays.
                if (lowerLettersSwitch.isChecked() || upperLettersSwitch.isChecked() || digitsSwitch.isChecked() || symbolsSwitch.isChecked()) {
                    generatePassword();
                } else {

                    Toasty.warning(activity,"请选中至少一种密码字符类型").show();

                }
                break;
            case R.id.generated_password_container:
                copyPassword();
                break;
        }
    }


    /**
     * Tapping anywhere in the row flips the switch by inverting its current state; the other three
     * toggles work the same way.
     */
    private void toggleLowerLetters() {
        lowerLettersSwitch.setChecked(!lowerLettersSwitch.isChecked());
    }


    private void toggleUpperLetters() {
        upperLettersSwitch.setChecked(!upperLettersSwitch.isChecked());
    }


    private void toggleDigits() {
        digitsSwitch.setChecked(!digitsSwitch.isChecked());
    }


    private void toggleSymbols() {
        symbolsSwitch.setChecked(!symbolsSwitch.isChecked());
    }


    /**
     * The generator is rebuilt on every press, so switch changes made since the last press take
     * effect; with lower letters and digits on and the bar at 12, generate receives 12 and a
     * builder with only useLower and useDigits true.
     */
    private void generatePassword() {
        passwordResult
                .setText(getPasswordGenerator().generate(passwordLengthSeekBar.getProgress()));
    }


    /**
     * Reads the text currently shown; before the first generation it is empty, and a warning is
     * shown instead of copying.
     */
    private void copyPassword() {
        String password = passwordResult.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toasty.warning(activity,"请先生成密码").show();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The password text is used as both the clip label and the clip content.
        ClipData clip = ClipData.newPlainText(password, password);

        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toasty.success(activity,"密码复制成功").show();
        }
    }

    private PasswordGenerator getPasswordGenerator() {
        return new PasswordGenerator.Builder().useLower(lowerLettersSwitch.isChecked())
                .useUpper(upperLettersSwitch.isChecked()).useDigits(digitsSwitch.isChecked())
                .usePunctuation(symbolsSwitch.isChecked()).build();
    }


    /**
     * Returning true consumes the long press so the tap handler does not also copy; the empty case
     * returns false, leaving the event unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        String password = passwordResult.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toasty.warning(activity,"请先生成密码").show();
            return false;
        }
        ShareCompat.IntentBuilder.from(activity).setType("text/plain").setText(password)
                .startChooser();
        return true;
    }

}
