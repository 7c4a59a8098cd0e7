/*
 * Keeps one SQLite table of records named "welcomerecord", which is also the database file name
 * when the one-argument constructor is used. The framework calls onCreate to build the table on a
 * new file, onUpgrade to drop and rebuild it when the requested version is higher, and onOpen on
 * each open; delrecord drops the table on demand. Every column except the integer key is declared
 * VARCHAR, so SQLite gives them text affinity and numbers written into them are stored as text.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SdCardDBHelper1 extends SQLiteOpenHelper {
	public static final String TAG = "SdCardDBHelper";

	/**
	 * Not final: a new value set before construction changes the file name the one-argument
	 * constructor opens. A new value set after a helper is built changes the table name that
	 * helper's later onCreate, onUpgrade and delrecord use, but not the file it already points at.
	 */
	public static String DATABASE_NAME = "welcomerecord";
	public static int DATABASE_VERSION = 1;
			public static final String ID = "_id";
			public static final String RECORD_ID = "record_id";
			public static final String CTIME = "ctime";
			public static final String UID = "uid";
			public static final String REALNAME = "real_name";
			public static final String CONTENT = "content";
			public static final String LOCATION = "location";
			public static final String SPECIESNAME = "species_name";
			public static final String ISIMG = "is_img";
			public static final String HITS = "hits";
			public static final String RTIME = "rtime";
			public static final String ISAUDIT = "is_audit";
			public static final String ISAUTO = "is_auto";
			public static final String COORDINATEX = "coordinate_x";
			public static final String COORDINATEY = "coordinate_y";
			public static final String ISAREA = "is_area";
			public static final String ISAREA_NAME = "is_areaname";
			public static final String ISAREA_ID = "is_areaid";
			public static final String ENV = "env";
			public static final String NUMS = "nums";
			public static final String SPECIESCODE = "species_code";
			public static final String RESERVENAME = "reserve_name";
			public static final String RESERVEID = "reserve_id";
			public static final String ISUPLOAD = "is_upload";
			public static final String CAI = "cai";
			public static final String GUANZHU = "guanzhu";
			public static final String JIANDING = "jianding";
			public static final String JIANDINGNUM = "jiandingnum";
			public static final String RECORDNUM = "recordnum";
			public static final String DING = "ding";
			public static final String BAK1 = "bak1";
			public static final String BAK2 = "bak2";
			public static final String BAK3 = "bak3";
			public static final String BAK4 = "bak4";
			public static final String BAK5 = "bak5";
			public static final String ENVNAME = "env_name";
	/**
	 * The caller picks the file name and version here, but the table inside is still named by
	 * DATABASE_NAME.
	 */
	public SdCardDBHelper1(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SdCardDBHelper1(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id as INTEGER PRIMARY KEY is an alias for the SQLite rowid, so an insert that leaves it
		// null gets the next integer key. IF NOT EXISTS makes a run against a file that already
		// has the table a no-op.
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + DATABASE_NAME
				+ " (" + 
					ID + " INTEGER PRIMARY KEY," +
					RECORD_ID + " VARCHAR, " +
					CTIME + " VARCHAR, " +
					UID + " VARCHAR, " +
					REALNAME + " VARCHAR, " +
					CONTENT + " VARCHAR, " +
					LOCATION + " VARCHAR, " +
					SPECIESNAME + " VARCHAR, " +
					ISIMG + " VARCHAR, " +
					HITS + " VARCHAR, " +
					RTIME + " VARCHAR, " +
					ISAUDIT + " VARCHAR, " +
					ISAUTO + " VARCHAR, " +
					COORDINATEX + " VARCHAR, " +
					COORDINATEY + " VARCHAR, " +
					ISAREA + " VARCHAR, " +
					ISAREA_NAME + " VARCHAR, " +
					ISAREA_ID + " VARCHAR, " +
					ENV + " VARCHAR, " +
					NUMS + " VARCHAR, " +
					SPECIESCODE + " VARCHAR, " +
					RESERVENAME + " VARCHAR, " +
					RESERVEID + " VARCHAR, " +
					ISUPLOAD + " VARCHAR, " +
					CAI + " VARCHAR, " +
					GUANZHU + " VARCHAR, " +
					JIANDING + " VARCHAR, " +
					JIANDINGNUM + " VARCHAR, " +
					RECORDNUM + " VARCHAR, " +
					DING + " VARCHAR, " +
					BAK1 + " VARCHAR, " +
					BAK2 + " VARCHAR, " +
					BAK3 + " VARCHAR, " +
					BAK4 + " VARCHAR, " +
					BAK5 + " VARCHAR, " +
					ENVNAME + " VARCHAR" +
					")";
		Log.e(TAG, "开始创建数据库表");
		// A failed CREATE is logged and rethrown, so the framework does not store the new version
		// and onCreate runs again on the next open of this file.
		try {
			db.execSQL(CREATE_SQL);
			Log.e(TAG, "创建离线所需数据库表成功");
		} catch (SQLException se) {
			se.printStackTrace();
			Log.e(TAG, "创建离线所需数据库表失败");
			throw se;
		}

	}

	/**
	 * Drops the table and all its rows without recreating it. The framework does not call onCreate
	 * again for an existing file at the same version, so reads and writes on the table fail until
	 * it is rebuilt.
	 */
	public void delrecord (SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Any rise in version discards every stored row, because the table is dropped and rebuilt
		// empty with the current schema. A lower version is not handled here, so
		// SQLiteOpenHelper's default downgrade throws.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}


	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
