/*
 * Keeps one SQLite table named "personname" with an integer _id key and VARCHAR columns, opened
 * under the file name and version the caller passes. onCreate builds the table on a new file.
 * onUpgrade drops the table and rebuilds it empty when the version rises, and onOpen only defers
 * to the framework.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class personname extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "personname";
	public static final int DATABASE_VERSION =1;
	 public static final String ID = "_id";
	 public static final String UID = "uid";
	 public static final String userName = "username";
	 public static final String PERSONNAME = "personnames";
	 public static final String REALNAME = "real_name";
	 public static final String SIGERNAME = "siger_name";
	 public static final String TELEPH = "teleph";
	 public static final String GTELEPH = "gteleph";
	 public static final String LOCATION = "location";
	 public static final String INTRO = "intro";
	 public static final String BORG = "borg";
	 public static final String WEIBO = "weibo";
	 public static final String EQUIMENT = "equiment";
	 public static final String ENGLISHNAME = "englishname";
	 public static final String QQ = "qq";
	
	/**
	 * DATABASE_VERSION is not read here; the passed version alone decides whether onUpgrade runs.
	 */
	public personname(Context context, String name,
			CursorFactory factory,  int version) {
		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id, declared INTEGER PRIMARY KEY, takes the next rowid when an insert omits it. IF NOT
		// EXISTS turns a repeat run into a no-op.
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+DATABASE_NAME+" (" + ID +
				" INTEGER PRIMARY KEY," + UID +
				" VARCHAR," + userName + " VARCHAR," + PERSONNAME +
				" VARCHAR," + REALNAME + " VARCHAR," + SIGERNAME +
				" VARCHAR," + TELEPH + " VARCHAR," + GTELEPH +
				" VARCHAR," + LOCATION + " VARCHAR," + INTRO +
				" VARCHAR," + BORG + " VARCHAR," + WEIBO +
				" VARCHAR," + EQUIMENT + " VARCHAR," + ENGLISHNAME +
				" VARCHAR," + QQ + " VARCHAR" + ")";
				db.execSQL(CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version rise discards every stored row. Downgrades are not handled here, so
		// SQLiteOpenHelper's default throws.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
