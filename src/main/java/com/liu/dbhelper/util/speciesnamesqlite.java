/*
 * Keeps one SQLite table named "speciesname", with an integer _id key and VARCHAR columns, in a
 * file whose name and version the caller passes to the only constructor. onCreate builds the table
 * on a new file. onUpgrade drops it and rebuilds it empty when that version rises.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class speciesnamesqlite extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "speciesname";
	public static final int DATABASE_VERSION =1;
	 public static final String ID = "_id";
	 /**
	  * The column shares the table's name, which SQLite allows.
	  */
	 public static final String SPECIESNAME = "speciesname";
	 public static final String LDNAME = "ldname";
	 public static final String JIE = "jie";
	 public static final String MEN = "men";
	 public static final String GANG = "gang";
	 public static final String MU = "mu";
	 public static final String KE = "ke";
	 public static final String SHU = "shu";
	 /**
	  * The value is upper case, but SQLite matches column names without regard to case, so "ldjie"
	  * in a query also finds this column.
	  */
	 public static final String LDJIE = "LDJIE";
	 public static final String FENBU = "fenbu";
	 public static final String DANGER = "danger";
	 public static final String CONTENT = "content";
	 public static final String IMG = "img";
	 public static final String IMG1 = "img1";
	 public static final String STARTIMG = "startimg";
	 public static final String WZID = "wzid";
	//记录本地数据库的版本
		   public  static final String oldversion = "version";   
		//登录时间	
		 public  static final String loginTime  = "logintime";
	public speciesnamesqlite(Context context, String name,
			CursorFactory factory,  int version) {
		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes a repeated create a no-op, and the column order matches the order of
		// the constants above.
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "+DATABASE_NAME+" (" + ID +
				" INTEGER PRIMARY KEY," + SPECIESNAME +
				" VARCHAR," + LDNAME + " VARCHAR," + JIE +
				" VARCHAR," + MEN + " VARCHAR," + GANG +
				" VARCHAR," + MU + " VARCHAR," + KE +
				" VARCHAR," + SHU + " VARCHAR," + LDJIE +
				" VARCHAR," + FENBU + " VARCHAR," + DANGER +
				" VARCHAR," + CONTENT + " VARCHAR," + IMG +
				" VARCHAR," + IMG1 + " VARCHAR," + STARTIMG +
				" VARCHAR," + WZID + " VARCHAR" + ")";
				db.execSQL(CREATE_SQL);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every row is lost on a version rise. The downgrade path is SQLiteOpenHelper's default,
		// which throws.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
		
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	
	
}
