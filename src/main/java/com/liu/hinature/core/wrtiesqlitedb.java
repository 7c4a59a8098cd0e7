/*
 * Stores the record at index i of a parsed list into the communityrecord table of two databases
 * and prepares its image cache. Two ContentValues get the same fields, and bak4 and bak3 are
 * rewritten to comma-joined local cache paths when photo or file names exist; each is then
 * inserted into its own database. Next the method creates the cache directories for the record and
 * starts MyThread1 downloads for photos and, when is_img is "1", for files. Each download starts
 * only when staysInside confirms that the record folder and every name resolve directly inside the
 * cache folder. The static list and mContext are overwritten on every call.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.liu.dbhelper.util.communityrecord;
import com.liu.util.t.MyThread1;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class wrtiesqlitedb {
	public static List<Map<String, Object>> list = null;	
	public static Context mContext;
	
	/**
	 * 发现页面所用方法，特殊为其中有些东西不能处理
	 * @param list 解析jsonarray得到
	 * @param c1，db1  上层社区的数据库
	 * @param c2，db2 	本层玩转的数据库
	 * @param i 遍历的次数
	 * @param context
	 */
	public static void wrtiesqlitedb(List<Map<String, Object>> list1,communityrecord c1,communityrecord c2,SQLiteDatabase db1,SQLiteDatabase db2,int i,Context context){
		// Every key read below must be present in the map at index i, since calling toString on a
		// missing value throws NullPointerException.
		list=list1;
		mContext = context;
		ContentValues values = new ContentValues();
		values.put("record_id", list.get(i).get("record_id").toString());
		values.put("ctime", list.get(i).get("ctime").toString());
    	values.put("uid", list.get(i).get("uid").toString());
    	values.put("real_name", list.get(i).get("real_name").toString());
    	values.put("content", list.get(i).get("content").toString());
    	values.put("location", list.get(i).get("location").toString());
    	values.put("species_name", list.get(i).get("species_name").toString());
    	values.put("is_img", list.get(i).get("is_img").toString());
    	values.put("hits", list.get(i).get("hits").toString());
    	values.put("rtime", list.get(i).get("rtime").toString());
    	values.put("is_audit", list.get(i).get("is_audit").toString());
    	values.put("is_auto", list.get(i).get("is_auto").toString());
    	values.put("coordinate_x", list.get(i).get("coordinate_x").toString());
    	values.put("coordinate_y", list.get(i).get("coordinate_y").toString());
    	values.put("is_area", list.get(i).get("is_area").toString());
    	values.put("env", list.get(i).get("env").toString());
    	values.put("env_name", list.get(i).get("env_name").toString());
    	values.put("nums", list.get(i).get("nums").toString());
    	values.put("species_code", list.get(i).get("species_code").toString());
    	values.put("reserve_name", list.get(i).get("reserve_name").toString());
    	values.put("reserve_id", list.get(i).get("reserve_id").toString());
    	// Several source keys are renamed: is_upload copies is_img, jianding comes from
    	// is_jianding, jiandingnum from count_jianding, recordnum from count_record, and bak1,
    	// bak2, bak3 and bak5 from file_name, file_path, file_thumb and photoname.
    	values.put("is_upload", list.get(i).get("is_img").toString());
    	values.put("guanzhu", list.get(i).get("guanzhu").toString());
    	values.put("jianding", list.get(i).get("is_jianding").toString());
		values.put("jiandingnum", list.get(i).get("count_jianding").toString());
		values.put("recordnum", list.get(i).get("count_record").toString());
		values.put("bak1", list.get(i).get("file_name").toString());
		values.put("bak2", list.get(i).get("file_path").toString());
		values.put("bak3", list.get(i).get("file_thumb").toString());
		values.put("bak5", list.get(i).get("photoname").toString());
		
		
		// A second, separate ContentValues with identical content, used for the db2 insert.
		ContentValues values2 = new  ContentValues();
		values2.put("record_id", list.get(i).get("record_id").toString());
		values2.put("ctime", list.get(i).get("ctime").toString());
		values2.put("uid", list.get(i).get("uid").toString());
		values2.put("real_name", list.get(i).get("real_name").toString());
		values2.put("content", list.get(i).get("content").toString());
		values2.put("location", list.get(i).get("location").toString());
		values2.put("species_name", list.get(i).get("species_name").toString());
		values2.put("is_img", list.get(i).get("is_img").toString());
		values2.put("hits", list.get(i).get("hits").toString());
		values2.put("rtime", list.get(i).get("rtime").toString());
		values2.put("is_audit", list.get(i).get("is_audit").toString());
		values2.put("is_auto", list.get(i).get("is_auto").toString());
		values2.put("coordinate_x", list.get(i).get("coordinate_x").toString());
		values2.put("coordinate_y", list.get(i).get("coordinate_y").toString());
		values2.put("is_area", list.get(i).get("is_area").toString());
		values2.put("env", list.get(i).get("env").toString());
		values2.put("env_name", list.get(i).get("env_name").toString());
		values2.put("nums", list.get(i).get("nums").toString());
		values2.put("species_code", list.get(i).get("species_code").toString());
		values2.put("reserve_name", list.get(i).get("reserve_name").toString());
		values2.put("reserve_id", list.get(i).get("reserve_id").toString());
		values2.put("is_upload", list.get(i).get("is_img").toString());
		values2.put("guanzhu", list.get(i).get("guanzhu").toString());
		values2.put("jianding", list.get(i).get("is_jianding").toString());
		values2.put("jiandingnum", list.get(i).get("count_jianding").toString());
		values2.put("recordnum", list.get(i).get("count_record").toString());
		values2.put("bak1", list.get(i).get("file_name").toString());
		values2.put("bak2", list.get(i).get("file_path").toString());
		values2.put("bak3", list.get(i).get("file_thumb").toString());
		values2.put("bak5", list.get(i).get("photoname").toString());
		String []split_img =null;
		String photopath1 = "";
		String ph="";
		// The text "null" marks a missing photo list. For example, photoname "a.jpg,b.jpg" with
		// record_id 7 builds
		// "<sd>/Android/data/com.liu.hinature/hinaturalCacheImage3/7/a.jpg,<sd>/.../7/b.jpg,", and
		// the substring drops the trailing comma.
		if(!list.get(i).get("photoname").toString().equals("null")){
			split_img=list.get(i).get("photoname").toString().split(",");
			for(int k =0;k<split_img.length;k++){
				photopath1=photopath1+Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.liu.hinature/hinaturalCacheImage3/"+list.get(i).get("record_id").toString()+"/"+split_img[k]+",";//指定图片绝对路径
			}
			ph=photopath1.substring(0,photopath1.length()-1);
			values.put("bak4", ph);
			values2.put("bak4", ph);
		}else{
			// With no photo names, bak4 points at the bundled default image instead.
			String phname=  "assets/defaults/defaults.jpg";//默认的图片现实
			values.put("bak4", phname);
			values2.put("bak4", phname);
		};
		String []split_file_name =null;
		String photopath11 = "";
		String ph1="";
		// The same path building is done for file_name under hinaturalCacheImage1 and overwrites
		// bak3; without file names bak3 keeps file_thumb.
		if(!list.get(i).get("file_name").toString().equals("null")){
			split_file_name=list.get(i).get("file_name").toString().split(",");
			for(int k =0;k<split_file_name.length;k++){
				photopath11=photopath11+Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.liu.hinature/hinaturalCacheImage1/"+list.get(i).get("record_id").toString()+"/"+split_file_name[k]+",";//指定图片绝对路径
			}
			
			ph1=photopath11.substring(0,photopath11.length()-1);
			values.put("bak3", ph1);
			values2.put("bak3", ph1);
		}else{
			values.put("bak3", list.get(i).get("file_thumb").toString());
			values2.put("bak3", list.get(i).get("file_thumb").toString());
		};
		
    	// The return values of the inserts are not checked, and "_id" is the null-column hack
    	// passed to insert.
    	db1.insert("communityrecord", "_id", values);
    	db2.insert("communityrecord", "_id", values2);
		// mkdir creates only the final directory, so each cache folder needs its parent path to
		// exist already.
		File xfile=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/com.liu.hinature/hinaturalCacheImage1/");//sd卡中路径
		if (!xfile.exists())
		 xfile.mkdir();
		File catch3=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/com.liu.hinature/hinaturalCacheImage1/"+list.get(i).get("record_id").toString()+"/");//sd卡中路径
		// An empty names string makes staysInside check only that the record id resolves to a
		// direct child of the cache folder.
		if (!catch3.exists() && staysInside(xfile, list.get(i).get("record_id").toString(), ""))
		 catch3.mkdir();
		File xfile1=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/com.liu.hinature/hinaturalCacheImage3/");//sd卡中路径
		if (!xfile1.exists())
		 xfile1.mkdir();
		File catch33=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/com.liu.hinature/hinaturalCacheImage3/"+list.get(i).get("record_id").toString()+"/");//sd卡中路径
		if (!catch33.exists() && staysInside(xfile1, list.get(i).get("record_id").toString(), ""))
		 catch33.mkdir();
		
		// Photos are fetched only when photoname is neither "null" nor empty; the names, source
		// photo and relative cache folder go to MyThread1 with "1".
		if (!list.get(i).get("photoname").toString().equals("null") && !list.get(i).get("photoname").toString().equals("")) {
				String cacheTo1 = "Android/data/com.liu.hinature/hinaturalCacheImage3/"+list.get(i).get("record_id").toString()+"/";
				String file_thumb1 = list.get(i).get("photoname").toString();
				String file_path1 = list.get(i).get("photo").toString();
				if (staysInside(xfile1, list.get(i).get("record_id").toString(), file_thumb1)) {
					MyThread1 mythread=new MyThread1(file_thumb1,file_path1,cacheTo1,mContext,"1");
					mythread.start();
				}
		}
		
		
		// Files are fetched only when is_img is "1" and file_name is neither "null" nor empty,
		// into hinaturalCacheImage1 with "2".
		if(list.get(i).get("is_img").toString().equals("1") && !list.get(i).get("file_name").toString().equals("null") && !list.get(i).get("file_name").toString().equals("")){
			String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImage1/"+list.get(i).get("record_id").toString()+"/";
			String file_thumb = list.get(i).get("file_name").toString();
			String file_path = list.get(i).get("file_path").toString();
			if (staysInside(xfile, list.get(i).get("record_id").toString(), file_thumb)) {
				MyThread1 mythread1=new MyThread1(file_thumb,file_path,cacheTo,mContext,"2");
				mythread1.start();//无需等待结果
			}
		}
	}

	/**
	 * Canonicalizes base and base/recordId and requires the record folder's parent to equal base.
	 * So "7" passes, while "../x" or "a/b" fail. Every non-empty comma-separated name must then
	 * resolve to a direct child of the record folder. Any IOException yields false.
	 */
	private static boolean staysInside(File base, String recordId, String names) {
		try {
			File dir = base.getCanonicalFile();
			File recordDir = new File(dir, recordId).getCanonicalFile();
			if (!dir.equals(recordDir.getParentFile())) {
				return false;
			}
			// Splitting on commas matches how the name lists are split above; empty pieces such as
			// those in "a.jpg,,b.jpg" are skipped.
			for (String name : names.split(",")) {
				if (name.length() == 0) {
					continue;
				}
				File f = new File(recordDir, name).getCanonicalFile();
				if (!recordDir.equals(f.getParentFile())) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
