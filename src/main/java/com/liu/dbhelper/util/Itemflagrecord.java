/*
 * Open helper for the itemflagrecord table, which has one text column, flag. Upgrading drops the
 * table and recreates it, so every stored flag is lost.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 点赞评论等变更标识：flag 为 "true" 时列表重新加载。
 */
public class Itemflagrecord extends SQLiteOpenHelper {

	public Itemflagrecord(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// flag is text, so a reader has to compare it with the string "true" rather than read a
		// boolean.
		db.execSQL("CREATE TABLE IF NOT EXISTS itemflagrecord (_id INTEGER PRIMARY KEY, flag VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS itemflagrecord");
		// Recreated through onCreate so the schema is defined in one place.
		onCreate(db);
	}
}
