/*
 * Open helper for the recordSetting table with one integer column, auto. A version change drops
 * the table and recreates it through onCreate, losing the saved setting.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 记录设置：auto，首次进入设置时写入 1。
 */
public class recordSetting extends SQLiteOpenHelper {

	public recordSetting(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creating the table writes no row, so until something inserts one, a query finds nothing.
		db.execSQL("CREATE TABLE IF NOT EXISTS recordSetting (_id INTEGER PRIMARY KEY, auto INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS recordSetting");
		onCreate(db);
	}
}
