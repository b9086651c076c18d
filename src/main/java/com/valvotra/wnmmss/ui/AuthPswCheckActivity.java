/*
 * Gates access behind a permission password kept in the default SharedPreferences under "authpsw".
 * With no stored value the activity runs a set-up flow: the first PasswordInputView captures a
 * code into psw_1st, then againCheck swaps to a second input that must match before the code is
 * saved. With a stored value only the check input is shown, and a matching entry ends the
 * activity. Both success paths set RESULT_OK and finish; mismatches clear the input, vibrate and
 * show an error toast, leaving the user on the same screen.
 */
package com.valvotra.wnmmss.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.utils.FontUtils;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.view.PasswordInputView;

import es.dmoral.toasty.Toasty;

public class AuthPswCheckActivity extends AppCompatActivity {

    private PasswordInputView pswinput,pswinput_again ,pswinput_check;
    private TextView tv_title, tv_notice1, tv_notice2;
    /**
     * First entry in the set-up flow; the first input's listener writes it before againCheck
     * installs the listener that compares against it.
     */
    private String psw_1st;
    private Vibrator vibrator;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_psw_check);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        MobclickAgent.onEvent(this,"enterauthpsw");
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        tv_title = findViewById(R.id.tv_title);
        tv_notice1 = findViewById(R.id.tv_notice1);
        tv_notice2 = findViewById(R.id.tv_notice2);
        pswinput = findViewById(R.id.pswinput);
        pswinput_again = findViewById(R.id.pswinput_again);
        pswinput_check = findViewById(R.id.pswinput_check);

        FontUtils.setMEDIUMTextFont(this,tv_title);

        // The empty-string default means both an absent key and a stored empty value lead to the
        // set-up branch.
        String localauthpsw = sharedPreferences.getString("authpsw","");
        if (TextUtils.isEmpty(localauthpsw)){
            tv_title.setText("请设置权限密码");
            tv_notice1.setText("请设置六位数权限密码");
            tv_notice2.setVisibility(View.INVISIBLE);

            pswinput.setVisibility(View.VISIBLE);
            pswinput_again.setVisibility(View.INVISIBLE);
            pswinput_check.setVisibility(View.INVISIBLE);

            // Only the visible input is made focusable and given focus, so typing goes to the step
            // currently on screen.
            pswinput.setFocusable(true);
            pswinput.setFocusableInTouchMode(true);
            pswinput.requestFocus();
            pswinput.setInputListener(new PasswordInputView.InputListener() {
                @Override
                public void onInputCompleted(String psw) {
                    psw_1st = psw;
                    againCheck();
                }
            });

        }else {
            tv_title.setText("请输入权限密码");
            tv_notice1.setVisibility(View.INVISIBLE);
            tv_notice2.setVisibility(View.INVISIBLE);

            pswinput.setVisibility(View.INVISIBLE);
            pswinput_again.setVisibility(View.INVISIBLE);
            pswinput_check.setVisibility(View.VISIBLE);

            pswinput_check.setFocusable(true);
            pswinput_check.setFocusableInTouchMode(true);
            pswinput_check.requestFocus();
            pswinput_check.setInputListener(new PasswordInputView.InputListener() {
                @Override
                public void onInputCompleted(String checkpsw) {
                    // On a wrong entry the field is cleared for another attempt and the device
                    // vibrates for 100 milliseconds.
                    if (checkpsw.equals(localauthpsw)){
                        Toasty.success(AuthPswCheckActivity.this,"验证成功").show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else {
                        pswinput_check.setText("");
                        vibrator.vibrate(100);
                        Toasty.error(AuthPswCheckActivity.this,"密码错误，请重新输入").show();
                    }
                }
            });
        }
    }

    /**
     * Switches the screen to the confirmation step: it hides the first and check inputs, shows the
     * repeat input with a warning note, and compares its entry with psw_1st. Only an equal second
     * entry is written to preferences; apply saves asynchronously, so finish does not wait for the
     * write.
     */
    private void againCheck() {
        tv_title.setText("重复权限密码");
        tv_notice1.setVisibility(View.INVISIBLE);
        tv_notice2.setVisibility(View.VISIBLE);
        tv_notice2.setText("*请牢记密码，忘记密码将无法找回");

        pswinput_check.setVisibility(View.INVISIBLE);
        pswinput_again.setVisibility(View.VISIBLE);
        pswinput.setVisibility(View.INVISIBLE);

        pswinput_again.setFocusable(true);
        pswinput_again.setFocusableInTouchMode(true);
        pswinput_again.requestFocus();
        pswinput_again.setInputListener(new PasswordInputView.InputListener() {
            @Override
            public void onInputCompleted(String psw_2nd) {
                if (psw_1st.equals(psw_2nd)){
                    sharedPreferences.edit().putString("authpsw",psw_2nd).apply();
                    Toasty.success(AuthPswCheckActivity.this,"权限密码设置成功").show();
                    setResult(Activity.RESULT_OK);
                    finish();
                }else {
                    pswinput_again.setText("");
                    vibrator.vibrate(100);
                    Toasty.error(AuthPswCheckActivity.this,"两次密码不一致,请重新输入").show();
                }
            }
        });
    }
}
