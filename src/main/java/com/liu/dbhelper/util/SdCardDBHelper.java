/*
 * Manages an offline SQLite table of user records, one row per record, including its sync and
 * identification state. DATABASE_NAME names both the table and, with the one-argument constructor,
 * the database file. onCreate builds the 36-column table and logs each step. onUpgrade drops and
 * rebuilds the table, while delrecord only drops it. The public column constants are the names
 * callers must use in ContentValues and queries.
 */
package com.liu.dbhelper.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SdCardDBHelper extends SQLiteOpenHelper {

    //数据库名，同时用作表名
    public static String DATABASE_NAME = "selfoffline";


    //数据库的版本号
    public static int DATABASE_VERSION = 1;

    public static final String TAG = "SdCardDBHelper";

    // 表结构
    public static final String ID = "_id";
    //自生成条目ID
    public static final String RECORD_ID = "record_id";
    //由记录拍摄时间生成
    public static final String CTIME = "ctime";
    //当前用户的UID
    public static final String UID = "uid";
    //自然名用户名
    public static final String REALNAME = "real_name";
    //记录内容描述
    public static final String CONTENT = "content";
    //记录时的位置描述
    public static final String LOCATION = "location";
    //记录拍摄的物种名，由数据表中查到的名字或自己输入
    public static final String SPECIESNAME = "species_name";
    //条目是否有图片
    public static final String ISIMG = "is_img";
    //浏览点击量
    public static final String HITS = "hits";
    //记录图片改在时间，服务端同步用
    public static final String RTIME = "rtime";
    //是否进入后台审核
    public static final String ISAUDIT = "is_audit";
    //时别设备自动识别产生的
    public static final String ISAUTO = "is_auto";
    //百度坐标x坐标
    public static final String COORDINATEX = "coordinate_x";
    //百度坐标y坐标
    public static final String COORDINATEY = "coordinate_y";
    //选择的区域或县名
    public static final String ISAREA = "is_area";
    //生态环境的数据表名
    public static final String ENV = "env";
    //数量
    public static final String NUMS = "nums";
    //物种编号
    public static final String SPECIESCODE = "species_code";
    //自然保护区名称
    public static final String RESERVENAME = "reserve_name";
    //自然保护区ID
    public static final String RESERVEID = "reserve_id";
    //是否已经同步到服务端
    public static final String ISUPLOAD = "is_upload";
    /**
     * Stored between is_upload and guanzhu, at index 24 in a full-row cursor.
     */
    public static final String CAI = "cai";
    //物种是否在关注列表
    public static final String GUANZHU = "guanzhu";
    //存储鉴定信息
    public static final String JIANDING = "jianding";
    //存储鉴定数量
    public static final String JIANDINGNUM = "jiandingnum";
    //存储相关的记录数目
    public static final String RECORDNUM = "recordnum";
    //记录被顶数目
    public static final String DING = "ding";
    //备用字段
    public static final String BAK1 = "bak1";
    public static final String BAK2 = "bak2";
    public static final String BAK3 = "bak3";
    public static final String BAK4 = "bak4";
    public static final String BAK5 = "bak5";
    //生态环境名称
    public static final String ENVNAME = "env_name";
    //选择的区域或县的名称
    public static final String ISAREA_NAME = "is_areaname";
    //选择的区域或县的ID，区号等
    public static final String ISAREA_ID = "is_areaid";


    /**
     * DATABASE_NAME and DATABASE_VERSION are read when this runs; both are non-final, so
     * reassigning them beforehand changes the file opened, the table name in every statement and
     * the version that decides whether onUpgrade runs.
     */
    public SdCardDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * The caller picks the file and version, but the table inside is still named by DATABASE_NAME,
     * e.g. a file named "x.db" holds a table named "selfoffline".
     */
    public SdCardDBHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // 在数据库第一次生成的时候会调用这个方法，一般我们在这个方法里边生成数据库表。
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here, not declaration order, fixes cursor indexes: is_areaname and
        // is_areaid follow is_area at indexes 16 and 17, and env_name is last at 35. Every column
        // but _id is VARCHAR, so nums, hits or jiandingnum compare as text, e.g. "10" before "9",
        // and _id as INTEGER PRIMARY KEY is assigned automatically when omitted.
        String create_sql = "CREATE TABLE IF NOT EXISTS "
                + SdCardDBHelper.DATABASE_NAME
                + " ("
                + SdCardDBHelper.ID
                + " INTEGER PRIMARY KEY,"
                + SdCardDBHelper.RECORD_ID
                + " VARCHAR, "
                + SdCardDBHelper.CTIME
                + " VARCHAR, "
                + SdCardDBHelper.UID
                + " VARCHAR, "
                + SdCardDBHelper.REALNAME
                + " VARCHAR, "
                + SdCardDBHelper.CONTENT
                + " VARCHAR, "
                + SdCardDBHelper.LOCATION
                + " VARCHAR, "
                + SdCardDBHelper.SPECIESNAME
                + " VARCHAR, "
                + SdCardDBHelper.ISIMG
                + " VARCHAR, "
                + SdCardDBHelper.HITS
                + " VARCHAR, "
                + SdCardDBHelper.RTIME
                + " VARCHAR, "
                + SdCardDBHelper.ISAUDIT
                + " VARCHAR, "
                + SdCardDBHelper.ISAUTO
                + " VARCHAR, "
                + SdCardDBHelper.COORDINATEX
                + " VARCHAR, "
                + SdCardDBHelper.COORDINATEY
                + " VARCHAR, "
                + SdCardDBHelper.ISAREA
                + " VARCHAR, "
                + SdCardDBHelper.ISAREA_NAME
                + " VARCHAR, "
                + SdCardDBHelper.ISAREA_ID
                + " VARCHAR, "
                + SdCardDBHelper.ENV
                + " VARCHAR, "
                + SdCardDBHelper.NUMS
                + " VARCHAR, "
                + SdCardDBHelper.SPECIESCODE
                + " VARCHAR, "
                + SdCardDBHelper.RESERVENAME
                + " VARCHAR, "
                + SdCardDBHelper.RESERVEID
                + " VARCHAR, "
                + SdCardDBHelper.ISUPLOAD
                + " VARCHAR, "
                + SdCardDBHelper.CAI
                + " VARCHAR, "
                + SdCardDBHelper.GUANZHU
                + " VARCHAR, "
                + SdCardDBHelper.JIANDING
                + " VARCHAR, "
                + SdCardDBHelper.JIANDINGNUM
                + " VARCHAR, "
                + SdCardDBHelper.RECORDNUM
                + " VARCHAR, "
                + SdCardDBHelper.DING
                + " VARCHAR, "
                + SdCardDBHelper.BAK1
                + " VARCHAR, "
                + SdCardDBHelper.BAK2
                + " VARCHAR, "
                + SdCardDBHelper.BAK3
                + " VARCHAR, "
                + SdCardDBHelper.BAK4
                + " VARCHAR, "
                + SdCardDBHelper.BAK5
                + " VARCHAR, "
                + SdCardDBHelper.ENVNAME
                + " VARCHAR" +

                ")";
        // onCreate runs for a file with no stored version and again after each onUpgrade, so these
        // messages appear at those times only.
        Log.e(TAG, "开始创建数据库表");
        // A failed CREATE is logged and rethrown, so opening the database fails and the
        // version is not stored.
        try {

            db.execSQL(create_sql);
            Log.e(TAG, "创建离线所需数据库表成功");
        } catch (SQLException se) {
            se.printStackTrace();
            Log.e(TAG, "创建离线所需数据库表失败");
            throw se;
        }
    }

    /**
     * Drops the table only; the stored version is kept, so onCreate is not called again
     * automatically and inserts fail until it is run again, for instance with the same handle.
     */
    public void delrecord(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
    }

    // 数据库版本的更新,在应用时DATABASE_VERSION值变化时被调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the version exceeds the stored one, e.g. DATABASE_VERSION raised from 1 to 2;
        // every offline row, including any not yet synced, is deleted before the empty table is
        // rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Only delegates to the base class.
        super.onOpen(db);
    }
}
