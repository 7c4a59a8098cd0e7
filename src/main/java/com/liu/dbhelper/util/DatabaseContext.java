/*
 * A ContextWrapper that moves database files into a fixed directory on external storage. Both
 * openOrCreateDatabase overloads resolve the file through getDatabasePath, so a SQLiteOpenHelper
 * built with this context opens its file there and not in the app's private storage.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Environment;

import java.io.File;

/**
 * 把数据库文件放到SD卡上：Android/data/com.liu.hinature/databases/
 */
public class DatabaseContext extends ContextWrapper {

	public DatabaseContext(Context base) {
		super(base);
	}

	/**
	 * 数据库文件在SD卡上的路径，目录不存在时创建
	 */
	@Override
	public File getDatabasePath(String name) {
		// Resolved again on every call and created when it is missing. The result of mkdirs is not
		// checked, so a failure only shows up when the database is opened.
		File dbDir = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.liu.hinature/databases/");
		if (!dbDir.exists()) {
			dbDir.mkdirs();
		}
		return new File(dbDir, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			CursorFactory factory) {
		// The mode argument is not passed on. The file is opened by its absolute path.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			CursorFactory factory, DatabaseErrorHandler errorHandler) {
		// This overload also passes the error handler through, so the helper's corruption handling
		// still applies.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(),
				factory, errorHandler);
	}
}
