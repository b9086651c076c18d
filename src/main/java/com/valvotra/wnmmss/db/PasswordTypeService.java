/*
 * Manages the password categories in pswtypelist, each with an image int, a type name, an
 * isusercreate flag and an add time. Passwords refer to a category by its name, which is why
 * findByName looks types up by typename rather than by id. Most methods open a handle, run one
 * statement and close it. update writes only the image and the name, so isusercreate and addtime
 * keep the values they had when first saved.
 */
package com.valvotra.wnmmss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 密码类型表（主键id, 类型名，图片image,是否是用户自己创建的,创建时间）
 */
public class PasswordTypeService {
	private DBOpenHelper dbOpenHelper;
	public PasswordTypeService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * 保存方法
	 * @param passwordTypeBean
	 */
	public void save(PasswordTypeBean passwordTypeBean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("image", passwordTypeBean.getImage());
		values.put("addtime", passwordTypeBean.getAddtime());
		values.put("typename", passwordTypeBean.getTypename());
		values.put("isusercreate", passwordTypeBean.getIsUserCreate());
		// Unlike update, save writes all four data columns, so this is the only place where
		// isusercreate and addtime are set.
		db.insert("pswtypelist", null, values);
		db.close();
	}
	
	/**
	 * 删除方法
	 * @param id
	 */
	public void delete(Integer id){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Deleting a type leaves in place any pswlist rows whose belongtype holds its name.
		db.delete("pswtypelist", "id=?", new String[]{id.toString()});
		db.close();
	}
	
	/**
	 * 根据id修改方法
	 * @param passwordTypeBean
	 */
	public void update(PasswordTypeBean passwordTypeBean){
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("image", passwordTypeBean.getImage());
		values.put("typename", passwordTypeBean.getTypename());
		// The row is matched by the bean's id. If no row has that id, nothing changes.
		db.update("pswtypelist", values, "id=?", new String[]{passwordTypeBean.getId()+""});
		db.close();
	}
	
	/**
	 * 根据名称查找密码类型
	 * @return
	 */
	public PasswordTypeBean findByName(String typename){
		PasswordTypeBean passwordTypeBean = null;
		SQLiteDatabase sqliteDB = dbOpenHelper.getWritableDatabase();
		// typename has no unique constraint, so when several rows share the name only the first
		// one reached by moveToFirst is used. When there is no match, the method returns null.
		Cursor cursor = sqliteDB.query("pswtypelist", null, "typename=?", new String[]{typename}, null, null, null);
		if(cursor.moveToFirst()){
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("typename"));
			int image = cursor.getInt(cursor.getColumnIndex("image"));
			int isusercreate = cursor.getInt(cursor.getColumnIndex("isusercreate"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			passwordTypeBean = new PasswordTypeBean();
			passwordTypeBean.setId(id);
			passwordTypeBean.setTypename(name);
			passwordTypeBean.setImage(image);
			passwordTypeBean.setIsUserCreate(isusercreate);
			passwordTypeBean.setAddtime(addtime);
		}
		cursor.close();
		
		return passwordTypeBean;
	}
	
	/**
	 * 查询所有的密码类型
	 * @return
	 */
	public ArrayList<PasswordTypeBean> queryAll(){
		ArrayList<PasswordTypeBean> pswtypelist = new ArrayList<PasswordTypeBean>();
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// Rows are sorted by the addtime text in descending order, and isusercreate is read back
		// as the int that was stored.
		Cursor cursor = sqliteDB.query("pswtypelist", null, null, null, null, null, "addtime desc", null);
		while(cursor.moveToNext()){
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int image = cursor.getInt(cursor.getColumnIndex("image"));
			int isusercreate = cursor.getInt(cursor.getColumnIndex("isusercreate"));
			String typename = cursor.getString(cursor.getColumnIndex("typename"));
			String addtime = cursor.getString(cursor.getColumnIndex("addtime"));
			PasswordTypeBean passwordTypeBean = new PasswordTypeBean();
			passwordTypeBean.setId(id);
			passwordTypeBean.setImage(image);
			passwordTypeBean.setIsUserCreate(isusercreate);
			passwordTypeBean.setTypename(typename);
			passwordTypeBean.setAddtime(addtime);
			pswtypelist.add(passwordTypeBean);
		}
		
		cursor.close();
		sqliteDB.close();
		return pswtypelist;
	}
	
	/**
	 * 得到密码类型总数
	 * @return
	 */
	public int getCount(){
		SQLiteDatabase sqliteDB = dbOpenHelper.getReadableDatabase();
		// count(*) always gives one row, so an empty table yields 0.
		Cursor cursor = sqliteDB.query("pswtypelist", new String[]{"count(*)"}, null, null, null, null, null);
		cursor.moveToFirst();
		int i = cursor.getInt(0);
		cursor.close();
		sqliteDB.close();
		return i;
	}
	
	
}
