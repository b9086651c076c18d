/*
 * Hosts four tabs in a bottom navigation bar. Each tab is backed by a fragment that is added to
 * R.id.content on its first selection and afterwards only hidden or shown, so each tab keeps its
 * state while away. On every selection all existing tab fragments are hidden and all icons are
 * reset to unchecked; then the chosen item gets its checked icon and its fragment. In onCreate the
 * home fragment is added at once unless the fragment manager restored one, and a half-screen
 * interstitial ad is requested. Pressing back opens an exit dialog whose OK ends the process and
 * which may load a native ad.
 */
package com.valvotra.wnmmss.ui;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.csjad.CSJADUtil;
import com.valvotra.wnmmss.utils.Constants;
import com.valvotra.wnmmss.utils.MyApp;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.utils.Utils;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView navView;
    private FragmentManager mSupportFragmentManager;
    /**
     * Each tab field is null until its fragment is first added or recovered from the fragment
     * manager; hideFragments skips null fields.
     */
    private HomeFragment homeFragment;
    private CreateFragment createFragment;
    private MemoFragment memoFragment;
    private SettingFragment settingFragment;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        MobclickAgent.onEvent(this, "enterhome");
        navView = findViewById(R.id.nav_view);
        //不对图标着色，显示图标原本的颜色
        navView.setItemIconTintList(null);
        // Posted so the height is read after the first layout pass, because read at once it would
        // still be 0. MyApp.NAVVIEWHEIGHT holds it for other screens.
        navView.post(new Runnable() {
            @Override
            public void run() {
                MyApp.NAVVIEWHEIGHT = navView.getHeight();//底部导航条高度
            }
        });
        //设置底部item文字的颜色
        ColorStateList colorStateList = AppCompatResources.getColorStateList(this, R.drawable.selector_bottomnav);
        navView.setItemTextColor(colorStateList);
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // One transaction per selection covers both the hides and the add or show, so the
                // switch happens in a single commit.
                FragmentTransaction mTransaction = mSupportFragmentManager.beginTransaction();
                hideFragments(mTransaction);
                // Runs after hiding and before the switch, so the checked icon set in the matching
                // case is the one that stays.
                refreshItemIcon();
                item.setChecked(true);
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        item.setIcon(R.mipmap.home_checked);
                        // The first visit adds the fragment; later visits only show it, which
                        // keeps its view and state.
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            mTransaction.add(R.id.content, homeFragment);
                        } else {
                            mTransaction.show(homeFragment);
                        }
                        mTransaction.commit();
                        return true;
                    case R.id.navigation_create:
                        item.setIcon(R.mipmap.create_checked);
                        if (createFragment == null) {
                            createFragment = new CreateFragment();
                            mTransaction.add(R.id.content, createFragment);
                        } else {
                            mTransaction.show(createFragment);
                        }
                        mTransaction.commit();
                        return true;
                    case R.id.navigation_memo:
                        item.setIcon(R.mipmap.memo_checked);
                        if (memoFragment == null) {
                            memoFragment = new MemoFragment();
                            mTransaction.add(R.id.content, memoFragment);
                        } else {
                            mTransaction.show(memoFragment);
                        }
                        mTransaction.commit();
                        return true;
                    case R.id.navigation_setting:
                        item.setIcon(R.mipmap.setting_checked);
                        if (settingFragment == null) {
                            settingFragment = new SettingFragment();
                            mTransaction.add(R.id.content, settingFragment);
                        } else {
                            mTransaction.show(settingFragment);
                        }
                        mTransaction.commit();
                        return true;
                }
                // An id outside the four tabs returns false and commits nothing.
                return false;
            }
        });
        // Assigned here, after the listener is set. This works because the listener runs only on a
        // later selection.
        mSupportFragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the tabs it held, with their
        // hidden state; they are taken up again instead of adding a second home.
        for (Fragment fragment : mSupportFragmentManager.getFragments()) {
            if (fragment instanceof HomeFragment) homeFragment = (HomeFragment) fragment;
            if (fragment instanceof CreateFragment) createFragment = (CreateFragment) fragment;
            if (fragment instanceof MemoFragment) memoFragment = (MemoFragment) fragment;
            if (fragment instanceof SettingFragment) settingFragment = (SettingFragment) fragment;
        }
        if (homeFragment == null) {
            FragmentTransaction mTransaction = mSupportFragmentManager.beginTransaction();
            homeFragment = new HomeFragment();
            mTransaction.add(R.id.content, homeFragment);
            mTransaction.commit();
        }

        addCSJChapingAd();
    }

    //添加穿山甲半屏插屏广告
    private CSJADUtil csjadUtil;
    private void addCSJChapingAd() {
        csjadUtil = new CSJADUtil(this);
        // Every callback is left empty, so ad events do not change this screen.
        csjadUtil.showHalfChapingAd(new CSJADUtil.OnChapingADListener() {
            @Override
            public void onChapingAdShow() {

            }

            @Override
            public void onChapingAdClick() {

            }

            @Override
            public void onChapingAdError() {

            }

            @Override
            public void onChapingAdClose() {

            }

            @Override
            public void onChapingVideoComplete() {

            }

            @Override
            public void onChapingSkippedVideo() {

            }

            @Override
            public void onChapingFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onChapingFullScreenVideoCached() {

            }

            @Override
            public void onChapingFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * Resets all four icons to unchecked. The caller then sets the checked icon on the selected
     * item.
     */
    public void refreshItemIcon() {
        // Items are looked up by id on each call, so all four ids must exist in the menu.
        MenuItem item_home = navView.getMenu().findItem(R.id.navigation_home);
        MenuItem item_create = navView.getMenu().findItem(R.id.navigation_create);
        MenuItem item_memo = navView.getMenu().findItem(R.id.navigation_memo);
        MenuItem item_setting = navView.getMenu().findItem(R.id.navigation_setting);
        item_home.setIcon(R.mipmap.home_unchecked);
        item_create.setIcon(R.mipmap.create_unchecked);
        item_memo.setIcon(R.mipmap.memo_unchecked);
        item_setting.setIcon(R.mipmap.setting_unchecked);
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentTransaction mTransaction) {
        if (homeFragment != null) {
            mTransaction.hide(homeFragment);
        }
        if (createFragment != null) {
            mTransaction.hide(createFragment);
        }
        if (memoFragment != null) {
            mTransaction.hide(memoFragment);
        }
        if (settingFragment != null) {
            mTransaction.hide(settingFragment);
        }
    }

    @Override
    public void onBackPressed() {
        showExits();
    }

    private void showExits() {
        final Dialog dialog_exit = new Dialog(this, R.style.mydialog);
        dialog_exit.setContentView(R.layout.dialog_exist);
        // Cancel, back and touches outside the dialog all just dismiss it.
        dialog_exit.setCancelable(true);
        dialog_exit.setCanceledOnTouchOutside(true);
        dialog_exit.show();

        dialog_exit.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.cancel();
                // System.exit(0) ends the whole process, not only this activity.
                System.exit(0);
            }
        });

        dialog_exit.findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.cancel();
            }
        });
        // The ad is loaded only when Constants.ifShowAd is true and Utils.isHuaWei() returns
        // false.
        if (Constants.ifShowAd && !Utils.isHuaWei()) {
            final RelativeLayout mNativeExpressContainer = dialog_exit.findViewById(R.id.rl_nativeadcontainer_exitdialog);
            // Posted so the container has been laid out and getWidth() returns its real width
            // rather than 0.
            mNativeExpressContainer.post(new Runnable() {
                @Override
                public void run() {
                    int width = mNativeExpressContainer.getWidth();
                    csjadUtil.addNativeExpressAd(mNativeExpressContainer, width, 0, false);
                }
            });
        }
    }

}
