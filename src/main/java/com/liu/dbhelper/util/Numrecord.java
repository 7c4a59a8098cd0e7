/*
 * Open helper for the numrecord table, which keeps the count in the text column num. A version
 * change drops and recreates the table, so the stored count is lost.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线记录数目(num)。
 */
public class Numrecord extends SQLiteOpenHelper {

	public Numrecord(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// num is VARCHAR, so any arithmetic on it needs a parse first.
		db.execSQL("CREATE TABLE IF NOT EXISTS numrecord (_id INTEGER PRIMARY KEY, num VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS numrecord");
		onCreate(db);
	}
}
