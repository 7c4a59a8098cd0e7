/*
 * Reads species names from a prepackaged SQLite database that SQLiteAssetHelper copies from the
 * app's assets on first open. Each query method opens the database for reading, builds a query on
 * the wuzhong table with SQLiteQueryBuilder, and returns the cursor to the caller. Three of the
 * methods move the cursor to the first row before returning it. Only getCurtent filters, matching
 * one Chinese name.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MySQLiteHelper extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "wuzhong";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * 查询全部物种的中文名
	 */
	public Cursor getProvinces(){
		SQLiteDatabase db=getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = {"cnname"};
		String sqlTables = "wuzhong";
		String[] sArgs=new String[]{};		
		qb.setTables(sqlTables);
		// A null selection adds no WHERE clause, so every row comes back; on an empty table
		// moveToFirst returns false, so callers should check getCount before reading a column.
		Cursor c=qb.query(db, sqlSelect, null, sArgs, null, null, null);
		c.moveToFirst();
		db.close();
		return c;
	}
	/**
	 * 查询全部物种的id、中文名和旧名称
	 */
	public Cursor getgProvinces(){
		SQLiteDatabase db=getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = {"id","cnname","ldname"};
		String sqlTables = "wuzhong";
		String[] sArgs=new String[]{};		
		qb.setTables(sqlTables);
		Cursor c=qb.query(db, sqlSelect, null, sArgs, null, null, null);
		c.moveToFirst();
		db.close();
		return c;
	}
	/**
	 * 查询当前物种的信息
	 * @param cnName 物种中文名
	 */
	public Cursor getCurtent(String cnName){
		SQLiteDatabase db=getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = {"cnname"};
		String sqlTables = "wuzhong";
		qb.setTables(sqlTables);		
		// The name is bound to the ? placeholder rather than spliced into the SQL, so quotes in it
		// cannot change the statement; the match is exact, e.g. a name with a trailing space finds
		// nothing.
		Cursor c=qb.query(db, sqlSelect, "cnname=?", new String[]{cnName},null, null, null);
		// Unlike the other methods, this one leaves the cursor unmoved, so callers must call
		// moveToFirst or moveToNext before reading a column.
		c.getCount();
		db.close();
		return c;
	}	
	/**
	 * 查询全部物种的中文名，province 未使用
	 */
	public Cursor getCities(String province){
		SQLiteDatabase db=getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = {"cnname"};
		String[] sArgs=new String[]{};
		String sqlTables = "wuzhong";
		qb.setTables(sqlTables);		
		Cursor c=qb.query(db, sqlSelect,  null, sArgs, null, null, null);
		c.moveToFirst();
		db.close();
		return c;
	}

}
