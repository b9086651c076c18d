/*
 * Edits or deletes one stored password entry passed in by the caller. onCreate reads the
 * PasswordBean from the "pswbean" extra and fills the name, type, account, password and remark
 * views from it. Tapping the type row loads all password types except the last one into a list
 * dialog; picking one updates new_belongtype and the label only. Saving validates the fields, then
 * save2db writes the edited values into the same bean and updates it by its id. Deleting asks for
 * confirmation through CustomDialog and removes the entry by id. Both paths set RESULT_OK before
 * finishing.
 */
package com.valvotra.wnmmss.ui;

import android.app.Activity;
import android.app.Dialog;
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

import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.DialogPswTypeSelectAdapter;
import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.db.PasswordTypeService;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.utils.ToastUtil;
import com.valvotra.wnmmss.view.CustomDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ModifyPswActivity extends AppCompatActivity  implements View.OnClickListener {
   private ImageView  iv_back;
   private TextView  tv_belongtype;
   private RelativeLayout rl_belongtype,rl_modifypsw_save,rl_modifypsw_delete ;
   private EditText  et_modifypsw_name,et_modifypsw_account,
                     et_modifypsw_psw,et_modifypsw_remark;
   /**
    * Read from the intent in onCreate. save2db mutates it in place so its id carries into the
    * update, and delete uses its id.
    */
   private PasswordBean passwordBean;
   /**
    * Starts as the stored type and is replaced when a type is picked in the dialog. It is written
    * to the bean only on save.
    */
   private String  new_belongtype;
   /**
    * Holds the most recent type dialog so the item-click listener can close it after a choice.
    */
   private Dialog  dialog_pswtypeselect;
   private PasswordService passwordService;
    private PasswordTypeService passwordTypeService;
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ModifyPswActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ModifyPswActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this,true);

        /*
            findviewbyid
         */
        iv_back = this.findViewById(R.id.iv_back);
        rl_belongtype = this.findViewById(R.id.rl_belongtype);
        rl_modifypsw_save = this.findViewById(R.id.rl_modifypsw_save);
        rl_modifypsw_delete = this.findViewById(R.id.rl_modifypsw_delete);
        tv_belongtype = this.findViewById(R.id.tv_belongtype);
        et_modifypsw_name = this.findViewById(R.id.et_modifypsw_name);
        et_modifypsw_account = this.findViewById(R.id.et_modifypsw_account);
        et_modifypsw_psw = this.findViewById(R.id.et_modifypsw_psw);
        et_modifypsw_remark = this.findViewById(R.id.et_modifypsw_remark);

        /*
          添加点击事件
         */
        iv_back.setOnClickListener(this);
        rl_belongtype.setOnClickListener(this);
        rl_modifypsw_save.setOnClickListener(this);
        rl_modifypsw_delete.setOnClickListener(this);

        /*
        功能实现
         */
         passwordBean =(PasswordBean) this.getIntent().getSerializableExtra("pswbean");
        new_belongtype=  passwordBean.getBelongtype();
        tv_belongtype.setText(passwordBean.getBelongtype());
        et_modifypsw_name.setText(passwordBean.getName());
        et_modifypsw_account.setText(passwordBean.getAccount());
        et_modifypsw_psw.setText(passwordBean.getPsw());
        et_modifypsw_remark.setText(passwordBean.getRemark());
        passwordService =new PasswordService(this);
        passwordTypeService =new PasswordTypeService(this);
    }

    @Override
    public void onClick(View view) {
         switch (view.getId()){
             case R.id.iv_back:
                 finish();
                 break;
             case R.id.rl_belongtype:
                 /*
                     选择密码类型
                  */
                 ArrayList<PasswordTypeBean>  list_passwordTypeBeans =passwordTypeService.queryAll();
                 //最后一项不作为可选类别,删除
                 list_passwordTypeBeans.remove(list_passwordTypeBeans.size()-1);
                 showTypeListDialog(list_passwordTypeBeans);
                 break;
             case R.id.rl_modifypsw_save:
                 String str_modifypsw_name  =  et_modifypsw_name.getText().toString().trim();
                 String str_modifypsw_account  = et_modifypsw_account.getText().toString().trim();
                 String str_modifypsw_psw =  et_modifypsw_psw.getText().toString().trim();
                 String str_modifypsw_remark = et_modifypsw_remark.getText().toString().trim();
                 // The timestamp is taken before validation and stored as the epoch-milliseconds
                 // string only if every check passes.
                 String str_addtime =System.currentTimeMillis()+"";
                 if(TextUtils.isEmpty(str_modifypsw_name)){
                     Toasty.warning(ModifyPswActivity.this,
                             "请输入名称").show();
                     return;
                 }
                 // This check can fail only if the stored type was empty and none has been picked
                 // since. The label shakes to point at the field to fill.
                 if(    TextUtils.isEmpty(new_belongtype)){
                     Toasty.warning(ModifyPswActivity.this,
                             "请选择类别").show();
                     //左右抖动动画
                     Animation shakeAnimation = AnimationUtils.
                             loadAnimation(ModifyPswActivity.this, R.anim.btshake);
                     tv_belongtype.startAnimation(shakeAnimation);
                     return;
                 }
                 // Account and password are required, and the remark may be left empty. The checks
                 // run in order, so only the first missing field is reported.
                 if(    TextUtils.isEmpty(str_modifypsw_account)){
                     Toasty.warning(ModifyPswActivity.this,
                             "请输入账号").show();
                     return;
                 }
                 if(    TextUtils.isEmpty(str_modifypsw_psw)){
                     Toasty.warning(ModifyPswActivity.this,
                             "请输入密码").show();
                     return;
                 }
                 // The result is set here because save2db finishes the activity right after the
                 // update.
                 setResult(Activity.RESULT_OK);
                 save2db(str_modifypsw_name,str_modifypsw_account,
                         str_modifypsw_psw,str_modifypsw_remark,str_addtime);
                 break;
             case R.id.rl_modifypsw_delete:
                         // 警告确认对话框
                         final CustomDialog customDialog = new CustomDialog(this);
                         customDialog.setsTitle("温馨提示").
                                 setsMessage("注意！删除密码后将无法恢复或找回，" +
                                         "确认删除吗？").
                                 setsCancel("取消", new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         customDialog.dismiss();
                                     }
                                 })
                                 .setsConfirm("确认删除", new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         customDialog.dismiss();
                                         // Deletes by the id of the bean received in onCreate.
                                         // This runs only after the user confirms.
                                         passwordService.delete(passwordBean.getId());
                                         setResult(Activity.RESULT_OK);
                                         ToastUtil.shortToast(ModifyPswActivity.this,"已删除");
                                         finish();
                                     }
                                 }).show();

                 break;

         }
    }

    /**
     * Overwrites every editable field of the existing bean, including the type chosen in the
     * dialog and the new add time, then updates the row by that bean's id. It finishes the
     * activity itself, so callers must set any result before calling it.
     */
    private    void   save2db(String  name,String account, String psw,
                               String remark, String addtime){
        passwordBean.setName(name);
        passwordBean.setBelongtype(new_belongtype);
        passwordBean.setAccount(account);
        passwordBean.setPsw(psw);
        passwordBean.setRemark(remark);
        passwordBean.setAddtime(addtime);
        passwordService.update(passwordBean);
        Toasty.success(ModifyPswActivity.this,"保存成功").show();
        finish();
    }

    /**
     * Each call builds a new dialog. Back or an outside touch cancels it and leaves new_belongtype
     * unchanged.
     */
    private void   showTypeListDialog(final ArrayList<PasswordTypeBean>  list_passwordTypeBeans){
                dialog_pswtypeselect =new Dialog(this, R.style.mydialog);
                dialog_pswtypeselect.setContentView(R.layout.dialog_pswtypeselect);
                dialog_pswtypeselect.setCancelable(true);
                dialog_pswtypeselect.setCanceledOnTouchOutside(true);
                dialog_pswtypeselect.show();
                // Looked up on the dialog, because the list lives in the dialog's layout set just
                // above.
                RecyclerView mRecyclerview = dialog_pswtypeselect.findViewById(R.id.recyclerview);
                LinearLayoutManager linearLayoutManager = new
                        LinearLayoutManager(this);
                mRecyclerview.setLayoutManager(linearLayoutManager);
                DialogPswTypeSelectAdapter  adapter =new DialogPswTypeSelectAdapter();
                adapter.setList(list_passwordTypeBeans);
                mRecyclerview.setAdapter(adapter);
                // 点击事件
                mRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerview,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes the trimmed list that was passed to the
                                // adapter, so the rows and the types line up.
                                PasswordTypeBean  passwordTypeBean =   list_passwordTypeBeans.get(position);
                                // The chosen type only updates the label here. It is stored when
                                // the user saves.
                                new_belongtype = passwordTypeBean.getTypename();
                                tv_belongtype.setText(new_belongtype);
                                // The null and isShowing check avoids dismissing a dialog that is
                                // already closed.
                                if(dialog_pswtypeselect!=null&&dialog_pswtypeselect.isShowing()){
                                    dialog_pswtypeselect.dismiss();
                                }
                            }
                            @Override
                            public void onLongItemClick(View view, int position) {
                            }
                        }));
    }
}
