/*
 * Tests for the generator tab in MainActivity and for PasswordGenerator used alone. The tab tests
 * select the create item in the bottom navigation, then take the tab's view from fragment index 1.
 * They work its switches, length bar, generate button and result container by clicks and read the
 * result text. The last test builds a generator with the builder and checks the length and
 * character sets over many runs.
 */
package com.valvotra.wnmmss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvotra.wnmmss.discreteseekbar.DiscreteSeekBar;
import com.valvotra.wnmmss.ui.MainActivity;
import com.valvotra.wnmmss.utils.PasswordGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password generator tab and the generator's rule. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {
    private MainActivity main;
    private View tab;

    @Before
    public void openTheTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_create);
        AppDriver.idle();
        // After the tab switch, index 1 of the fragment manager's list is taken as the generator
        // tab.
        tab = main.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private String result() {
        return ((TextView) tab.findViewById(R.id.password_result)).getText().toString();
    }

    @Test
    public void theTabGeneratesCopiesAndSharesAPasswordOfTheChosenKind() {
        // Clicking a container toggles its switch. With lower and upper case turned off and digits
        // still on, a length-20 result must be twenty digits.
        tab.findViewById(R.id.lower_letters_container).performClick();
        tab.findViewById(R.id.upper_letters_container).performClick();
        assertFalse(((SwitchCompat) tab.findViewById(R.id.lower_letters_switch)).isChecked());
        ((DiscreteSeekBar) tab.findViewById(R.id.password_length_seek_bar)).setProgress(20);
        assertEquals("密码长度: 20", ((TextView) tab.findViewById(R.id.password_length_hint)).getText().toString());
        tab.findViewById(R.id.generate_password_button).performClick();
        // The result is passed as the failure message, so a mismatch shows the actual password.
        assertTrue(result(), result().matches("[0-9]{20}"));

        View container = tab.findViewById(R.id.generated_password_container);
        // A click copies the result to the clipboard. A long click starts a chooser whose wrapped
        // share intent carries the result as its text.
        container.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        container.performLongClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(result(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theTabWarnsWithoutACharacterSetOrAPassword() {
        View container = tab.findViewById(R.id.generated_password_container);
        // Before anything is generated, both the click and the long click only warn. The toast
        // record is reset between them so the second assertion sees the long click's own toast,
        // not the click's.
        container.performClick();
        assertEquals("请先生成密码", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        container.performLongClick();
        assertEquals("请先生成密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clicking these three containers turns off every set that was on. Generating is then
        // refused with a warning and the result stays empty.
        for (int id : new int[]{R.id.lower_letters_container, R.id.upper_letters_container, R.id.digits_container}) {
            tab.findViewById(id).performClick();
        }
        tab.findViewById(R.id.generate_password_button).performClick();
        assertEquals("请选中至少一种密码字符类型", ShadowToast.getTextOfLatestToast());
        assertEquals("", result());
    }

    @Test
    public void theGeneratorHonoursLengthAndDrawsFromEveryChosenSet() {
        PasswordGenerator generator = new PasswordGenerator.Builder().useLower(true).useUpper(false)
                .useDigits(true).usePunctuation(true).build();
        StringBuilder all = new StringBuilder();
        // Fifty runs of 16 characters give 800 characters. That is enough that each chosen set
        // should show up at least once, while upper case, which is off, must never appear.
        for (int i = 0; i < 50; i++) {
            String password = generator.generate(16);
            assertEquals(16, password.length());
            all.append(password);
        }
        assertFalse(all.toString().matches(".*[A-Z].*"));
        assertTrue(all.toString().matches("(?s).*[a-z].*"));
        assertTrue(all.toString().matches("(?s).*[0-9].*"));
        // Only the punctuation set can add characters outside letters and digits, so this match
        // shows it was drawn from.
        assertTrue(all.toString().matches("(?s).*[^a-zA-Z0-9].*"));
    }
}
