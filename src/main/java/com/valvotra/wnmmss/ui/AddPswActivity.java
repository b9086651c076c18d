/*
 * Collects a password entry (name, category, account, password, optional remark) and saves it
 * through PasswordService. The category lives in new_belongtype, which is filled either from the
 * launching intent's "type" extra or by picking a row in a dialog built from
 * PasswordTypeService.queryAll, and saving is refused until it is set. onClick dispatches the
 * back, copy, category and save controls; the save branch validates the fields in order, sets
 * RESULT_OK and hands off to save2db, which writes the bean and finishes the activity. The two
 * copy icons put the trimmed account or password text on the system clipboard.
 */
package com.valvotra.wnmmss.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.DialogPswTypeSelectAdapter;
import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.db.PasswordTypeService;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;
import com.valvotra.wnmmss.utils.StatusBarUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class AddPswActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_addpsw_name,et_addpsw_psw,et_addpsw_account,et_addpsw_remark;
    private TextView tv_belongtype;
    private PasswordTypeService passwordTypeService;
    /**
     * Chosen category name; it stays null until the intent extra or a dialog pick sets it, and the
     * save branch checks it for emptiness.
     */
    private String new_belongtype;
    /**
     * Holds the most recently shown category dialog so the item click handler can dismiss it; each
     * tap on the category row replaces it with a new dialog.
     */
    private Dialog dialog_pswtypeselect;
    private android.content.ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_psw);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_copy_psw = findViewById(R.id.iv_copy_psw);
        ImageView iv_copy_account = findViewById(R.id.iv_copy_account);
        RelativeLayout rl_belongtype = findViewById(R.id.rl_belongtype);
        RelativeLayout rl_addpsw_save = findViewById(R.id.rl_addpsw_save);
        tv_belongtype = findViewById(R.id.tv_belongtype);
        et_addpsw_name = findViewById(R.id.et_addpsw_name);
        et_addpsw_account = findViewById(R.id.et_addpsw_account);
        et_addpsw_psw = findViewById(R.id.et_addpsw_psw);
        et_addpsw_remark = findViewById(R.id.et_addpsw_remark);

        // A non-empty "type" extra preselects the category, so the user can save without opening
        // the dialog.
        String fromType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(fromType)){
            new_belongtype = fromType;
            tv_belongtype.setText(fromType);
        }

        iv_back.setOnClickListener(this);
        iv_copy_account.setOnClickListener(this);
        iv_copy_psw.setOnClickListener(this);
        rl_belongtype.setOnClickListener(this);
        rl_addpsw_save.setOnClickListener(this);

        passwordTypeService = new PasswordTypeService(this);
        clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_copy_psw:
                String str_copy_psw = et_addpsw_psw.getText().toString().trim();
                // Copying is skipped silently when the field is blank after trimming, so no
                // success toast appears for an empty value.
                if (!TextUtils.isEmpty(str_copy_psw)) {
                    clipboardManager.setText(str_copy_psw);
                    Toasty.success(this,"密码已复制到剪切板").show();
                }
                break;
            case R.id.iv_copy_account:
                String str_copy_account = et_addpsw_account.getText().toString().trim();
                if (!TextUtils.isEmpty(str_copy_account)) {
                    clipboardManager.setText(str_copy_account);
                    Toasty.success(this,"账号已复制到剪切板").show();
                }
                break;
            case R.id.rl_belongtype:
                // The last element returned by queryAll is dropped before display, so the dialog
                // offers every stored type except the final one in query order; with types A, B
                // and C only A and B are listed.
                ArrayList<PasswordTypeBean> list_passwordTypeBeans = passwordTypeService.queryAll();
                list_passwordTypeBeans.remove(list_passwordTypeBeans.size() - 1);
                showTypeListDialog(list_passwordTypeBeans);
                break;
            case R.id.rl_addpsw_save:
                String str_addpsw_name = et_addpsw_name.getText().toString().trim();
                String str_addpsw_account = et_addpsw_account.getText().toString().trim();
                String str_addpsw_psw = et_addpsw_psw.getText().toString().trim();
                String str_addpsw_remark = et_addpsw_remark.getText().toString().trim();
                // The timestamp is taken as epoch milliseconds text before validation and is only
                // used if every check below passes.
                String str_addtime = System.currentTimeMillis() + "";
                if (TextUtils.isEmpty(str_addpsw_name)){
                    Toasty.warning(this,"请输入名称").show();
                    return;
                }
                // A missing category is flagged with a warning and a shake animation on the
                // category label, drawing the eye to the row that opens the dialog.
                if (TextUtils.isEmpty(new_belongtype)){
                    Toasty.warning(this,"请选择类别").show();
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.btshake);
                    tv_belongtype.startAnimation(animation);
                    return;
                }
                if (TextUtils.isEmpty(str_addpsw_account)){
                    Toasty.warning(this,"请输入账号").show();
                    return;
                }
                if (TextUtils.isEmpty(str_addpsw_psw)){
                    Toasty.warning(this,"请输入密码").show();
                    return;
                }
                // RESULT_OK is set before save2db because save2db finishes the activity; the
                // remark is the only field allowed to be empty.
                setResult(Activity.RESULT_OK);
                save2db(str_addpsw_name,str_addpsw_account,str_addpsw_psw,str_addpsw_remark,str_addtime);
                break;
        }
    }

    /**
     * Builds a PasswordBean from the validated values plus the current new_belongtype, saves it,
     * shows a success toast and closes the activity.
     */
    private void save2db(String str_addpsw_name, String str_addpsw_account, String str_addpsw_psw, String str_addpsw_remark, String str_addtime) {

        PasswordService passwordService = new PasswordService(this);
        PasswordBean passwordBean = new PasswordBean();
        passwordBean.setName(str_addpsw_name);
        passwordBean.setBelongtype(new_belongtype);
        passwordBean.setAccount(str_addpsw_account);
        passwordBean.setPsw(str_addpsw_psw);
        passwordBean.setRemark(str_addpsw_remark);
        passwordBean.setAddtime(str_addtime);
        passwordService.save(passwordBean);
        Toasty.success(this,"保存成功").show();
        finish();
    }

    /**
     * Shows a cancelable dialog listing the given types in a RecyclerView; the same list feeds the
     * adapter and the click handler, so a click position maps directly to the bean shown in that
     * row.
     */
    private void showTypeListDialog(final ArrayList<PasswordTypeBean> list_passwordTypeBeans) {
        dialog_pswtypeselect = new Dialog(this, R.style.mydialog);
        dialog_pswtypeselect.setContentView(R.layout.dialog_pswtypeselect);
        dialog_pswtypeselect.setCancelable(true);
        dialog_pswtypeselect.setCanceledOnTouchOutside(true);
        dialog_pswtypeselect.show();
        final RecyclerView recyclerView = dialog_pswtypeselect.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final DialogPswTypeSelectAdapter dialogPswTypeSelectAdapter = new DialogPswTypeSelectAdapter();
        dialogPswTypeSelectAdapter.setList(list_passwordTypeBeans);
        recyclerView.setAdapter(dialogPswTypeSelectAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a row stores its type name as the category, updates the label, and
                // closes the dialog if it is still showing.
                PasswordTypeBean on_passwordTypeBean = list_passwordTypeBeans.get(position);
                new_belongtype = on_passwordTypeBean.getTypename();
                tv_belongtype.setText(new_belongtype);
                if (dialog_pswtypeselect != null && dialog_pswtypeselect.isShowing()){
                    dialog_pswtypeselect.dismiss();
                }
            }

            // Long presses on a row are ignored.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
}
