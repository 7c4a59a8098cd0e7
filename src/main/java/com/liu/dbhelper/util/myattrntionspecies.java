/*
 * Keeps one SQLite table named "myattentionspecies" with an integer _id key and VARCHAR columns
 * for the rest, in the same order as the constants are declared. The only constructor takes the
 * file name and version from the caller. On a new file the framework calls onCreate. When the
 * passed version rises, onUpgrade drops the table and rebuilds it empty, and delrecord drops it on
 * demand.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class myattrntionspecies extends SQLiteOpenHelper {
	/**
	 * This names the table only; the file name comes from the constructor argument.
	 */
	public static final String DATABASE_NAME = "myattentionspecies";
	public static final int DATABASE_VERSION = 1;
	public static final String ID = "_id";
	public static final String RECORD_ID = "record_id";
	public static final String CNSNAME = "cnname";
	public static final String LDSNAME = "ldname";
	public static final String JIE = "jie";
	public static final String LDJIE = "ldjie";
	public static final String MEN = "men";
	public static final String LDMEN = "ldmen";
	public static final String KE = "ke";
	public static final String LDKE = "ldke";
	public static final String GANG = "gang";
	public static final String LDGANG = "ldgang";
	public static final String MU = "mu";
	public static final String LDMU = "ldmu";
	public static final String SHU = "shu";
	public static final String LDSHU = "ldshu";
	public static final String DANGER = "danger";
	public static final String CATEGORY = "category";
	public static final String CONTENT = "content";
	public static final String IMG = "img";
	public static final String SPEID = "speid";
	public static final String LOCATION = "location";
	public static final String GUANZHU = "guanzhu";
	public static final String BAK1 = "bak1";
	public static final String BAK2 = "bak2";
	public static final String BAK3 = "bak3";
	public static final String BAK4 = "bak4";
	public static final String BAK5 = "bak5";

	/**
	 * The table name stays fixed whatever file name is passed, so helpers opened on different
	 * files each hold their own copy of this table.
	 */
	public myattrntionspecies(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id as INTEGER PRIMARY KEY is the rowid alias, so inserts that omit it get a fresh
		// integer key. IF NOT EXISTS keeps a repeat call harmless.
		String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + DATABASE_NAME + " (" + ID + " INTEGER PRIMARY KEY,"
				+ RECORD_ID + " VARCHAR, " + CNSNAME + " VARCHAR, " + LDSNAME + " VARCHAR, " + JIE + " VARCHAR, "
				+ LDJIE + " VARCHAR, " + MEN + " VARCHAR, " + LDMEN + " VARCHAR, " + KE + " VARCHAR, " + LDKE
				+ " VARCHAR, " + GANG + " VARCHAR, " + LDGANG + " VARCHAR, " + MU + " VARCHAR, " + LDMU + " VARCHAR, "
				+ SHU + " VARCHAR, " + LDSHU + " VARCHAR, " + DANGER + " VARCHAR, " + CATEGORY + " VARCHAR, "
				+ CONTENT + " VARCHAR, " + IMG + " VARCHAR, " + SPEID + " VARCHAR, " + LOCATION + " VARCHAR, "
				+ GUANZHU + " VARCHAR, " + BAK1 + " VARCHAR, " + BAK2 + " VARCHAR, " + BAK3 + " VARCHAR, " + BAK4
				+ " VARCHAR, " + BAK5 + " VARCHAR" + ")";
		db.execSQL(CREATE_SQL);
	}

	/**
	 * Leaves no table behind, and the helper will not recreate it for the same file version.
	 */
	public void delrecord(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
