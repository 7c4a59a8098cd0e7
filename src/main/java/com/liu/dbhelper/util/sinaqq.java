/*
 * Open helper for the sinaqq table, which has a text column also named sinaqq. An upgrade drops
 * the table and recreates it empty.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 新浪、QQ 登录标识(sinaqq)。
 */
public class sinaqq extends SQLiteOpenHelper {

	public sinaqq(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column shares the table's name, so queries name it as sinaqq inside table sinaqq.
		db.execSQL("CREATE TABLE IF NOT EXISTS sinaqq (_id INTEGER PRIMARY KEY, sinaqq VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS sinaqq");
		onCreate(db);
	}
}
