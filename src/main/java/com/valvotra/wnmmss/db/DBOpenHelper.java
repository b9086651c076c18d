/*
 * Opens the local SQLite file password.db and, the first time that file is created, builds three
 * tables: password types, password entries and memos. Each service class in this package makes its
 * own instance of this helper, so all of them read and write the same file.
 */
package com.valvotra.wnmmss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		super(context, "password.db", null, 1);
		//数据库操作时使用的上下文环境
		//数据库文件名称
		//null 设计给程序员自己 封装游标
		//版本号 1
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//在第一次创建数据库的时候 调用改方法
		db.execSQL("CREATE TABLE pswtypelist(id integer primary key autoincrement, image integer, typename varchar, isusercreate integer,addtime varchar)");
		db.execSQL("CREATE TABLE pswlist(id integer primary key autoincrement, name varchar, belongtype varchar, account varchar, psw varchar, remark varchar, addtime varchar)");
		db.execSQL("CREATE TABLE memolist(id integer primary key autoincrement, title varchar,content varchar,addtime varchar)");
	}

	/**
	 * The body is empty, so raising the version above 1 leaves the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//版本号与数据库中的版本号不一致时 调用改方法
	}
}
