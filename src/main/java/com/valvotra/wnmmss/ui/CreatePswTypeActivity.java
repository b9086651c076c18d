/*
 * Lets the user create a password category by typing a name and picking one icon from a
 * four-column grid, then stores it through PasswordTypeService. A tap on the grid updates both the
 * selected index and the matching drawable id, and the adapter is redrawn to show the new choice.
 * Saving checks the name, rejects a name that findByName already returns, writes the new row, and
 * finishes with RESULT_OK so HomeFragment reloads its list. Analytics page tracking starts in
 * onResume and ends in onPause under the same page name.
 */
package com.valvotra.wnmmss.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.CreatePswTypeAdapter;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.db.PasswordTypeService;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;
import com.valvotra.wnmmss.utils.StatusBarUtil;

import es.dmoral.toasty.Toasty;

/**
 * 创建密码分类
 */
public class CreatePswTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerview;
    private ImageView iv_back;
    private RelativeLayout rl_savepswtype;
    private EditText et_typename;
    private CreatePswTypeAdapter adapter;
    /**
     * Icons shown in array order. The grid position a user taps is used directly as an index here,
     * so the adapter must list exactly this array.
     */
    private int[] arr_images_default = new int[]{
            R.mipmap.pswtype00,
            R.mipmap.pswtype0,
            R.mipmap.pswtype1,
            R.mipmap.pswtype2,
            R.mipmap.pswtype3,
            R.mipmap.pswtype4,
            R.mipmap.pswtype5,
            R.mipmap.pswtype6,
            R.mipmap.pswtype7,
            R.mipmap.pswtype8,
            R.mipmap.pswtype9,
            R.mipmap.pswtype10,
            R.mipmap.pswtype11,
            R.mipmap.pswtype12,
            R.mipmap.pswtype13,
            R.mipmap.pswtype14,
            R.mipmap.pswtype15,
    };
    private int selected_item = 0;
    /**
     * Starts as the drawable of item 0, so saving without any tap still stores an icon. This works
     * because arr_images_default is initialised earlier in declaration order.
     */
    private int selected_image = arr_images_default[0];

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CreatePswTypeActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CreatePswTypeActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpswtype);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mRecyclerview = findViewById(R.id.recyclerview);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_savepswtype = findViewById(R.id.rl_savepswtype);
        rl_savepswtype.setOnClickListener(this);
        et_typename = findViewById(R.id.et_typename);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecyclerview.setLayoutManager(manager);
        adapter = new CreatePswTypeAdapter(this);
        adapter.setList(arr_images_default);
        adapter.setSelectedItem(selected_item);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selected_item = position;
                // Index and drawable are kept in step: tapping position 3 stores 3 and
                // arr_images_default[3], R.mipmap.pswtype2.
                selected_image = arr_images_default[position];
                adapter.setSelectedItem(position);
                // The whole list is refreshed so the cell that was highlighted before is also
                // redrawn as unselected.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_savepswtype:
                // The name is trimmed first, so a name of only spaces counts as empty, and " Bank
                // " is stored as "Bank".
                String s = et_typename.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    Toasty.warning(CreatePswTypeActivity.this, "请输入分类名称").show();
                    return;
                }
                PasswordTypeService service = new PasswordTypeService(CreatePswTypeActivity.this);
                // A non-null result means a category with this exact name already exists, and the
                // save stops here.
                PasswordTypeBean bean = service.findByName(s);
                if (bean != null) {
                    Toasty.warning(CreatePswTypeActivity.this, "该分类名称已存在").show();
                    return;
                }
                PasswordTypeBean pb = new PasswordTypeBean();
                pb.setImage(selected_image);
                pb.setTypename(s);
                // The creation time is stored as a decimal string of epoch milliseconds.
                pb.setAddtime("" + System.currentTimeMillis());
                // Marks the row as user-created; HomeFragment saves its seeded defaults with 0.
                pb.setIsUserCreate(1);
                service.save(pb);
                Toasty.success(CreatePswTypeActivity.this, "保存成功").show();
                // HomeFragment reloads its list on this result code.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
