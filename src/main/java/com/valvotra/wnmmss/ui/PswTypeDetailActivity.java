/*
 * Shows the saved passwords of one password type, passed as a PasswordTypeBean in the
 * "pswtypebean" extra, and lets the user open, add, search or delete. initData reloads the list
 * from PasswordService on each onResume and after a successful add or edit, switching between the
 * list and the empty view. The add button is a draggable floating view: its touch listener moves
 * it and turns a near-stationary release into a click, which onClick routes to AddPswActivity.
 * Search passes the type name to PswSearchActivity, and deleting a user-created type goes through
 * PasswordTypeService and then closes the screen.
 */
package com.valvotra.wnmmss.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.PswTypeDetailAdapter;
import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.db.PasswordTypeService;
import com.valvotra.wnmmss.utils.MyApp;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.utils.ToastUtil;
import com.valvotra.wnmmss.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PswTypeDetailActivity extends AppCompatActivity implements  View.OnClickListener{
    /**
     * Kept as a field because the touch listener both moves it and reads its click listener, and
     * resetFloatLoc adjusts its margin.
     */
    private View iv_addpsw2;
    private String typename;
    private RecyclerView mRecyclerview;
    private PasswordService passwordService;
    /**
     * Records of this type from the latest initData; click positions index into it and the search
     * button checks it for emptiness.
     */
    private ArrayList<PasswordBean> list;
    private RelativeLayout rl_empty;
    /**
     * Held so the dialog's own button listeners can dismiss it; onClick assigns it before calling
     * show.
     */
    private AlertDialog alertDialog_delete;
    private PasswordTypeBean passwordtypeBean;
    /**
     * Last raw touch position during a drag, used to compute each move's delta.
     */
    private int x;
    private int y;
    /**
     * Raw position where the current touch began, compared on release to tell a tap from a drag.
     */
    private int originx;
    private int originy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_type_detail);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_search = findViewById(R.id.iv_search);
        iv_addpsw2 = findViewById(R.id.iv_addpsw2);
        ImageView iv_deletepswtype = findViewById(R.id.iv_deletepswtype);
        rl_empty = findViewById(R.id.rl_empty);
        mRecyclerview = findViewById(R.id.recyclerview);
        TextView tv_title = findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_addpsw2.setOnClickListener(this);
        iv_deletepswtype.setOnClickListener(this);
        Intent intent = getIntent();
        // typename is read from this bean straight away, so the launching intent must supply it.
        passwordtypeBean = (PasswordTypeBean) intent.getSerializableExtra("pswtypebean");
        typename = passwordtypeBean.getTypename();
        // Only types created by the user get their delete button made visible here; other types
        // keep the visibility the layout gives it.
        if(passwordtypeBean.getIsUserCreate()==1){
            iv_deletepswtype.setVisibility(View.VISIBLE);
        }

        tv_title.setText(typename);
        passwordService = new PasswordService(this);

        //单击事件
        mRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(PswTypeDetailActivity.this, mRecyclerview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PasswordBean passwordBean = list.get(position);
                Intent intent = new Intent(PswTypeDetailActivity.this, ModifyPswActivity.class);
                intent.putExtra("pswbean", passwordBean);
                // Shares request code 876427 with onActivityResult, which reloads the list after a
                // successful edit.
                startActivityForResult(intent, 876427);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                PasswordBean passwordBean = list.get(position);

            }
        }));

        // Returning true for every event consumes the whole gesture, so the view never gets a
        // normal click; a short press is passed to the click listener by hand on ACTION_UP
        // instead.
        iv_addpsw2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        originx = (int) event.getRawX();
                        originy = (int) event.getRawY();
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Deltas are taken from the previous event, not the origin, so each move
                        // shifts the view by the distance just travelled; e.g. last (500,800) and
                        // now (520,790) moves it 20 px right and 10 px up.
                        int movex = (int) event.getRawX() - x;
                        int movey = (int) event.getRawY() - y;
                        // layout() repositions the view directly without changing its layout
                        // params.
                        view.layout(view.getLeft() + movex, view.getTop() + movey, view.getRight() + movex, view.getBottom() + movey);
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upx = event.getRawX();
                        float upy = event.getRawY();

                        // A release within 10 px of the starting point on both axes counts as a
                        // tap; e.g. down at (500,800) and up at (505,806) gives 5 and 6, so the
                        // click is fired.
                        if (Math.abs(upx - originx) < 10 && Math.abs(upy - originy) < 10) {
                            //反射获取ListenerInfo
                            try {
                                // Reads the listener registered with setOnClickListener from
                                // View's private mListenerInfo holder and calls it, which here
                                // lands in this activity's onClick under the iv_addpsw2 case.
                                Field field = View.class.getDeclaredField("mListenerInfo");
                                //修改可见性
                                field.setAccessible(true);
                                //拿到这个域的值
                                Object listenerInfo = field.get(iv_addpsw2);
                                //获取ListenerInfo中的OnClickListener
                                Class<?> infoClass = listenerInfo.getClass();
                                Field field1 = infoClass.getDeclaredField("mOnClickListener");
                                //修改可见性
                                field1.setAccessible(true);
                                //拿到这个域的值
                                Object mListener = field1.get(listenerInfo);
                                //判断
                                if (null != mListener && mListener instanceof View.OnClickListener) {
                                    ((View.OnClickListener) mListener).onClick(iv_addpsw2);
                                }
                            } catch (Exception e) {

                            }
                        }
                        break;
                }
                return true;
            }
        });


    }



    /**
     * Sets the floating button's bottom margin to 10 dp in pixels plus MyApp.NAVVIEWHEIGHT; the
     * cast requires the button's parent to be a RelativeLayout.
     */
    private void resetFloatLoc() {
        int padding = Utils.dip2px(this, 10);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_addpsw2.getLayoutParams();
        layoutParams.bottomMargin = padding + MyApp.NAVVIEWHEIGHT;
        iv_addpsw2.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PswTypeDetailActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PswTypeDetailActivity");
        // Runs on every resume, so the button margin and the list are refreshed whenever the
        // screen comes back into view.
        resetFloatLoc();
        initData();
    }

    /**
     * Queries the database afresh and builds a new adapter each time, so the screen reflects
     * additions and edits made in other activities.
     */
    private void initData() {
        list = passwordService.query(typename);
        if(list.size()>0){
            rl_empty.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRecyclerview.setLayoutManager(manager);
            PswTypeDetailAdapter adapter = new PswTypeDetailAdapter(this);
            adapter.setList(list);
            mRecyclerview.setAdapter(adapter);
        }else {
            rl_empty.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // An empty or not-yet-loaded list blocks searching with an error toast naming the
                // type.
                if(list==null||list.size()<=0){
                    Toasty.error(this,typename+"类别下暂时没有密码记录").show();
                    return;
                }
                Intent searchIntent = new Intent(this, PswSearchActivity.class);
                // Passing the type makes PswSearchActivity search only this type's records.
                searchIntent.putExtra("type", typename);
                startActivity(searchIntent);
                break;
            case R.id.iv_addpsw2:
                Intent intent = new Intent(this, AddPswActivity.class);
                intent.putExtra("type", typename);
                // Request code 67832 is matched in onActivityResult to reload the list after a
                // successful add.
                startActivityForResult(intent, 67832);
                break;
            case R.id.iv_deletepswtype:
                //弹出确认删除密码类别对话框
                AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setMessage("确定删除这类密码？");
                builder.setTitle("警告");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog_delete.dismiss();
                        PasswordTypeService passwordTypeService = new PasswordTypeService(PswTypeDetailActivity.this);
                        // Deletes the type by its id; the activity then finishes, since the type
                        // it shows is gone.
                        passwordTypeService.delete(passwordtypeBean.getId());
                        ToastUtil.shortToast(PswTypeDetailActivity.this,"已删除");
                        finish();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog_delete.dismiss();

                    }
                });
                alertDialog_delete = builder.create();
                alertDialog_delete.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a successful add and a successful edit reload the list here, and onResume reloads
        // it again as the activity returns to the foreground.
        if (requestCode == 67832 && resultCode == RESULT_OK) {
            initData();//刷新显示
        } else if (requestCode == 876427 && resultCode == RESULT_OK) {
            initData();//刷新显示
        }
    }

}
