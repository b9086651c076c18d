/*
 * Shows the list of password categories, seeds six defaults when the store is empty, and sends
 * each tap either to category creation or to the category detail screen. Opening details passes
 * through a password check once per process. Until MyApp.ISAUTHPSWCHECK is set, the tapped
 * position is kept in clickposition and AuthPswCheckActivity is started; its OK result sets the
 * flag and opens the remembered row. The add button can be dragged around the screen. Because its
 * touch listener consumes every event, a short tap is turned back into a click by calling the
 * registered click listener. Results from the create, add and search screens reload the list.
 */
package com.valvotra.wnmmss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.HomePswTypeAdapter;
import com.valvotra.wnmmss.csjad.CSJADUtil;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.db.PasswordTypeService;
import com.valvotra.wnmmss.utils.MyApp;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;
import com.valvotra.wnmmss.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private FragmentActivity activity;
    private View layout;
    private RecyclerView mRecyclerview;
    private ImageView iv_addpsw, iv_homesearch;
    private ArrayList<PasswordTypeBean> list_passwordTypeBeans;
    private PasswordTypeService passwordTypeService;
    private HomePswTypeAdapter adapter;

    /**
     * Parallel with arr_typename_default: entry i of each array forms one default category, so
     * both arrays must keep the same length and order.
     */
    private int[] arr_images_default = new int[]{
            R.mipmap.pswtype5,
            R.mipmap.pswtype4,
            R.mipmap.pswtype3,
            R.mipmap.pswtype2,
            R.mipmap.pswtype1,
            R.mipmap.pswtype0
    };
    private String[] arr_typename_default = new String[]{
            "自定义分类",
            "会员卡",
            "银行",
            "邮箱",
            "网站",
            "App"
    };
    /**
     * Raw screen coordinates where the current touch went down, used to tell a tap from a drag.
     */
    private int originx;
    private int originy;
    /**
     * Raw coordinates of the last handled touch event, so each move shifts the button only by the
     * distance since the previous event.
     */
    private int x;
    private int y;
    private int clickposition;//列表中点击的位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();
        mRecyclerview = layout.findViewById(R.id.recyclerview);
        iv_addpsw = layout.findViewById(R.id.iv_addpsw);
        iv_homesearch = layout.findViewById(R.id.iv_homesearch);
        iv_addpsw.setOnClickListener(this);
        iv_homesearch.setOnClickListener(this);
        passwordTypeService = new PasswordTypeService(activity);
        addNativeAD();
        mRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(activity, mRecyclerview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored before any branch because goPswTypeDetail reads it later, possibly only
                // after returning from the password check.
                clickposition = position;
                // The last row opens the create-category screen rather than a category. Its
                // request code is matched in onActivityResult to reload the list.
                if (position == list_passwordTypeBeans.size() - 1) {
                    //创建密码分类
                    Intent intent = new Intent(activity, CreatePswTypeActivity.class);
                    startActivityForResult(intent, 45643);
                    return;
                }
                if (MyApp.ISAUTHPSWCHECK) {
                    goPswTypeDetail();
                } else {
                    goCheckAuthPsw();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        // 添加按钮触摸事件监听
        iv_addpsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        originx = (int) event.getRawX();
                        originy = (int) event.getRawY();
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    // A gesture counts as a tap when the finger ends less than 10 px from where it
                    // went down on both axes. Down at (100, 200) and up at (105, 207) is a tap; up
                    // at (100, 215) is a drag.
                    case MotionEvent.ACTION_UP:
                        //判断位置变化，如果手指移动了一段距离，判断是触摸事件，否则是点击事件
                        if (Math.abs(event.getRawX() - originx) < 10 && Math.abs(event.getRawY() - originy) < 10) {
                            //执行点击事件
                            try {
                                // Returning true from onTouch keeps the view from running its own
                                // click handling. So the listener set in onCreateView is read from
                                // View's private mListenerInfo and called directly. Any reflection
                                // error is caught, and the tap then does nothing.
                                Field field_view = View.class.getDeclaredField("mListenerInfo");
                                field_view.setAccessible(true);
                                Object listenerInfo = field_view.get(iv_addpsw);

                                Field field_listener = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                                field_listener.setAccessible(true);
                                Object listener = field_listener.get(listenerInfo);
                                if (listener != null && listener instanceof View.OnClickListener) {
                                    ((View.OnClickListener) listener).onClick(iv_addpsw);
                                }
                            } catch (Exception e) {

                            }
                        }
                        break;

                    // Moves are incremental. With x at 100 and the finger now at 130, x1 is 30,
                    // and the button's bounds shift 30 px to the right.
                    case MotionEvent.ACTION_MOVE:
                        //获取到手指处的横坐标和纵坐标
                        int x1 = (int) event.getRawX() - x;
                        int y1 = (int) event.getRawY() - y;
                        // 获取控件距离上下左右的距离
                        int l = v.getLeft() + x1;
                        int r = v.getRight() + x1;
                        int t = v.getTop() + y1;
                        int b = v.getBottom() + y1;
                        // 更新控件在界面上的位置
                        v.layout(l, t, r, b);
                        // Stores this position so the next move measures from here, not from where
                        // the touch began.
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                }
                // Every event is consumed, including actions other than the three handled above.
                return true;
            }
        });

        return layout;
    }

    private void goPswTypeDetail() {
        PasswordTypeBean bean = list_passwordTypeBeans.get(clickposition);
        Intent intent = new Intent(activity, PswTypeDetailActivity.class);
        intent.putExtra("pswtypebean", bean);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on each resume, so categories saved by other screens appear on
        // return.
        initData();
    }

    private void initData() {
        list_passwordTypeBeans = passwordTypeService.queryAll();
        // Seeds the defaults only when queryAll returns null or nothing. It then queries again so
        // the list holds the saved rows.
        if (list_passwordTypeBeans == null || list_passwordTypeBeans.size() == 0) {
            addDefaultPswtype();
        }
        list_passwordTypeBeans = passwordTypeService.queryAll();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        mRecyclerview.setLayoutManager(manager);
        // A new layout manager and a new adapter are made on every load instead of updating the
        // existing ones.
        adapter = new HomePswTypeAdapter(activity);
        adapter.setList(list_passwordTypeBeans);
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * 如果数据库为空，则插入默认的6种密码分类
     */
    private void addDefaultPswtype() {
        // The loop bound is the image array's length, and index i is also used on the name array.
        for (int i = 0; i < arr_images_default.length; i++) {
            PasswordTypeBean bean = new PasswordTypeBean();
            bean.setImage(arr_images_default[i]);
            bean.setTypename(arr_typename_default[i]);
            // One millisecond apart in array order, so that queryAll (newest first) ends with the
            // first entry, 自定义分类, which the list treats as its last row.
            bean.setAddtime("" + (System.currentTimeMillis() + i));
            // 0 marks seeded categories; CreatePswTypeActivity saves user-made ones with 1.
            bean.setIsUserCreate(0);
            passwordTypeService.save(bean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addpsw:
                Intent intent = new Intent(activity, AddPswActivity.class);
                startActivityForResult(intent, 67832);
                break;
            case R.id.iv_homesearch:
                Intent intent1 = new Intent(activity, PswSearchActivity.class);
                startActivityForResult(intent1, 328912);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes matched here are the ones passed to startActivityForResult in this
        // class. A result other than RESULT_OK matches no branch.
        if (requestCode == 45643 && resultCode == Activity.RESULT_OK) {
            //自己创建密码分类返回
            initData();
        } else if (requestCode == 67832 && resultCode == Activity.RESULT_OK) {
            //添加密码返回
            initData();
        } else if (requestCode == 328912 && resultCode == Activity.RESULT_OK) {
            //搜索页面返回
            initData();
        } else if (requestCode == 7687 && resultCode == Activity.RESULT_OK) {
            //验证通过
            MyApp.ISAUTHPSWCHECK = true;
            // The flag is set before opening, so later taps skip the password check for the rest
            // of the process.
            goPswTypeDetail();
        }
    }


    /*穿山甲广告*/
    private void addNativeAD() {
        RelativeLayout bannerContainer = layout.findViewById(R.id.rl_nativeadcontainer);
        int ScreenWidth = Utils.getScreenWidth(activity);
        final CSJADUtil csjadUtil = new CSJADUtil(activity);
        // The ad width is the screen width less 10 dp, converted to pixels by Utils.dip2px. The
        // other arguments are passed as they stand.
        csjadUtil.addNativeExpressAd(bannerContainer, (ScreenWidth - Utils.dip2px(activity, 10)), 0, false);
    }

    private void goCheckAuthPsw() {
        Intent intent = new Intent();
        intent.setClass(activity, AuthPswCheckActivity.class);
        // The result is handled in onActivityResult, which opens the row stored in clickposition.
        startActivityForResult(intent, 7687);
    }

}
