/*
 * Edits or deletes one memo passed in by the caller. onCreate reads the MemoBean from the
 * "memobean" extra, keeps only its id, and fills the title and content fields. onClick then either
 * saves a new bean with that id through MemoService.update or, after a confirmation dialog,
 * deletes the memo by id. Both paths set RESULT_OK before finishing so the caller reloads its
 * list, while the back button finishes without a result. onResume and onPause report page start
 * and end to the Umeng analytics agent under the same page name.
 */
package com.valvotra.wnmmss.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.db.MemoBean;
import com.valvotra.wnmmss.db.MemoService;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.utils.ToastUtil;

import es.dmoral.toasty.Toasty;

public class ModifyMemoActivity extends AppCompatActivity  implements View.OnClickListener {

    private MemoService memoService;
    private EditText  et_modifytitle,et_modifycontent;
    private ImageView  iv_back ;
    private RelativeLayout   rl_modifymemo_save, rl_modifymemo_delete;
    /**
     * This id is the only value kept from the incoming bean. Saving builds a fresh bean around it,
     * and deleting passes it straight to MemoService.
     */
    private int memoid;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it. It is assigned right
     * after create(), before show(), so it is set by the time any button runs.
     */
    private AlertDialog alertDialog_delete;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ModifyMemoActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ModifyMemoActivity");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_memo);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);

        /*
            findviewbyid
         */
        iv_back = this.findViewById(R.id.iv_back);
        rl_modifymemo_save = this.findViewById(R.id.rl_modifymemo_save);
        rl_modifymemo_delete = this.findViewById(R.id.rl_modifymemo_delete);
        et_modifytitle = this.findViewById(R.id.et_modifytitle);
        et_modifycontent = this.findViewById(R.id.et_modifycontent);
        /*
            添加点击事件
         */
        iv_back.setOnClickListener(this);
        rl_modifymemo_save.setOnClickListener(this);
        rl_modifymemo_delete.setOnClickListener(this);

        /*
            功能实现
         */
        memoService =new MemoService(this);
        Intent intent =this.getIntent();
        // The activity must be started with a "memobean" extra, as MemoFragment.doItemClick does.
        // Without it, memoBean is null and the next line throws.
        MemoBean  memoBean =(MemoBean) intent.getSerializableExtra("memobean");
        memoid =memoBean.getId();
        et_modifytitle.setText(memoBean.getTitle());
        et_modifycontent.setText(memoBean.getContent());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case  R.id.rl_modifymemo_delete:
                //删除
                AlertDialog.Builder alertDialog_builder_delete = new AlertDialog.Builder(this);
                alertDialog_builder_delete.setMessage("确定删除这条备忘？");
                alertDialog_builder_delete.setTitle("警告");
                alertDialog_builder_delete.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog_delete.dismiss();
                        // The memo is deleted only when the positive button is pressed. The
                        // negative button just closes the dialog.
                        memoService.delete(memoid);
                        // RESULT_OK is what makes MemoFragment.onActivityResult reload its list.
                        setResult(Activity.RESULT_OK);
                        ToastUtil.shortToast(ModifyMemoActivity.this,"已删除");
                        finish();
                    }
                });
                alertDialog_builder_delete.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog_delete.dismiss();
                            }
                        });
                alertDialog_delete = alertDialog_builder_delete.create();
                alertDialog_delete.show();
                break;
            case  R.id.rl_modifymemo_save:
                // Both values are trimmed, so whitespace-only input counts as empty. The title is
                // checked first, so only one warning shows per tap.
                String str_modifytitle =  et_modifytitle.getText().toString().trim();
                String str_modifycontent =  et_modifycontent.getText().toString().trim();
              if(TextUtils.isEmpty(str_modifytitle)){
                  Toasty.warning(this,"标题不能为空").show();
                  return;
              }
              if(TextUtils.isEmpty(str_modifycontent)){
                  Toasty.warning(this,"内容不能为空").show();
                  return;
              }
              //保存
                MemoBean  memoBean =new MemoBean();
                memoBean.setId(memoid);
                memoBean.setTitle(str_modifytitle);
                memoBean.setContent(str_modifycontent);
                // The add time is replaced with the current epoch milliseconds as a decimal
                // string, so saving an edit overwrites the stored time.
                memoBean.setAddtime(System.currentTimeMillis()+"");
              memoService.update(memoBean);
              setResult(Activity.RESULT_OK);
              ToastUtil.shortToast(this,"修改成功");
              finish();
                break;
        }
    }
}
