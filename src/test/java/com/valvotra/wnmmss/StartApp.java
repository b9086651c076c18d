/*
 * Nothing is asserted, so the run passes once a MainActivity has been reached. The flow has two
 * phases in a fixed order: first a wait for either a dialog or a started activity, with a click on
 * the positive button if a dialog came up, and then a loop that follows started activities one at
 * a time.
 */
package com.valvotra.wnmmss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.valvotra.wnmmss.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric, its host here: launches the manifest's launcher activity, lets
 * start-up run, answers the first-launch agreement with "agree" as a user would, and prints each
 * screen it reaches. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = AppDriver.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(activity);
        // The lambda can capture only an effectively final variable, and activity is reassigned in
        // the loop below.
        final Activity splash = activity;
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || shadowOf(splash).peekNextStartedActivity() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null dialog means the wait ended because an activity was started, so the flow goes on
        // without a click.
        if (dialog != null) {
            Button agree = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " ==\n"
                    + AppDriver.screen(dialog.getWindow().getDecorView()));
            System.out.println("> " + agree.getText());
            agree.performClick();
        }
        // Each pass waits for the current screen to start the next one, moves to it and prints it,
        // so a chain of several screens before MainActivity is followed to its end.
        while (!(activity instanceof MainActivity)) {
            final Activity current = activity;
            AppDriver.waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            activity = AppDriver.next(current);
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n"
                + AppDriver.screen(activity.getWindow().getDecorView()));
    }
}
