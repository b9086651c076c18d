/*
 * Robolectric tests for the memo tab. Each test opens MainActivity on the memo item and keeps the
 * tab's list. add runs the whole add flow: it starts the add screen from the tab's button, types
 * both fields, saves, and hands the result back so the list refreshes. memo reads one row as its
 * visible texts on a single line. Editing and deleting go through the modify screen that a tapped
 * row starts.
 */
package com.valvotra.wnmmss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvotra.wnmmss.db.MemoService;
import com.valvotra.wnmmss.ui.AddMemoActivity;
import com.valvotra.wnmmss.ui.MainActivity;
import com.valvotra.wnmmss.ui.ModifyMemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The memo tab: the list, adding, editing and deleting memos. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    @Before
    public void openTheTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_memo);
        AppDriver.idle();
        tab = main.getSupportFragmentManager().getFragments().get(1).getView();
        list = tab.findViewById(R.id.recyclerview);
    }

    /**
     * The add screen must have finished before its result is returned, so a refused save fails
     * here rather than later as a wrong list count.
     */
    private void add(String title, String content) {
        AppDriver.touch(tab.findViewById(R.id.iv_addmemo));
        Intent request = AppDriver.started(main);
        AddMemoActivity add = AppDriver.launch(request);
        AppDriver.type(add, R.id.et_addtitle, title);
        AppDriver.type(add, R.id.et_addcontent, content);
        add.findViewById(R.id.rl_addmemo_save).performClick();
        assertTrue(add.isFinishing());
        AppDriver.returnResult(main, request, add);
    }

    private String memo(int position) {
        list.scrollToPosition(position);
        AppDriver.idle();
        // Row texts come back one per line, and replacing the line breaks gives "title content",
        // for example "购物 牛奶".
        return AppDriver.screen(list.getLayoutManager().findViewByPosition(position)).replace('\n', ' ');
    }

    @Test
    public void addedMemosShowNewestFirstAndEmptyFieldsAreRefused() {
        // A fresh tab with no memos shows the empty placeholder.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_empty).getVisibility());
        AppDriver.touch(tab.findViewById(R.id.iv_addmemo));
        AddMemoActivity add = AppDriver.launch(AppDriver.started(main));
        // The title is checked before the content. With both empty, only the title warning shows;
        // once a title is typed, the content warning follows.
        AppDriver.saveRefused(add, R.id.rl_addmemo_save, "标题不能为空");
        AppDriver.type(add, R.id.et_addtitle, "购物");
        AppDriver.saveRefused(add, R.id.rl_addmemo_save, "内容不能为空");

        add("购物", "牛奶");
        add("会议", "周一九点");
        assertEquals(View.GONE, tab.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // The memo added second is listed first, so the list runs newest first.
        assertEquals("会议 周一九点", memo(0));
        assertEquals("购物 牛奶", memo(1));
    }

    @Test
    public void aTappedMemoOpensFilledAndItsEditIsChecked() {
        add("购物", "牛奶");
        AppDriver.tapRow(list, 0);
        Intent request = AppDriver.started(main);
        ModifyMemoActivity edit = AppDriver.launch(request);
        assertEquals("购物", ((EditText) edit.findViewById(R.id.et_modifytitle)).getText().toString());
        assertEquals("牛奶", ((EditText) edit.findViewById(R.id.et_modifycontent)).getText().toString());
        // A single space counts as an empty title. Empty content is refused with its own warning.
        AppDriver.type(edit, R.id.et_modifytitle, " ");
        AppDriver.saveRefused(edit, R.id.rl_modifymemo_save, "标题不能为空");
        AppDriver.type(edit, R.id.et_modifytitle, "购物");
        AppDriver.type(edit, R.id.et_modifycontent, "");
        AppDriver.saveRefused(edit, R.id.rl_modifymemo_save, "内容不能为空");
        AppDriver.type(edit, R.id.et_modifycontent, "牛奶 面包");
        edit.findViewById(R.id.rl_modifymemo_save).performClick();
        AppDriver.returnResult(main, request, edit);
        // Edited content keeps its inner space, so the row reads title, then 牛奶 面包.
        assertEquals("购物 牛奶 面包", memo(0));
    }

    @Test
    public void deleteAsksFirstAndConfirmRemovesTheMemo() {
        add("购物", "牛奶");
        AppDriver.tapRow(list, 0);
        Intent request = AppDriver.started(main);
        ModifyMemoActivity edit = AppDriver.launch(request);
        edit.findViewById(R.id.rl_modifymemo_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel keeps the memo in the database. Asking again and confirming deletes it and
        // finishes the screen; once the result is returned, the tab shows its empty placeholder.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertEquals(1, new MemoService(main).getCount());

        edit.findViewById(R.id.rl_modifymemo_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(edit.isFinishing());
        AppDriver.returnResult(main, request, edit);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_empty).getVisibility());
    }
}
