/*
 * Saves one protected area from a server list into two attention databases and starts a background
 * download of its photos. progroundsqlitedb copies the entry at index into a row and sets bak4 to
 * either a comma-joined list of local photo paths or a default asset path. It inserts that row
 * into attentiondb and attentiondb1, creates the cache folders and then starts MyThread1.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.liu.dbhelper.util.myattentionproground;
import com.liu.util.t.MyThread1;

import java.io.File;
import java.util.List;
import java.util.Map;

public class progroundsqlitedb {
	static Context mcontext;
	/**
	 * Every key read below must exist in list.get(index), since a missing one makes toString throw
	 * NullPointerException; an index outside the list throws IndexOutOfBoundsException.
	 */
	public static void progroundsqlitedb(List<Map<String, Object>> list,myattentionproground attention,myattentionproground attention1,SQLiteDatabase attentiondb,SQLiteDatabase attentiondb1,int index,Context context){
		mcontext=context;
		ContentValues values=new ContentValues();
		values.put("groid", list.get(index).get("protect_id").toString());
		values.put("cnname", list.get(index).get("protect_name").toString());
		values.put("area", list.get(index).get("divisions").toString());
		values.put("type", list.get(index).get("type_name").toString());
		values.put("level", list.get(index).get("level").toString());
		values.put("btime", list.get(index).get("create_date").toString());
		values.put("deparment", list.get(index).get("department").toString());
		values.put("majorobject", list.get(index).get("protection").toString());
		values.put("locationdivision", list.get(index).get("area").toString());
		values.put("procontent", list.get(index).get("content").toString());
		values.put("img", list.get(index).get("img").toString());
		values.put("guanzhu", list.get(index).get("guanzhu").toString());
		// bak5 keeps the raw photoname string from the server, while bak4 below holds the local
		// paths derived from it.
		values.put("bak5", list.get(index).get("photoname").toString());
		values.put("ptype_name", list.get(index).get("ptype_name").toString());
		values.put("hotarea_name", list.get(index).get("hotarea_name").toString());
		values.put("ldname", list.get(index).get("ldname").toString());
		ContentValues values1=new ContentValues();
		values1.put("groid", list.get(index).get("protect_id").toString());
		values1.put("cnname", list.get(index).get("protect_name").toString());
		values1.put("area", list.get(index).get("divisions").toString());
		values1.put("type", list.get(index).get("type_name").toString());
		values1.put("level", list.get(index).get("level").toString());
		values1.put("btime", list.get(index).get("create_date").toString());
		values1.put("deparment", list.get(index).get("department").toString());
		values1.put("majorobject", list.get(index).get("protection").toString());
		values1.put("locationdivision", list.get(index).get("area").toString());
		values1.put("procontent", list.get(index).get("content").toString());
		values1.put("img", list.get(index).get("img").toString());
		values1.put("guanzhu", list.get(index).get("guanzhu").toString());
		values1.put("bak5", list.get(index).get("photoname").toString());
		values1.put("ptype_name", list.get(index).get("ptype_name").toString());
		values1.put("hotarea_name", list.get(index).get("hotarea_name").toString());
		values1.put("ldname", list.get(index).get("ldname").toString());
		// Each comma-separated name becomes an absolute path under
		// hinaturalCacheImage7/<protect_id>/, and the trailing comma is cut. For protect_id 7 and
		// photoname "a.jpg,b.jpg", bak4 becomes
		// "<ext>/Android/data/com.liu.hinature/hinaturalCacheImage7/7/a.jpg,<ext>/Android/data/com.liu.hinature/hinaturalCacheImage7/7/b.jpg".
		if(!list.get(index).get("photoname").toString().equals("null")){
			String file_name0= list.get(index).get("photoname").toString();
			String[] file_name1=file_name0.split(",");
			String str_file_name1="";
			for(int k=0;k<file_name1.length;k++){
				str_file_name1=str_file_name1+Environment.getExternalStorageDirectory()+"/Android/data/com.liu.hinature/hinaturalCacheImage7/"+list.get(index).get("protect_id").toString()+"/"+file_name1[k]+",";
			}
			values.put("bak4", str_file_name1.substring(0,str_file_name1.length()-1));
			values1.put("bak4", str_file_name1.substring(0,str_file_name1.length()-1));
		}else{
			// With no photos, bak4 points at the bundled default image.
			String phname="assets/defaults/specialm.jpg";
			values.put("bak4", phname);
			values1.put("bak4", phname);
		}
		// Both databases receive the same values row in a table of the same name.
		attentiondb.insert("myattentionproground", "_id", values);
		attentiondb1.insert("myattentionproground", "_id", values);
        File directory=new File(Environment.getExternalStorageDirectory(),"Android/data/com.liu.hinature/hinaturalCacheImage7/");
        // mkdir creates one level only, so the cache root is made before the per-protect_id
        // folder.
        if (!directory.exists()) {
                directory.mkdir();
        }

        File catorage1 = new File(Environment.getExternalStorageDirectory(),"Android/data/com.liu.hinature/hinaturalCacheImage7/"+list.get(index).get("protect_id").toString()+"/");
        if (!catorage1.exists()) {
                catorage1.mkdir();
        }
        // Starts the download when photoname is not the empty string; MyThread1 gets the names,
        // the img URL and the relative folder that the bak4 paths point into.
        if(!"".equals(list.get(index).get("photoname"))){
        	String cacheTo1="Android/data/com.liu.hinature/hinaturalCacheImage7/"+list.get(index).get("protect_id").toString()+"/";
			MyThread1 mythread=new MyThread1(list.get(index).get("photoname").toString(), list.get(index).get("img").toString(),cacheTo1,mcontext,"2");
			mythread.start();
        }
	}
}
