/*
 * Keeps one SQLite table named "myattentionproground" whose columns are all VARCHAR apart from the
 * integer _id key. Callers must supply the file name and version through the only constructor. The
 * framework then runs onCreate on a new file, and runs onUpgrade, which drops and rebuilds the
 * table empty, when the version is higher.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class myattentionproground extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "myattentionproground";
	public static final int DATABASE_VERSION = 1;
	public static final String ID = "_id";
	public static final String RECORD_ID = "record_id";
	public static final String GROID = "groid";
	public static final String PRONAME = "cnname";
	public static final String AREA = "area";
	public static final String TYPE = "type";
	public static final String LEVEL = "level";
	public static final String BTIME = "btime";
	public static final String DEPARMENT = "deparment";
	public static final String LOCATIONDIVISION = "locationdivision";
	public static final String PROCONTENT = "procontent";
	public static final String MAJOROBJECT = "majorobject";
	public static final String IMG = "img";
	public static final String GUANZHU = "guanzhu";
	public static final String BAK1 = "bak1";
	public static final String BAK2 = "bak2";
	public static final String BAK3 = "bak3";
	public static final String BAK4 = "bak4";
	public static final String BAK5 = "bak5";
	public static final String PTYPE = "ptype_name";
	public static final String HOTAREA = "hotarea_name";
	public static final String LDNAME = "ldname";

	/**
	 * The version passed here, not DATABASE_VERSION, decides when onUpgrade runs. The table name
	 * stays fixed whatever file name is given.
	 */
	public myattentionproground(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order differs from declaration order: bak5 comes last, after ptype_name,
		// hotarea_name and ldname. Code reading SELECT * results by position must follow this
		// order, not the order of the constants.
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + DATABASE_NAME + " (" + ID + " INTEGER PRIMARY KEY,"
				+ RECORD_ID + " VARCHAR, " + GROID + " VARCHAR, " + PRONAME + " VARCHAR, " + AREA + " VARCHAR, " + TYPE
				+ " VARCHAR, " + LEVEL + " VARCHAR, " + BTIME + " VARCHAR, " + DEPARMENT + " VARCHAR, "
				+ LOCATIONDIVISION + " VARCHAR, " + PROCONTENT + " VARCHAR, " + MAJOROBJECT + " VARCHAR, " + IMG
				+ " VARCHAR, " + GUANZHU + " VARCHAR, " + BAK1 + " VARCHAR, " + BAK2 + " VARCHAR, " + BAK3
				+ " VARCHAR, " + BAK4 + " VARCHAR, " + PTYPE + " VARCHAR, " + HOTAREA + " VARCHAR, " + LDNAME
				+ " VARCHAR, " + BAK5 + " VARCHAR" + ")";
		db.execSQL(CREATE_SQL);
	}

	/**
	 * Drops the table without rebuilding it; onCreate does not run again for this file at the same
	 * version.
	 */
	public void delrecord(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All stored rows are discarded on any version rise.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
