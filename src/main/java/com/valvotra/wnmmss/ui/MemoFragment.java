/*
 * Shows saved memos in a two-column staggered grid, or an empty-state panel when there are none,
 * and offers a draggable add button. onCreateView finds the views, wires item clicks and the
 * button's touch handling, then calls initData, which queries MemoService and rebuilds the
 * adapter. Tapping a memo opens ModifyMemoActivity with the memo attached, and tapping the button
 * opens AddMemoActivity. Both are started for a result, and onActivityResult reloads the list only
 * when the matching request code comes back with RESULT_OK.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.MemoAdapter;
import com.valvotra.wnmmss.db.MemoBean;
import com.valvotra.wnmmss.db.MemoService;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MemoFragment extends Fragment implements View.OnClickListener {
    private View    layout;
    private ImageView  iv_addmemo;
    private FragmentActivity  activity;
    private RelativeLayout   rl_empty;
    /**
     * Replaced as a whole by initData on each reload. The click handlers read this field at click
     * time, so they always index the list that the current adapter shows.
     */
    private ArrayList<MemoBean>  list_memoBeans ;
    private MemoService memoService;
    private RecyclerView  mRecyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // 绑定布局
        layout = inflater.inflate(R.layout.fragment_memo, container, false);
        activity = this.getActivity();
        /*
            findviewbyid
         */
        iv_addmemo = layout.findViewById(R.id.iv_addmemo);
        iv_addmemo.setOnClickListener(this);
        rl_empty = layout.findViewById(R.id.rl_empty);
        mRecyclerview = layout.findViewById(R.id.recyclerview);
        // Keeps the field non-null until initData replaces it a few lines below.
        list_memoBeans =new ArrayList<MemoBean>();
        memoService =new MemoService(activity);

        mRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(activity,  mRecyclerview,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the same list given to the adapter in initData, so
                        // the two line up. When the list is null or empty the grid is hidden, so
                        // no clicks arrive.
                        MemoBean bean =list_memoBeans.get(position);
                        doItemClick(view, bean);
                    }
                    @Override
                    public void onLongItemClick(View view, int position) {
                        MemoBean bean =list_memoBeans.get(position);
                        doItemLongClick(view,bean);
                    }
                }));

        // Must run after rl_empty and mRecyclerview are found, since it sets their visibility.
        initData();
        //实现拖动
        //每次按下事件记录一下初始位置
        iv_addmemo.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press stores the start point twice: once as the fixed origin for the
                        // tap test and once as the moving reference for drag deltas.
                        originx = (int) event.getRawX();
                        originy = (int) event.getRawY();
                        x= (int) event.getRawX();
                        y = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //移动的距离
                        int dx = (int)event.getRawX()- x;
                        int dy = (int)event.getRawY() - y;

                        // For example, a press at raw (100,200) followed by a move to (130,190)
                        // gives dx=30 and dy=-10. The view shifts 30 right and 10 up, and x,y
                        // become 130,190 for the next move.
                        v.layout(v.getLeft()+dx, v.getTop()+dy, v.getRight()+dx, v.getBottom()+dy);
                        x = (int)event.getRawX();
                        y = (int)event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //当移动距离小于10的时候视为点击事件
                        if (Math.abs(event.getRawX() - originx) < 10
                                && Math.abs(event.getRawY() - originy) < 10 ) {
                            // Because onTouch returns true, the view never runs its own click
                            // handling, so the listener set on iv_addmemo is read from View's
                            // internal listener holder and called directly. If any lookup throws,
                            // the tap has no effect.
                            try {
                                /*
                                    触发悬浮按钮的点击事件
                                    这里通过反射的方式手动触发
                                 */
                                Field field_mListenerInfo = View.class.getDeclaredField("mListenerInfo");
                                field_mListenerInfo.setAccessible(true);
                                Object mListenerInfo_object = field_mListenerInfo.get(iv_addmemo);

                                Field field_mOnClickListener = mListenerInfo_object
                                        .getClass()
                                        .getDeclaredField("mOnClickListener");
                                field_mOnClickListener.setAccessible(true);
                                Object mOnClickListener_object = field_mOnClickListener.get(mListenerInfo_object);
                                if (mOnClickListener_object != null
                                        && mOnClickListener_object instanceof View.OnClickListener) {
                                    ((View.OnClickListener) mOnClickListener_object).onClick(iv_addmemo);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
                return true;
            }
        });
        return layout;
    }

    private    void  doItemLongClick(View view,MemoBean bean){
    }

    /*
        用于记录拖动前的悬浮球位置
     */
    private int originx;
    /**
     * These hold the raw screen coordinates at ACTION_DOWN. Unlike x and y, they stay fixed for
     * the whole gesture, so ACTION_UP can measure the total travel.
     */
    private int originy;
    /*
        拖动悬浮球的坐标
     */
    private int x;
    /**
     * These hold the last raw position seen and are updated after each move. As a result, each
     * ACTION_MOVE shifts the view only by the distance since the previous event.
     */
    private int y;


    private    void    doItemClick(View view,MemoBean bean){
        // ModifyMemoActivity reads the memo from the "memobean" extra in onCreate. The request
        // code is matched in onActivityResult to trigger a reload.
        Intent intent =new Intent(activity,ModifyMemoActivity.class);
        intent.putExtra("memobean",bean);
        startActivityForResult(intent,489759);
    }

    /**
     * Builds a new layout manager and adapter on every call, so a reload after an add, edit or
     * delete simply repeats the first load.
     */
    private void  initData(){
        list_memoBeans =memoService.queryAll();
        // A null or empty result shows the empty panel and hides the grid.
        if(list_memoBeans==null||list_memoBeans.size()<=0){
            rl_empty.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }else{
            rl_empty.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            StaggeredGridLayoutManager  layoutManager =new StaggeredGridLayoutManager
                    (2,StaggeredGridLayoutManager.VERTICAL);
            mRecyclerview.setLayoutManager(layoutManager);
            MemoAdapter adapter =new MemoAdapter();
            adapter.setList(list_memoBeans);
            mRecyclerview.setAdapter(adapter);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only iv_addmemo is registered with this listener. Taps reach it through the
            // reflective call in the touch handler.
            case R.id.iv_addmemo:
                Intent intent =new Intent(activity, AddMemoActivity.class);
                startActivityForResult(intent,678898);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes trigger the same reload. Any other result, such as RESULT_CANCELED
        // when the user backs out, leaves the list as it is.
        if(requestCode==678898&&resultCode==Activity.RESULT_OK){
            initData();
        }else if(requestCode==489759&&resultCode==Activity.RESULT_OK){
            initData();
        }
    }


}
