/*
 * Open helper for the updownrecord table with one text column, updownnum. Raising the version
 * drops the table and recreates it empty.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线记录上传标识：updownnum 为 "true" 时列表重新加载。
 */
public class updownrecord extends SQLiteOpenHelper {

	public updownrecord(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// updownnum is text, so a reader compares it with the string "true".
		db.execSQL("CREATE TABLE IF NOT EXISTS updownrecord (_id INTEGER PRIMARY KEY, updownnum VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS updownrecord");
		onCreate(db);
	}
}
