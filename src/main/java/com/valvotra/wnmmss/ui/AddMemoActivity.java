/*
 * Lets the user write a memo and store it: onCreate binds the back and save controls to onClick,
 * and the save branch trims the title and content fields, rejects either when empty with a warning
 * toast, then fills a MemoBean and passes it to MemoService.save. After a save the activity
 * reports RESULT_OK to its caller and closes, while the back control just closes without setting a
 * result.
 */
package com.valvotra.wnmmss.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.db.MemoBean;
import com.valvotra.wnmmss.db.MemoService;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.utils.ToastUtil;

import es.dmoral.toasty.Toasty;

public class AddMemoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private RelativeLayout rl_addmemo_save;
    private EditText et_addtitle,et_addcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_memo);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);
        iv_back = findViewById(R.id.iv_back);
        rl_addmemo_save = findViewById(R.id.rl_addmemo_save);
        et_addtitle = findViewById(R.id.et_addtitle);
        et_addcontent = findViewById(R.id.et_addcontent);

        iv_back.setOnClickListener(this);
        rl_addmemo_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_addmemo_save:
                // Trimming first means input made only of spaces counts as empty and is refused by
                // the checks below.
                String str_et_addtitle = et_addtitle.getText().toString().trim();
                String str_et_addcontent = et_addcontent.getText().toString().trim();
                if (TextUtils.isEmpty(str_et_addtitle)){
                    Toasty.warning(this,"标题不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(str_et_addcontent)){
                    Toasty.warning(this,"内容不能为空").show();
                    return;
                }
                MemoService memoService = new MemoService(this);

                MemoBean memoBean = new MemoBean();
                memoBean.setTitle(str_et_addtitle);
                memoBean.setContent(str_et_addcontent);
                // The add time is stored as the text of epoch milliseconds, so a clock reading of
                // 1700000000000 is saved as the string "1700000000000".
                memoBean.setAddtime(System.currentTimeMillis() + "");
                memoService.save(memoBean);
                // The result is set before finish so the launching activity receives RESULT_OK;
                // leaving through the back control yields the default canceled result.
                setResult(Activity.RESULT_OK);
                ToastUtil.shortToast(this,"保存成功");
                finish();
                break;
        }
    }
}
