/*
 * Creates the dt_species table in the hinatural database and inserts species rows into it. The
 * constructor opens the writable database at once, which runs onCreate on first use and stores the
 * handle that insertData writes through. Column names are held in the private string fields, and
 * the CREATE statement is built from them. The column used is therefore the field's value, not the
 * field's name.
 */
package com.liu.dbhelper.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PgSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Assigned once in the constructor, so every insert shares this one connection.
	 */
	private SQLiteDatabase mDatabase;
	private String table_name = "dt_species";
	private String table_id = "id";// 主键id 编号
	private String cnname = "cnname";// 中文名
	private String ldname = "ldname";// 老的名称
	private String jie = "jie";// 界
	private String men = "men";// 门
	private String gang = "gang";// 纲
	private String mu = "mu";// 目
	private String ke = "ke";// 科
	private String shu = "shu";// 属
	private String danger = "danger";// 危险级别
	private String category = "category";// 类别
	private String ldjie = "ldjie";// 老的-界
	private String ldmen = "ldmen";// 老的-门
	private String ldgang = "ldgang";// 老的-纲
	private String ldmu = "ldmu";// 老的-目
	private String ldke = "ldke";// 老的-科
	private String ldshu = "ldshu";// 老的-属
	private String img = "img";// 物种图片地址
	private String content = "content";// 内容
	private String pinyin = "pinyin";// 拼音
	private String hits = "hits";// 点击量
	private String status = "status";// 状态
	private String description = "description";// 描述
	private String mx = "mx";
	private String code = "code";// 编号
	/**
	 * The column created is named by this value, "destribution", so ContentValues keys must use
	 * that spelling.
	 */
	private String distribution = "destribution";// 分布
	private String recommend_time = "recommend_time";// 推荐开始的时间
	private String recommend_reason = "recommend_reason";// 推荐理由
	private String operate_time = "operate_time";// 最后一次操作的时间
	private String operate_uid = "operate_uid";// 最后一次操作的人id
	private String protect = "protect";// 保护级别
	private String yc_layer = "yc_layer";// 保存数据层级id
	private String zuozhe = "zuozhe";// 作者
	private String szm = "szm";// 首字母

	public PgSQLiteOpenHelper(Context context) {
		super(context, "hinatural", null, 1);
		mDatabase = getWritableDatabase();
	}

	public void onCreate(SQLiteDatabase db) {
		// Of the 34 columns, only id, cnname, code and protect get declared types; the rest are
		// typeless, so SQLite keeps each value with the type it was given. cnname, code and
		// protect are also NOT NULL.
		String sql = "create table " + table_name + "(" + table_id
				+ " integer primary key, " + cnname + " text not null, "
				+ ldname + "," + jie + "," + men + "," + gang + "," + mu + ","
				+ ke + "," + shu + "," + danger + "," + category + ","
				+ ldjie + "," + ldmen + "," + ldgang + "," + ldmu + ","
				+ ldke + "," + ldshu + "," + img + "," + content + ","
				+ pinyin + "," + hits + "," + status + "," + description + ","
				+ mx + "," + code + " text not null, " + distribution + ","
				+ recommend_time + "," + recommend_reason + "," + operate_time + ","
				+ operate_uid + "," + protect + " text not null, " + yc_layer
				+ "," + zuozhe + "," + szm + ")";
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * 添加物种数据
	 * 
	 * @param cv
	 *            键值对
	 * @return 插入成功返回 true
	 */
	public boolean insertData(ContentValues cv) {
		// insert returns the new row id, or -1 on error; e.g. ContentValues without "code" breaks
		// the NOT NULL rule, gives -1 and so false. When id is omitted, SQLite assigns the next
		// integer key.
		return mDatabase.insert(table_name, null, cv) > 0;
	}

}
