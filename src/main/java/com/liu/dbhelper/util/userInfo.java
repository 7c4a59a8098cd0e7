/*
 * Open helper for the userinfo table. Login1.loginsuccess opens it by the name "userinfo" at
 * version 1 and stores one row per email with its last login time.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已登录的账号(username)和登录时间(logintime, yyyy-MM-dd HH:mm:ss)；有记录时启动后自动登录。
 */
public class userInfo extends SQLiteOpenHelper {

	public userInfo(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Login1 keys username by the email from the login response, not by the typed account, and
		// overwrites logintime on each login.
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (_id INTEGER PRIMARY KEY, username VARCHAR, logintime VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS userinfo");
		onCreate(db);
	}
}
