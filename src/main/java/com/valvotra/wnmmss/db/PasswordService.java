/*
 * Keeps password entries in the pswlist table. Each row has a display name, the name of the type
 * it belongs to, an account, the password and a remark. Writes go through save, update and delete.
 * Reads build PasswordBean lists, either for one type through query or for all rows through
 * queryAll, and both put the newest addtime first. Every method opens its own handle from the
 * helper and closes it before returning, so calls share nothing but the database file.
 */
package com.valvotra.wnmmss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 密码表（主键id, 密码名称name，从属类型belongtype，账号account,密码psw,备注remark,添加时间）
 */
public class PasswordService {
	private DBOpenHelper dbOpenHelper;

	public PasswordService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * 保存方法
	 * @param passwordBean
	 */
	public void save(PasswordBean passwordBean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", passwordBean.getName());
		values.put("belongtype", passwordBean.getBelongtype());
		values.put("account", passwordBean.getAccount());
		values.put("psw", passwordBean.getPsw());
		values.put("remark", passwordBean.getRemark());
		values.put("addtime", passwordBean.getAddtime());
		// The id is assigned by autoincrement and is not copied back into passwordBean.
		db.insert("pswlist", null, values);
		db.close();
	}
	
	/**
	 * 删除方法
	 * @param id
	 */
	public void delete(Integer id){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Calling toString on id means it must be non-null. An id with no matching row leaves the
		// table unchanged.
		db.delete("pswlist", "id=?", new String[]{id.toString()});
		db.close();
	}
	
	/**
	 * 根据id修改方法
	 * @param passwordBean
	 */
	public void update(PasswordBean passwordBean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", passwordBean.getName());
		values.put("belongtype", passwordBean.getBelongtype());
		values.put("account", passwordBean.getAccount());
		values.put("psw", passwordBean.getPsw());
		values.put("remark", passwordBean.getRemark());
		values.put("addtime", passwordBean.getAddtime());
		// Every column except id is written from the bean, so the bean must also carry the current
		// values of fields the caller does not mean to change. The row is matched by getId.
		db.update("pswlist", values, "id=?", new String[]{passwordBean.getId()+""});
		db.close();
	}
	
	/**
	 * 根据类型获取密码列表
	 * @return
	 */
	public ArrayList<PasswordBean> query(String typename){
		ArrayList<PasswordBean> pswlist = new ArrayList<PasswordBean>();
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// belongtype holds the type's name as text, not its id, so this matches rows whose stored
		// name equals typename exactly. Renaming a type in pswtypelist does not change belongtype
		// here.
		Cursor cursor = sqliteDB.query("pswlist", null, "belongtype=?", new String[]{typename}, null, null, "addtime desc", null);
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String belongtype = cursor.getString(cursor.getColumnIndex("belongtype"));
			String account = cursor.getString(cursor.getColumnIndex("account"));
			String psw = cursor.getString(cursor.getColumnIndex("psw"));
			String remark = cursor.getString(cursor.getColumnIndex("remark"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			PasswordBean passwordBean = new PasswordBean();
			passwordBean.setId(id);
			passwordBean.setName(name);
			passwordBean.setBelongtype(belongtype);
			passwordBean.setAccount(account);
			passwordBean.setPsw(psw);
			passwordBean.setRemark(remark);
			passwordBean.setAddtime(addtime);
			pswlist.add(passwordBean);
		}
		
		cursor.close();
		sqliteDB.close();
		return pswlist;
	}
	
	/**
	 * 查询所有的密码列表
	 * @return
	 */
	public ArrayList<PasswordBean> queryAll(){
		ArrayList<PasswordBean> pswlist = new ArrayList<PasswordBean>();
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// This uses the same row-to-bean mapping as query but has no where clause, so every
		// password row of every type is returned, ordered by the addtime text in descending order.
		Cursor cursor = sqliteDB.query("pswlist", null, null, null, null, null, "addtime desc", null);
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String belongtype = cursor.getString(cursor.getColumnIndex("belongtype"));
			String account = cursor.getString(cursor.getColumnIndex("account"));
			String psw = cursor.getString(cursor.getColumnIndex("psw"));
			String remark = cursor.getString(cursor.getColumnIndex("remark"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			PasswordBean passwordBean = new PasswordBean();
			passwordBean.setId(id);
			passwordBean.setName(name);
			passwordBean.setBelongtype(belongtype);
			passwordBean.setAccount(account);
			passwordBean.setPsw(psw);
			passwordBean.setRemark(remark);
			passwordBean.setAddtime(addtime);
			pswlist.add(passwordBean);
		}
		
		cursor.close();
		sqliteDB.close();
		return pswlist;
	}
	
	/**
	 * 获取密码记录总数
	 * @return
	 */
	public int getCount(){
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// The count(*) aggregate returns one row even for an empty table, so reading column 0
		// after moveToFirst gives 0 rather than failing.
		Cursor cursor = sqliteDB.query("pswlist", new String[]{"count(*)"}, null, null, null, null, null);
		cursor.moveToFirst();
		int i = cursor.getInt(0);
		cursor.close();
		sqliteDB.close();
		return i;
	}
	
	
}
