/*
 * Robolectric tests for the home tab's category list and the screens it opens: category creation,
 * the access-code screen, a category's detail page and category deletion. Each test starts from a
 * fresh MainActivity built in startHome and reads the category rows from the first fragment's
 * RecyclerView. Screens the app starts are launched from the recorded start intent through
 * AppDriver. Their results are handed back with returnResult, so the home list refreshes as it
 * would on a device.
 */
package com.valvotra.wnmmss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.wnmmss.db.PasswordBean;
import com.valvotra.wnmmss.db.PasswordService;
import com.valvotra.wnmmss.db.PasswordTypeBean;
import com.valvotra.wnmmss.db.PasswordTypeService;
import com.valvotra.wnmmss.ui.AddPswActivity;
import com.valvotra.wnmmss.ui.AuthPswCheckActivity;
import com.valvotra.wnmmss.ui.CreatePswTypeActivity;
import com.valvotra.wnmmss.ui.MainActivity;
import com.valvotra.wnmmss.ui.PswSearchActivity;
import com.valvotra.wnmmss.ui.PswTypeDetailActivity;
import com.valvotra.wnmmss.utils.MyApp;
import com.valvotra.wnmmss.view.PasswordInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Password categories on the home tab, their creation, the access code and a category's page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void startHome() {
        // The flag is static, so its value would carry from one test into the next. It is reset to
        // false before home is built, and with it false the first tap on a category opens the
        // access-code screen.
        MyApp.ISAUTHPSWCHECK = false;
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        AppDriver.idle();
        // After setup, fragment 0 is the home tab, and its RecyclerView holds the category rows
        // read by row and tapped by tapRow.
        list = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
    }

    /**
     * The row is scrolled to first because findViewByPosition returns null for a row that is not
     * laid out. The result is the name and the count cell joined by a space, for example "App 0".
     */
    private String row(int position) {
        list.scrollToPosition(position);
        AppDriver.idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_pswtype)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_pswtype_count)).getText();
    }

    @Test
    public void homeListsTheSixDefaultsEndingWithTheCustomEntry() {
        // The five built-in categories plus the trailing custom-entry row make six. The custom row
        // shows a plus sign in its count cell instead of a number.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("App 0", row(0));
        assertEquals("会员卡 0", row(4));
        assertEquals("自定义分类 ＋", row(5));
    }

    @Test
    public void aCreatedCategoryShowsOnHomeAndNamesAreChecked() {
        // Position 5 is the custom-entry row, which starts the creation screen.
        AppDriver.tapRow(list, 5);
        Intent request = AppDriver.started(main);
        CreatePswTypeActivity create = AppDriver.launch(request);
        EditText name = create.findViewById(R.id.et_typename);
        View save = create.findViewById(R.id.rl_savepswtype);

        // A whitespace-only name is refused like an empty one. A name equal to an existing
        // category (银行 is one of the defaults) is refused with a different warning.
        name.setText("  ");
        save.performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        name.setText("银行");
        save.performClick();
        assertEquals("该分类名称已存在", ShadowToast.getTextOfLatestToast());

        name.setText("游戏");
        // Picks the icon at position 3 of the creation screen's own icon list; the last assertion
        // shows it is stored as R.mipmap.pswtype2.
        AppDriver.tapRow(create.findViewById(R.id.recyclerview), 3);
        save.performClick();
        assertTrue(create.isFinishing());
        AppDriver.returnResult(main, request, create);
        // The new category is listed first, ahead of the defaults, and the custom-entry row moves
        // from position 5 to 6.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("游戏 0", row(0));
        assertEquals("自定义分类 ＋", row(6));
        assertEquals(R.mipmap.pswtype2, new PasswordTypeService(main).findByName("游戏").getImage());
    }

    @Test
    public void theFirstOpenSetsTheAccessCodeThenCategoriesOpenDirectly() {
        // Row 1 is the category the detail intent later names 网站.
        AppDriver.tapRow(list, 1);
        Intent request = AppDriver.started(main);
        AuthPswCheckActivity auth = AppDriver.launch(request);
        ((PasswordInputView) auth.findViewById(R.id.pswinput)).setText("123456");
        PasswordInputView again = auth.findViewById(R.id.pswinput_again);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.setText("123457");
        assertEquals("两次密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", again.getText().toString());
        again.setText("123456");
        assertTrue(auth.isFinishing());
        assertEquals("123456", PreferenceManager.getDefaultSharedPreferences(auth).getString("authpsw", ""));

        // Handing back the result makes home go on to the category it was opening. A later tap on
        // another row starts the detail page straight away, with no access-code screen in between.
        AppDriver.returnResult(main, request, auth);
        Intent detail = AppDriver.started(main);
        assertEquals(PswTypeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("网站", ((PasswordTypeBean) detail.getSerializableExtra("pswtypebean")).getTypename());
        AppDriver.tapRow(list, 2);
        assertEquals(PswTypeDetailActivity.class.getName(), AppDriver.started(main).getComponent().getClassName());
    }

    @Test
    public void aWrongAccessCodeIsRefusedAndCleared() {
        // With a code already stored, the screen shows the check field. A wrong code is warned
        // about and cleared, and the stored code finishes the screen.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("authpsw", "246810").apply();
        AppDriver.tapRow(list, 0);
        AuthPswCheckActivity auth = AppDriver.launch(AppDriver.started(main));
        PasswordInputView check = auth.findViewById(R.id.pswinput_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.setText("111111");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", check.getText().toString());
        check.setText("246810");
        assertTrue(auth.isFinishing());
    }

    /**
     * Builds the detail intent directly with the category bean from the database, skipping the
     * home list and the access-code screen.
     */
    private PswTypeDetailActivity openDetail(String typename) {
        Intent intent = new Intent(main, PswTypeDetailActivity.class);
        intent.putExtra("pswtypebean", new PasswordTypeService(main).findByName(typename));
        return AppDriver.launch(intent);
    }

    @Test
    public void aCategoryPageListsItsPasswordsSearchesAndAdds() {
        // The built-in 邮箱 category with no records shows the empty placeholder. Search is refused
        // with a warning and starts nothing, and the delete button is hidden.
        PswTypeDetailActivity empty = openDetail("邮箱");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty).getVisibility());
        empty.findViewById(R.id.iv_search).performClick();
        assertEquals("邮箱类别下暂时没有密码记录", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.started(empty));
        assertEquals(View.GONE, empty.findViewById(R.id.iv_deletepswtype).getVisibility());

        PasswordBean bean = new PasswordBean();
        bean.setName("邮件");
        bean.setBelongtype("邮箱");
        bean.setAccount("me@mail.test");
        bean.setPsw("pw");
        bean.setRemark("");
        // The add time is three days (3 × 86,400,000 ms) before now, stored as a millisecond
        // string, so the row reads as updated three days ago.
        bean.setAddtime(System.currentTimeMillis() - 3 * 86_400_000L + "");
        new PasswordService(main).save(bean);
        PswTypeDetailActivity detail = openDetail("邮箱");
        RecyclerView passwords = detail.findViewById(R.id.recyclerview);
        passwords.scrollToPosition(0);
        AppDriver.idle();
        // AppDriver.screen joins the row's visible texts with line breaks: update age, name, then
        // account.
        assertEquals("3天前更新\n邮件\nme@mail.test", AppDriver.screen(passwords.getChildAt(0)));
        AppDriver.tapRow(passwords, 0);
        assertEquals("邮件", ((PasswordBean) AppDriver.started(detail).getSerializableExtra("pswbean")).getName());

        detail.findViewById(R.id.iv_search).performClick();
        assertEquals("邮箱", AppDriver.started(detail).getStringExtra("type"));
        // The add button is touched with a down/up event pair rather than performClick. The add
        // screen it starts has the category already filled in.
        AppDriver.touch(detail.findViewById(R.id.iv_addpsw2));
        Intent request = AppDriver.started(detail);
        AddPswActivity add = AppDriver.launch(request);
        assertEquals("邮箱", ((TextView) add.findViewById(R.id.tv_belongtype)).getText().toString());
        AppDriver.type(add, R.id.et_addpsw_name, "工作邮件");
        AppDriver.type(add, R.id.et_addpsw_account, "me@work.test");
        AppDriver.type(add, R.id.et_addpsw_psw, "pw2");
        add.findViewById(R.id.rl_addpsw_save).performClick();
        AppDriver.returnResult(detail, request, add);
        AppDriver.idle();
        // After the result is returned, the newest record heads the list and reads as updated
        // today.
        assertEquals("今天更新\n工作邮件\nme@work.test", AppDriver.screen(passwords.getChildAt(0)));

        // Pausing and resuming home reloads the counts, and row 2, 邮箱, now counts both saved
        // records.
        home.pause().resume();
        AppDriver.idle();
        assertEquals("邮箱 2", row(2));
    }

    @Test
    public void onlyAUserCategoryCanBeDeletedAfterConfirmation() {
        // isUserCreate set to 1 marks the category as user-made, and for it the detail page shows
        // the delete button. Confirming the dialog removes the category from the database and
        // finishes the page.
        PasswordTypeBean mine = new PasswordTypeBean();
        mine.setTypename("游戏");
        mine.setImage(R.mipmap.pswtype7);
        mine.setIsUserCreate(1);
        mine.setAddtime(System.currentTimeMillis() + "");
        new PasswordTypeService(main).save(mine);
        PswTypeDetailActivity detail = openDetail("游戏");
        View delete = detail.findViewById(R.id.iv_deletepswtype);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(detail.isFinishing());
        assertNull(new PasswordTypeService(main).findByName("游戏"));
    }
}
