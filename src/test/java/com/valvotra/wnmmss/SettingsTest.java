/*
 * Drives the settings tab of a set-up MainActivity under Robolectric: each test clicks one row and
 * checks either the screen it starts or the toast it shows. The before-method selects the tab and
 * keeps its view for the tests. open() clicks a row, asserts that the started intent names the
 * expected screen class, and then launches that intent so the new screen can be inspected. Toast
 * text and WebView URLs are read back through Robolectric shadows.
 */
package com.valvotra.wnmmss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvotra.wnmmss.ui.AboutUsActivity;
import com.valvotra.wnmmss.ui.MainActivity;
import com.valvotra.wnmmss.ui.XYWebviewActivity;
import com.valvotra.wnmmss.ui.YjfkActivity;
import com.valvotra.wnmmss.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;
    private View tab;

    @Before
    public void openTheTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_setting);
        AppDriver.idle();
        // Index 1 holds the settings fragment because setup adds only the home fragment, and
        // selecting this tab adds the second one after it.
        tab = main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /**
     * Returns the launched screen typed as the requested class; if the row starts something else,
     * the name assertion fails with a readable message before cast could throw.
     */
    private <T> T open(int row, Class<T> screen) {
        tab.findViewById(row).performClick();
        Intent intent = AppDriver.started(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen.cast(AppDriver.launch(intent));
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void theDocumentRowsShowTheAgreementOrThePolicy() {
        // Both URLs are stored before the rows are clicked, and the assertions below expect the
        // opened screens to load exactly these values; Robolectric's WebView records the last URL
        // it was asked for without fetching it.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("yhxy", "http://localhost/yhxy.html").putString("yszc", "http://localhost/yszc.html").apply();
        XYWebviewActivity agreement = open(R.id.rl_yhxy, XYWebviewActivity.class);
        assertEquals("用户协议", title(agreement));
        assertEquals("http://localhost/yhxy.html", shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
        XYWebviewActivity policy = open(R.id.rl_yszx, XYWebviewActivity.class);
        assertEquals("隐私政策", title(policy));
        assertEquals("http://localhost/yszc.html", shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndOtherwiseGoesToTheMailApp() {
        YjfkActivity feedback = open(R.id.rl_yjfk, YjfkActivity.class);
        feedback.findViewById(R.id.bt_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.started(feedback));

        ((EditText) feedback.findViewById(R.id.et_yjfk)).setText("很好用");
        feedback.findViewById(R.id.bt_send).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, the way a chooser intent
        // wraps its target, so the assertions below look inside it.
        Intent mail = AppDriver.started(feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + Constants.FEEDBACK_EMAIL, mail.getDataString());
        assertEquals("很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingOpensTheStorePageOrToastsWithoutAStore() {
        tab.findViewById(R.id.rl_pingjia).performClick();
        assertEquals("market://details?id=com.valvotra.wnmmss", AppDriver.started(main).getDataString());

        // From here Robolectric's startActivity throws ActivityNotFoundException for any intent
        // that no installed activity resolves, so the market intent fails and the toast is
        // expected instead.
        shadowOf(main.getApplication()).checkActivities(true);
        tab.findViewById(R.id.rl_pingjia).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndItsBackButtonCloses() {
        AboutUsActivity about = open(R.id.rl_about, AboutUsActivity.class);
        assertEquals("关于我们", title(about));
        // This expectation follows the version name the app displays and must change whenever that
        // name does.
        assertEquals("版本 1.3.9", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.image_back).performClick();
        assertTrue(about.isFinishing());
    }
}
