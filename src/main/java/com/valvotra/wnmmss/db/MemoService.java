/*
 * Saves, edits, deletes and lists memo rows in the memolist table of the shared database. Every
 * method gets a database handle from the helper, runs one operation and closes the handle before
 * returning. No connection is kept between calls, so the methods can be called in any order.
 */
package com.valvotra.wnmmss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 日常备忘录表（主键id, 标题title,记录内容content,发表时间addtime）
 */
public class MemoService {
	private DBOpenHelper dbOpenHelper;
	public MemoService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * 保存方法
	 * @param memoBean
	 */
	public void save(MemoBean memoBean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", memoBean.getTitle());
		values.put("content", memoBean.getContent());
		values.put("addtime", memoBean.getAddtime());
		// The id column is filled by autoincrement, and the new id is not written back into
		// memoBean.
		db.insert("memolist", null, values);
		db.close();
	}
	
	/**
	 * 删除方法
	 * @param id
	 */
	public void delete(Integer id){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The id is turned into text with toString, so it must not be null. An id that matches no
		// row deletes nothing.
		db.delete("memolist", "id=?", new String[]{id.toString()});
		db.close();
	}
	
	/**
	 * 根据id修改方法
	 * @param memoBean
	 */
	public void update(MemoBean memoBean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", memoBean.getTitle());
		values.put("content", memoBean.getContent());
		values.put("addtime", memoBean.getAddtime());
		// All three data columns are overwritten, addtime included, so the caller must pass a
		// fully filled bean. The row is chosen by its id.
		db.update("memolist", values, "id=?", new String[]{memoBean.getId()+""});
		db.close();
	}
	
	/**
	 * 查询记录
	 * @return
	 */
	public ArrayList<MemoBean> queryAll(){
		ArrayList<MemoBean> memolist = new ArrayList<MemoBean>();
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// Rows come back sorted by the addtime text in descending order. With no rows the loop
		// never runs and an empty list is returned.
		Cursor cursor = sqliteDB.query("memolist", null, null, null, null, null, "addtime desc", null);
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			MemoBean memoBean = new MemoBean();
			memoBean.setId(id);
			memoBean.setTitle(title);
			memoBean.setContent(content);
			memoBean.setAddtime(addtime);
			memolist.add(memoBean);
		}
		
		cursor.close();
		sqliteDB.close();
		return memolist;
	}
	
	/**
	 * 得到记录总条数
	 * @return
	 */
	public int getCount(){
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
		// 0.
		Cursor cursor = sqliteDB.query("memolist", new String[]{"count(*)"}, null, null, null, null, null);
		cursor.moveToFirst();
		int i = cursor.getInt(0);
		cursor.close();
		sqliteDB.close();
		return i;
	}
	
	
}
