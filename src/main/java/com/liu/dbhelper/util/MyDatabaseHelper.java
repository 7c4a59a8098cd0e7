/*
 * Creates and maintains a local SQLite table of city names and codes. It shows a toast when the
 * table is first built and rebuilds the table empty on any version change.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class MyDatabaseHelper extends SQLiteOpenHelper {
	

	public static final String LOCAL_CITY = "create table Localcityname ("
			+ "id integer primary key autoincrement, "
			+ "citylocal_name text, "
			+"citylocal_code text)";
	/**
	 * Kept only so onCreate can show its toast; Toast.makeText needs a thread with a Looper, so
	 * the first open of the database must happen on such a thread.
	 */
	private Context mContext;
	public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext=context;
	}

	@Override
	public void onCreate(SQLiteDatabase lcdb) {
		lcdb.execSQL(LOCAL_CITY);
		Toast.makeText(mContext, "Create succeeded", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpgrade(SQLiteDatabase lcdb, int oldVersion, int newVersion) {
		// Dropping first deletes every stored city, then onCreate recreates the empty table with
		// the same schema.
		lcdb.execSQL("drop table if exists Localcityname");
		onCreate(lcdb);
	}

}
