/*
 * Runs the launch sequence before MainActivity: fetch the agreement documents, then check for a
 * first launch, then check for updates, then show a splash ad or wait, and finally go home. On
 * first launch the user must accept the agreement dialog before the update check runs, and
 * declining finishes the activity. Paths that leave the splash for MainActivity call goHome, which
 * posts a delayed launch of MainActivity and finishes. Flags set by ad callbacks and lifecycle
 * methods stop the back key from skipping a showing ad and send the user on to MainActivity after
 * returning from an ad click.
 */
package com.valvotra.wnmmss.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.umeng.analytics.MobclickAgent;
import com.valvotra.wnmmss.R;
import com.valvotra.wnmmss.csjad.CSJADUtil;
import com.valvotra.wnmmss.utils.Constants;
import com.valvotra.wnmmss.utils.DocumentUtil;
import com.valvotra.wnmmss.utils.FontUtils;
import com.valvotra.wnmmss.utils.StatusBarUtil;
import com.valvotra.wnmmss.utils.UpdateUtil;
import com.valvotra.wnmmss.utils.XYUtil;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private boolean isfirsttime;
    private SharedPreferences sharedPreferences;
    private XYUtil xyutil;
    private UpdateUtil updateUtil;
    /**
     * Set once the ad reports it is shown; onKeyDown then consumes back and home.
     */
    protected boolean isSplashAdShow;
    private FrameLayout mSplashContainer;
    /**
     * Set in onStop after an ad click, so the next onResume continues to MainActivity.
     */
    private boolean mForceGoMain;
    private boolean isSplashAdClick;
    private CSJADUtil csjadUtil;
    private DocumentUtil documentUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mSplashContainer = findViewById(R.id.splash_container);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        xyutil = new XYUtil(this);
        updateUtil = new UpdateUtil(this);
        csjadUtil = new CSJADUtil(this);
        handler = new Handler();
        documentUtil = new DocumentUtil(this);
        // All three outcomes continue the same way, so a failed or offline document fetch never
        // blocks startup.
        documentUtil.getDocs(new DocumentUtil.OnDocGetResult() {
            @Override
            public void onDocget(String yhxy, String yszc) {
                checkFirsttimeLaunch();//检查是否首次启动，展示协议
            }

            @Override
            public void onDataException() {
                checkFirsttimeLaunch();//检查是否首次启动，展示协议
            }

            @Override
            public void onNetError() {
                checkFirsttimeLaunch();//检查是否首次启动，展示协议
            }
        });
    }


    protected void checkFirsttimeLaunch() {
        // Defaults to true when the key was never written, so a fresh install sees the agreement
        // dialog; the value is also published in Constants.ISFIRSTTIME.
        Constants.ISFIRSTTIME = isfirsttime = sharedPreferences.getBoolean("isfirsttime", true);
        if (isfirsttime) {
            xyutil.showXYDialog(new XYUtil.OnXYResult() {
                @Override
                public void onXYagree() {
                    FontUtils.replaceSystemDefaultFont(SplashActivity.this);
                    checkUpdate();
                    isfirsttime = false;
                    Constants.ISFIRSTTIME = false;
                    // The flag is saved only on agreement, so declining leaves the dialog to
                    // appear again on the next launch.
                    sharedPreferences.edit().putBoolean("isfirsttime", false).apply();
                }

                @Override
                public void onXYdisagree() {
                    finish();
                }
            });

        } else {
            checkUpdate();
        }

    }

    private void checkUpdate() {
        updateUtil.checkUpdate(new UpdateUtil.OnUpdateResult() {

            @Override
            public void onNeedUpdate(String vername, String comment, String appurl, String filename) {
                // An available update shows the update dialog and does not go on to the ad or
                // MainActivity from here.
                updateUtil.buildUpdateDialog(vername, comment, appurl, filename);
            }

            @Override
            public void onNoNeedUpdate() {
                // No update, bad data and network errors all lead to the same choice; without ads
                // the splash stays 2000 ms before going home.
                if (Constants.ifShowAd) {
                    showSplashAd();
                } else {
                    goHome(2000);
                }
            }

            @Override
            public void onDataException() {
                if (Constants.ifShowAd) {
                    showSplashAd();
                } else {
                    goHome(2000);
                }
            }

            @Override
            public void onNetError() {
                if (Constants.ifShowAd) {
                    showSplashAd();
                } else {
                    goHome(2000);
                }
            }
        });
    }


    private void showSplashAd() {
        if(Constants.ifShowAd){
            mSplashContainer = findViewById(R.id.splash_container);
            csjadUtil.showSplashAd(new CSJADUtil.OnSplashADListener() {
                @Override
                public void onSplashADLoad(CSJSplashAd csjSplashAd) {
                    View splashView = csjSplashAd.getSplashView();
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                }

                @Override
                public void onNoSplashAD() {
                    // A missing or skipped ad waits 500 ms before going home, while a closed ad
                    // goes immediately.
                    SplashActivity.this.goHome(500);
                }

                @Override
                public void onSplashADClicked(CSJSplashAd csjSplashAd) {
                    isSplashAdClick = true;
                }

                @Override
                public void onSplashADShow(CSJSplashAd csjSplashAd) {
                    isSplashAdShow = true;
                }

                @Override
                public void onSplashADSkip() {
                    SplashActivity.this.goHome(500);
                }

                @Override
                public void onSplashADClose() {
                    if (mSplashContainer != null) {
                        mSplashContainer.removeAllViews();
                    }
                    SplashActivity.this.goHome(0);
                }
            });
        }else {
            goHome(2000);
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁止开屏广告展示时回退
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (isSplashAdShow) {
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void goHome(int time) {
        // Runs on the main thread after the delay; the isFinishing check stops a launch once the
        // activity is closing, so a declined agreement, a back press or an earlier goHome that
        // already finished prevents a second MainActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, time);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(this);
        if (mForceGoMain) {
            goHome(1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clicking the ad takes the user away from this screen; marking it here lets onResume go
        // on to MainActivity when the user comes back.
        if (isSplashAdClick) {
            mForceGoMain = true;
        }
    }
}
