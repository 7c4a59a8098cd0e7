/*
 * Open helper for the qqissession table, which holds uid and username as text. An upgrade drops
 * the table and builds it again through onCreate, losing the stored rows.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * QQ 登录的 uid 和账号(username)。
 */
public class qqissession extends SQLiteOpenHelper {

	public qqissession(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No unique constraint is set on uid or username, so inserting the same account twice
		// gives two rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS qqissession (_id INTEGER PRIMARY KEY, uid VARCHAR, username VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS qqissession");
		onCreate(db);
	}
}
