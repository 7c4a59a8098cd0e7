/*
 * Defines a SQLiteOpenHelper whose single table, named "record", holds 29 text columns per record:
 * the same layout as Record plus bak4 and bak5. The caller supplies the file name, cursor factory
 * and version, and DATABASE_NAME is used as the table name. onCreate builds the table, onUpgrade
 * drops and rebuilds it, and delrecord only drops it. Callers use the column constants for queries
 * and ContentValues.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Recorder extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "record";
	public static final int DATABASE_VERSION = 1;
	// 表结构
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
	public static final String ENV = "env";
	public static final String NUMS = "nums";
	public static final String SPECIESCODE = "species_code";
	public static final String RESERVENAME = "reserve_name";
	public static final String RESERVEID = "reserve_id";
	public static final String ISUPLOAD = "is_upload";
	public static final String GUANZHU = "guanzhu";
	public static final String BAK1 = "bak1";
	public static final String BAK2 = "bak2";
	public static final String BAK3 = "bak3";
	public static final String BAK4 = "bak4";
	public static final String BAK5 = "bak5";
	public static final String ENVNAME = "env_name";

	public Recorder(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 创建一个表
	 */
	public void onCreate(SQLiteDatabase db) {
		// All columns but _id are VARCHAR, so numeric values are stored and compared as text. Both
		// this helper and Record use CREATE TABLE IF NOT EXISTS on "record", so if both open the
		// same file, whichever runs first fixes the columns, and bak4 or bak5 may then be missing.
		String create_sql = "CREATE TABLE IF NOT EXISTS "
				+ DATABASE_NAME
				+ " ("
				+ ID
				+ " INTEGER PRIMARY KEY,"
				+ RECORD_ID
				+ " VARCHAR, "
				+ CTIME
				+ " VARCHAR, "
				+ UID
				+ " VARCHAR, "
				+ REALNAME
				+ " VARCHAR, "
				+ CONTENT
				+ " VARCHAR, "
				+ LOCATION
				+ " VARCHAR, "
				+ SPECIESNAME
				+ " VARCHAR, "
				+ ISIMG
				+ " VARCHAR, "
				+ HITS
				+ " VARCHAR, "
				+ RTIME
				+ " VARCHAR, "
				+ ISAUDIT
				+ " VARCHAR, "
				+ ISAUTO
				+ " VARCHAR, "
				+ COORDINATEX
				+ " VARCHAR, "
				+ COORDINATEY
				+ " VARCHAR, "
				+ ISAREA
				+ " VARCHAR, "
				+ ENV
				+ " VARCHAR, "
				+ NUMS
				+ " VARCHAR, "
				+ SPECIESCODE
				+ " VARCHAR, "
				+ RESERVENAME
				+ " VARCHAR, "
				+ RESERVEID
				+ " VARCHAR, "
				+ ISUPLOAD
				+ " VARCHAR, "
				+ GUANZHU
				+ " VARCHAR, "
				+ BAK1
				+ " VARCHAR, "
				+ BAK2
				+ " VARCHAR, "
				+ BAK3
				+ " VARCHAR, "
				+ BAK4
				+ " VARCHAR, "
				+ BAK5
				+ " VARCHAR, "
				+ ENVNAME + " VARCHAR)";
		db.execSQL(create_sql);
	}

	/**
	 * Drops the table without rebuilding it; the stored version stays the same, so onCreate is not
	 * rerun automatically and inserts fail until it is called again.
	 */
	public void delrecord(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}

	/**
	 * 删除并重新创建表
	 */
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		// Called when the constructor's version exceeds the stored one, e.g. 1 to 2; every row is
		// deleted before onCreate rebuilds the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	/**
	 * 打开数据库
	 */
	public void onOpen(SQLiteDatabase db) {
		// Only delegates to the base class, so opening behaves as in SQLiteOpenHelper.
		super.onOpen(db);
	}
}
