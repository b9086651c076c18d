/*
 * Runs SplashActivity and MainActivity under Robolectric against a local HTTP server that answers
 * from stubs/appserver or from per-test overrides in answers. Before each test,
 * Constants.APP_SERVER is pointed at that server, so start-up requests such as version.json reach
 * it. The isfirsttime flag in default shared preferences decides whether the agreement dialog
 * appears; tests that need to get past that dialog clear the flag first. Waits poll Robolectric's
 * latest dialog or the next started activity. The last tests drive MainActivity's bottom
 * navigation, recreation and back key directly.
 */
package com.valvotra.wnmmss;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import com.valvotra.wnmmss.ui.CreateFragment;
import com.valvotra.wnmmss.ui.HomeFragment;
import com.valvotra.wnmmss.ui.MainActivity;
import com.valvotra.wnmmss.ui.SettingFragment;
import com.valvotra.wnmmss.ui.SplashActivity;
import com.valvotra.wnmmss.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Start-up from the launcher through the app-server stand-in, and MainActivity's tabs and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private HttpServer server;
    /** Files answered in place of the stand-in's own. */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void serveTheAppServerStandIn() throws IOException {
        // Port 0 lets the system pick a free port and backlog 0 takes the default; binding to
        // loopback keeps the server off other interfaces.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Drops the leading slash, so a request for /version.json looks up the name
            // version.json.
            String name = exchange.getRequestURI().getPath().substring(1);
            // An entry in answers wins over a file of the same name; a name with neither makes
            // readAllBytes throw inside the handler, before any header is sent.
            byte[] body = answers.containsKey(name) ? answers.get(name).getBytes(UTF_8)
                    : Files.readAllBytes(Paths.get("stubs/appserver", name));
            // The length is known up front, so a fixed-length response goes out; an empty answer
            // gives length 0, which HttpServer treats as a chunked body that closing the stream
            // ends.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // This is a static field, so each test overwrites it with the new port; the trailing slash
        // lets callers append a bare file name, as with yszc.html below.
        Constants.APP_SERVER = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.idle();
        return splash;
    }

    private static AlertDialog awaitDialog() {
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitMain(SplashActivity splash) {
        AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Besides the target class, the splash must be finishing, so it does not stay under
        // MainActivity.
        assertEquals(MainActivity.class.getName(), AppDriver.started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static void notFirstLaunch() {
        // With isfirsttime cleared, the next launch skips the agreement dialog and goes on to what
        // follows it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isfirsttime", false).apply();
    }

    @Test
    public void theFirstLaunchAsksForTheAgreementAndAgreeOpensMain() {
        SplashActivity splash = launch();
        AlertDialog dialog = awaitDialog();
        // Start-up has stored the policy URL under yszc, built from APP_SERVER, before the dialog
        // appears.
        assertEquals(Constants.APP_SERVER + "yszc.html",
                PreferenceManager.getDefaultSharedPreferences(splash).getString("yszc", ""));
        // The agreement text is the first child of the dialog's custom view; in the order getSpans
        // returns its clickable spans, the second must start a screen with flag 1 and the first
        // one with flag 0.
        TextView text = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(text);
        assertEquals(1, AppDriver.started(splash).getIntExtra("flag", -1));
        links[0].onClick(text);
        assertEquals(0, AppDriver.started(splash).getIntExtra("flag", -1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMain(splash);
        // Agreeing clears isfirsttime, so the next launch goes past the dialog.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isfirsttime", true));
    }

    @Test
    public void disagreeClosesTheAppAndTheNextLaunchAsksAgain() {
        SplashActivity splash = launch();
        AlertDialog dialog = awaitDialog();
        // The dialog is not cancelable, so back or an outside touch cannot close it without a
        // choice.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(splash.isFinishing());
        assertNull(AppDriver.started(splash));

        // Clears the first launch's dialog; otherwise awaitDialog would return at once with that
        // old one.
        ShadowAlertDialog.reset();
        launch();
        assertNotNull(awaitDialog());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndStopsThere() {
        notFirstLaunch();
        // The test relies on versioncode 40 being above the app's own; the comment field becomes
        // the dialog message and vername becomes part of its title.
        answers.put("version.json", "{\"versioncode\": 40, \"vername\": \"1.4.0\", \"comment\": \"修复问题\","
                + " \"appurl\": \"new.apk\", \"filename\": \"new.apk\"}");
        SplashActivity splash = launch();
        AlertDialog dialog = awaitDialog();
        assertEquals("发现新版本 1.4.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        DownloadManager downloads = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Three seconds of main-looper time pass, so any delayed step would have run, and
        // MainActivity must still not have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AppDriver.started(splash));
    }

    @Test
    public void anUnreadableAnswerOrNoServerStillOpensMain() {
        notFirstLaunch();
        answers.put("version.json", "<html>not found</html>");
        awaitMain(launch());

        // With the server stopped, the request cannot connect, and the same fall-through to
        // MainActivity is expected.
        server.stop(0);
        awaitMain(launch());
    }

    @Test
    public void tabsAreAddedOnceThenShownOrHiddenWithTheirIcons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.idle();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_create);
        AppDriver.idle();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomeFragment);
        // Selecting another tab hides the home fragment rather than removing it, and the new tab's
        // fragment is added after it at index 1.
        assertTrue(home.isHidden());
        Fragment create = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(create instanceof CreateFragment);
        assertFalse(create.isHidden());
        Menu menu = nav.getMenu();
        // getCreatedFromResId shows which mipmap each item's icon drawable was built from, so
        // checked and unchecked icons swap with the selection.
        assertEquals(R.mipmap.create_checked, shadowOf(menu.findItem(R.id.navigation_create).getIcon()).getCreatedFromResId());
        assertEquals(R.mipmap.home_unchecked, shadowOf(menu.findItem(R.id.navigation_home).getIcon()).getCreatedFromResId());

        nav.setSelectedItemId(R.id.navigation_home);
        AppDriver.idle();
        // There are still two fragments and the same home instance: returning to a tab shows its
        // existing fragment instead of adding another.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertSame(home, main.getSupportFragmentManager().getFragments().get(0));
        assertFalse(home.isHidden());
        assertTrue(create.isHidden());
        assertEquals(R.mipmap.home_checked, shadowOf(menu.findItem(R.id.navigation_home).getIcon()).getCreatedFromResId());
    }

    @Test
    public void aRecreatedMainKeepsItsRestoredTabsAndAddsNoSecondHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_create);
        AppDriver.idle();
        // recreate() destroys and rebuilds the activity, and the fragment manager restores home
        // and create; three fragments after selecting settings means the new activity added no
        // second HomeFragment.
        MainActivity main = controller.recreate().get();
        AppDriver.idle();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_setting);
        AppDriver.idle();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(3, fragments.size());
        assertTrue(fragments.get(0) instanceof HomeFragment && fragments.get(0).isHidden());
        assertTrue(fragments.get(1) instanceof CreateFragment && fragments.get(1).isHidden());
        assertTrue(fragments.get(2) instanceof SettingFragment && !fragments.get(2).isHidden());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelStays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        AppDriver.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_cancle).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }
}
