/*
 * An open helper whose create and upgrade hooks are empty. The database it opens gets no tables
 * from this class, and changing the version number only records the new version.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Only declared as a field type (finderitem); it creates no table.
 */
public class Headyorn extends SQLiteOpenHelper {

	public Headyorn(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * An empty upgrade keeps any existing tables and their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
