/*
 * Searches saved passwords as the user types and lists the matches, optionally limited to one type
 * passed in the "type" extra. Each text change in et_searchtext stores the text in searchtext and
 * calls doSearch. doSearch reloads records from PasswordService, filters them into list_found and
 * switches between the list and the empty view, while initData binds list_found to a new adapter.
 * Tapping a row opens ModifyPswActivity for that record, and a successful result reruns doSearch
 * with the current text so edits show up.
 */
package com.valvotra.wnmmss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.adapter.PswTypeDetailAdapter;
import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.utils.RecyclerItemClickListener;
import com.valvotra.wnmmss.utils.StatusBarUtil;

import java.util.ArrayList;

public class PswSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_searchtext;
    private String searchtext;
    private RecyclerView mRecyclerview;
    private PasswordService passwordService;
    /**
     * Type name from the launching intent; when it is null or empty, doSearch searches every
     * password instead of one type.
     */
    private String typename;
    /**
     * Full record set loaded by the latest doSearch, before filtering.
     */
    private ArrayList<PasswordBean> list;
    /**
     * Matches of the latest search; clicked row positions index into this list, so it must stay in
     * step with the adapter's data.
     */
    private ArrayList<PasswordBean> list_found;
    private RelativeLayout rl_empty;

    /**
     * Ends the analytics page session that onResume opens, under the same page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PswSearchActivity");

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PswSearchActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_search);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_clear = findViewById(R.id.iv_clear);
        et_searchtext = findViewById(R.id.et_searchtext);
        mRecyclerview = findViewById(R.id.recyclerview);
        rl_empty = findViewById(R.id.rl_empty);

        iv_back.setOnClickListener(this);
        iv_clear.setOnClickListener(this);

        // Created before the text watcher is attached, so doSearch can clear it on the first
        // keystroke.
        list_found = new ArrayList<>();
        passwordService = new PasswordService(this);
        typename = getIntent().getStringExtra("type");

        et_searchtext.addTextChangedListener(new MyTextWatcher());

        //单击事件
        mRecyclerview.addOnItemTouchListener(new RecyclerItemClickListener(PswSearchActivity.this, mRecyclerview, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter built on list_found, so it maps directly to the
                // matching record.
                PasswordBean passwordBean = list_found.get(position);
                Intent intent = new Intent(PswSearchActivity.this, ModifyPswActivity.class);
                intent.putExtra("pswbean", passwordBean);
                // The same request code is checked in onActivityResult to refresh the results
                // after an edit.
                startActivityForResult(intent, 876427);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));


    }

    /**
     * Reloads from the database on every call rather than narrowing the previous results, so
     * deleting characters widens the matches again and edits saved elsewhere are picked up.
     */
    private void doSearch() {
        list_found.clear();
        if (TextUtils.isEmpty(typename)) {
            list = passwordService.queryAll();//查询所有密码
        } else {
            list = passwordService.query(typename);
        }
        for (PasswordBean bean : list) {
            // Case-sensitive substring match on account, name or password; a record is added once
            // even when several fields match.
            if (bean.getAccount().contains(searchtext) || bean.getName().contains(searchtext) || bean.getPsw().contains(searchtext)) {
                list_found.add(bean);
            }
        }

        // An empty query matches every record because contains("") is true, so the length check is
        // what shows the empty view; e.g. clearing "ab" to "" fills list_found with all records
        // but still hides the list.
        if (list_found.size() > 0 && searchtext.length() > 0) {
            mRecyclerview.setVisibility(View.VISIBLE);
            rl_empty.setVisibility(View.GONE);
            initData();
        } else {
            mRecyclerview.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only afterTextChanged acts, so the search runs once per edit with the final text.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchtext = s.toString();
            doSearch();
        }
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(manager);
        PswTypeDetailAdapter adapter = new PswTypeDetailAdapter(this);
        adapter.setList(list_found);
        mRecyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which runs doSearch and shows the
                // empty view.
                et_searchtext.setText("");
                et_searchtext.setFocusable(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit from ModifyPswActivity triggers a re-search with the current
        // query.
        if (requestCode == 876427 && resultCode == RESULT_OK) {
            doSearch();//刷新显示
        }
    }
}
