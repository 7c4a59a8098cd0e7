/*
 * Keeps one SQLite table with the same columns as the welcome-record helper, using
 * "communityrecord" as both the file name and the table name for the one-argument constructor. The
 * framework runs onCreate on a new file and onUpgrade when the requested version rises; onUpgrade
 * drops the table and rebuilds it empty. delrecord drops the table on demand.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class communityrecord extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "communityrecord";
	/**
	 * Not read by either constructor. The one-argument constructor opens with the private VERSION,
	 * so raising only this value leaves the opened version unchanged.
	 */
	public static final int DATABASE_VERSION = 1;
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
	private static final int VERSION = 1;

	/**
	 * The table name stays DATABASE_NAME whatever file name is passed.
	 */
	public communityrecord(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public communityrecord(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failing CREATE is not caught here. The SQLException reaches the caller of
		// getWritableDatabase or getReadableDatabase, and the framework skips storing the version,
		// so onCreate runs again on the next open. _id is the rowid alias and is filled in
		// automatically when an insert omits it.
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + DATABASE_NAME + " (" + ID + " INTEGER PRIMARY KEY,"
				+ RECORD_ID + " VARCHAR, " + CTIME + " VARCHAR, " + UID + " VARCHAR, " + REALNAME + " VARCHAR, "
				+ CONTENT + " VARCHAR, " + LOCATION + " VARCHAR, " + SPECIESNAME + " VARCHAR, " + ISIMG + " VARCHAR, "
				+ HITS + " VARCHAR, " + RTIME + " VARCHAR, " + ISAUDIT + " VARCHAR, " + ISAUTO + " VARCHAR, "
				+ COORDINATEX + " VARCHAR, " + COORDINATEY + " VARCHAR, " + ISAREA + " VARCHAR, " + ISAREA_NAME
				+ " VARCHAR, " + ISAREA_ID + " VARCHAR, " + ENV + " VARCHAR, " + NUMS + " VARCHAR, " + SPECIESCODE
				+ " VARCHAR, " + RESERVENAME + " VARCHAR, " + RESERVEID + " VARCHAR, " + ISUPLOAD + " VARCHAR, "
				+ CAI + " VARCHAR, " + GUANZHU + " VARCHAR, " + JIANDING + " VARCHAR, " + JIANDINGNUM + " VARCHAR, "
				+ RECORDNUM + " VARCHAR, " + DING + " VARCHAR, " + BAK1 + " VARCHAR, " + BAK2 + " VARCHAR, " + BAK3
				+ " VARCHAR, " + BAK4 + " VARCHAR, " + BAK5 + " VARCHAR, " + ENVNAME + " VARCHAR" + ")";
		db.execSQL(CREATE_SQL);
	}

	/**
	 * Drops the table without rebuilding it. Since the file keeps its version, onCreate is not
	 * called again and the table stays absent until it is recreated.
	 */
	public void delrecord(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every row is lost on any version rise; downgrades fall to SQLiteOpenHelper's default,
		// which throws.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
