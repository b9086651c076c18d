/*
 * Robolectric tests for password records: adding one from the home tab, copying account and
 * password, editing, moving and deleting one, and searching. save writes fixtures straight into
 * the database through PasswordService, and edit screens are started with the bean in the pswbean
 * extra. Screens reached from the app's own buttons are launched from the recorded intent, and
 * their results are handed back with AppDriver. pickType drives the category picker dialog shared
 * by the add and edit screens, and found drives the search box.
 */
package com.valvotra.wnmmss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.ui.AddPswActivity;
import com.valvotra.wnmmss.ui.MainActivity;
import com.valvotra.wnmmss.ui.ModifyPswActivity;
import com.valvotra.wnmmss.ui.PswSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding, editing, deleting, copying and searching passwords. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private MainActivity main;
    private View home;
    private PasswordService passwords;

    @Before
    public void startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.idle();
        home = main.getSupportFragmentManager().getFragments().get(0).getView();
        passwords = new PasswordService(main);
    }

    /**
     * Stores a record with an empty remark and the current time, then reads back the first record
     * of that type, so the caller gets the bean as the database returns it. Each test saves at
     * most one record per type, so index 0 is the one just saved.
     */
    private PasswordBean save(String name, String type, String account, String psw) {
        PasswordBean bean = new PasswordBean();
        bean.setName(name);
        bean.setBelongtype(type);
        bean.setAccount(account);
        bean.setPsw(psw);
        bean.setRemark("");
        bean.setAddtime(System.currentTimeMillis() + "");
        passwords.save(bean);
        return passwords.query(type).get(0);
    }

    /** Opens the type picker and taps the row at position; returns how many types it offered. */
    private static int pickType(Activity screen, int position) {
        screen.findViewById(R.id.rl_belongtype).performClick();
        // The picker is the most recently shown dialog. Its list is counted after idle, once the
        // adapter has its rows.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView types = picker.findViewById(R.id.recyclerview);
        AppDriver.idle();
        int offered = types.getAdapter().getItemCount();
        AppDriver.tapRow(types, position);
        // A tap on a type closes the picker.
        assertFalse(picker.isShowing());
        return offered;
    }

    @Test
    public void anAddedPasswordIsCheckedInOrderAndCountsOnHome() {
        AppDriver.touch(home.findViewById(R.id.iv_addpsw));
        Intent request = AppDriver.started(main);
        AddPswActivity add = AppDriver.launch(request);
        // Save checks name, type, account and password in that order, and each refusal names the
        // first missing field. The test fills them one at a time to reach every warning.
        AppDriver.saveRefused(add, R.id.rl_addpsw_save, "请输入名称");
        AppDriver.type(add, R.id.et_addpsw_name, "github");
        AppDriver.saveRefused(add, R.id.rl_addpsw_save, "请选择类别");
        // A refusal for a missing type also starts an animation on the type label.
        assertNotNull(add.findViewById(R.id.tv_belongtype).getAnimation());
        // The picker offers five types, one fewer than the six home rows, which end with the
        // custom-entry row. Position 1 is 网站.
        assertEquals(5, pickType(add, 1));
        assertEquals("网站", ((TextView) add.findViewById(R.id.tv_belongtype)).getText().toString());
        AppDriver.saveRefused(add, R.id.rl_addpsw_save, "请输入账号");
        AppDriver.type(add, R.id.et_addpsw_account, "octo");
        AppDriver.saveRefused(add, R.id.rl_addpsw_save, "请输入密码");
        AppDriver.type(add, R.id.et_addpsw_psw, "s3cret");
        add.findViewById(R.id.rl_addpsw_save).performClick();
        assertTrue(add.isFinishing());

        AppDriver.returnResult(main, request, add);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Home row 1 is 网站, whose count cell now reads 1 after the result is returned.
        assertEquals("1", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_pswtype_count)).getText());
        PasswordBean saved = passwords.query("网站").get(0);
        assertEquals("github octo s3cret", saved.getName() + " " + saved.getAccount() + " " + saved.getPsw());
    }

    @Test
    public void theCopyButtonsPutAccountAndPasswordOnTheClipboard() {
        // Built without an intent from home; the copy buttons read only the two typed fields.
        AddPswActivity add = Robolectric.buildActivity(AddPswActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE);
        AppDriver.type(add, R.id.et_addpsw_account, "octo");
        AppDriver.type(add, R.id.et_addpsw_psw, "s3cret");
        add.findViewById(R.id.iv_copy_account).performClick();
        assertEquals("octo", clipboard.getText().toString());
        add.findViewById(R.id.iv_copy_psw).performClick();
        assertEquals("s3cret", clipboard.getText().toString());
    }

    private ModifyPswActivity modify(PasswordBean bean) {
        return AppDriver.launch(new Intent(main, ModifyPswActivity.class).putExtra("pswbean", bean));
    }

    @Test
    public void anEditIsCheckedAndCanMoveThePasswordToAnotherType() {
        // The edit screen opens with the saved values filled in. An empty name, an empty account
        // and a one-space password are each refused in turn.
        ModifyPswActivity edit = modify(save("github", "网站", "octo", "s3cret"));
        assertEquals("octo", ((EditText) edit.findViewById(R.id.et_modifypsw_account)).getText().toString());
        AppDriver.type(edit, R.id.et_modifypsw_name, "");
        AppDriver.saveRefused(edit, R.id.rl_modifypsw_save, "请输入名称");
        AppDriver.type(edit, R.id.et_modifypsw_name, "github");
        AppDriver.type(edit, R.id.et_modifypsw_account, "");
        AppDriver.saveRefused(edit, R.id.rl_modifypsw_save, "请输入账号");
        AppDriver.type(edit, R.id.et_modifypsw_account, "octo2");
        AppDriver.type(edit, R.id.et_modifypsw_psw, " ");
        AppDriver.saveRefused(edit, R.id.rl_modifypsw_save, "请输入密码");
        AppDriver.type(edit, R.id.et_modifypsw_psw, "s3cret");
        // Position 3 in the picker is 银行, so saving moves the record: none is left under 网站, and
        // one with the new account is under 银行.
        pickType(edit, 3);
        edit.findViewById(R.id.rl_modifypsw_save).performClick();
        assertTrue(edit.isFinishing());
        assertTrue(passwords.query("网站").isEmpty());
        assertEquals("octo2", passwords.query("银行").get(0).getAccount());
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsThePassword() {
        PasswordBean bean = save("github", "网站", "octo", "s3cret");
        ModifyPswActivity edit = modify(bean);
        // Delete opens a dialog with its own cancel and confirm buttons. Cancel only closes it;
        // confirm removes the record and finishes the screen.
        edit.findViewById(R.id.rl_modifypsw_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bt_dialog_cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, passwords.getCount());

        edit.findViewById(R.id.rl_modifypsw_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(0, passwords.getCount());
    }

    /**
     * Types the query and lets the search run, then checks that exactly one of the empty
     * placeholder and the result list is visible. It returns 0 when the placeholder shows, else
     * the adapter's count.
     */
    private static int found(PswSearchActivity search, String text) {
        AppDriver.type(search, R.id.et_searchtext, text);
        AppDriver.idle();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        boolean empty = search.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE;
        assertEquals(empty, results.getVisibility() != View.VISIBLE);
        return empty ? 0 : results.getAdapter().getItemCount();
    }

    @Test
    public void searchMatchesNameAccountOrPasswordWithinItsScope() {
        save("github", "网站", "octo", "s3cret");
        save("gmail", "邮箱", "octo@mail", "hidden");
        home.findViewById(R.id.iv_homesearch).performClick();
        PswSearchActivity all = AppDriver.launch(AppDriver.started(main));
        // octo is the first account and part of the second, hid is part of a password only, and
        // zzz matches nothing. The git search fills the results so clearing can be seen to empty
        // the box and bring back the placeholder.
        assertEquals(2, found(all, "octo"));
        assertEquals(1, found(all, "hid"));
        assertEquals(0, found(all, "zzz"));
        found(all, "git");
        all.findViewById(R.id.iv_clear).performClick();
        assertEquals("", ((EditText) all.findViewById(R.id.et_searchtext)).getText().toString());
        assertEquals(View.VISIBLE, all.findViewById(R.id.rl_empty).getVisibility());

        // With a type extra, the search is limited to that category; hidden belongs to the 邮箱
        // record and so is not found.
        PswSearchActivity web = AppDriver.launch(new Intent(main, PswSearchActivity.class).putExtra("type", "网站"));
        assertEquals(1, found(web, "octo"));
        assertEquals(0, found(web, "hidden"));
    }

    @Test
    public void aResultOpensTheEditAndRefreshesAfterIt() {
        save("github", "网站", "octo", "s3cret");
        // Started with no type extra, so the search spans every category.
        PswSearchActivity search = Robolectric.buildActivity(PswSearchActivity.class).setup().get();
        found(search, "git");
        AppDriver.tapRow(search.findViewById(R.id.recyclerview), 0);
        Intent request = AppDriver.started(search);
        ModifyPswActivity edit = AppDriver.launch(request);
        AppDriver.type(edit, R.id.et_modifypsw_name, "gitlab");
        edit.findViewById(R.id.rl_modifypsw_save).performClick();
        // Returning the edit's result makes the search screen refresh its results, so the first
        // row shows the new name gitlab.
        AppDriver.returnResult(search, request, edit);
        RecyclerView results = search.findViewById(R.id.recyclerview);
        AppDriver.idle();
        assertEquals("gitlab", ((TextView) results.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
