/*
 * Stores one species from a fetched list as a row of myattentionspecies in two databases and
 * starts a background download of its photo into a per-species cache folder. The row copies the
 * taxonomy and name fields, keeps photoname in bak5 and distribution in location, and puts into
 * bak4 the local paths the photos will have once cached, or a default asset path. The cache
 * folders are created before the download thread starts.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.liu.dbhelper.util.myattrntionspecies;
import com.liu.util.t.MyThread1;

import java.io.File;
import java.util.List;
import java.util.Map;

 //将查询到的 list 数据 分别放到 数据库 和 cache 中
 public class speciessqlitedb {
	 /**
	  * Set on each call and handed to the download thread.
	  */
	 static Context mcontext;
  /**
   * Reads only element i of the list; every key read below must exist in that map, or toString
   * throws NullPointerException.
   */
  public static void speciessqlitedb(List<Map<String, Object>> listitems,
		        							myattrntionspecies mSqlite1,myattrntionspecies mSqlite2,SQLiteDatabase db3,SQLiteDatabase db33,int i,Context c){
	  mcontext = c;
		    ContentValues cv = new ContentValues(); 
	        cv.put("speid", listitems.get(i).get("id").toString());//ID
	        cv.put("jie", listitems.get(i).get("jie").toString());
	        cv.put("men", listitems.get(i).get("men").toString());
	        cv.put("gang", listitems.get(i).get("gang").toString());
	        cv.put("mu", listitems.get(i).get("mu").toString());
	        cv.put("ke", listitems.get(i).get("ke").toString());
	        cv.put("shu", listitems.get(i).get("shu").toString());
	        cv.put("danger", listitems.get(i).get("danger").toString());
	        cv.put("content", listitems.get(i).get("content").toString());
	        cv.put("ldname", listitems.get(i).get("ldname").toString());
	        cv.put("cnname", listitems.get(i).get("cnname").toString());
	        cv.put("ldjie", listitems.get(i).get("ldjie").toString());
	        cv.put("ldmen", listitems.get(i).get("ldmen").toString());
	        cv.put("ldgang", listitems.get(i).get("ldgang").toString());
	        cv.put("ldmu", listitems.get(i).get("ldmu").toString());
	        cv.put("ldke", listitems.get(i).get("ldke").toString());
	        cv.put("ldshu", listitems.get(i).get("ldshu").toString());
	        cv.put("guanzhu", listitems.get(i).get("guanzhu").toString());
	        cv.put("category", listitems.get(i).get("category").toString());
		    cv.put("bak5", listitems.get(i).get("photoname").toString());
		    cv.put("location", listitems.get(i).get("distribution").toString());

		    ContentValues cv1 = new ContentValues(); 
	        cv1.put("speid", listitems.get(i).get("id").toString());//ID
	        cv1.put("jie", listitems.get(i).get("jie").toString());
	        cv1.put("men", listitems.get(i).get("men").toString());
	        cv1.put("gang", listitems.get(i).get("gang").toString());
	        cv1.put("mu", listitems.get(i).get("mu").toString());
	        cv1.put("ke", listitems.get(i).get("ke").toString());
	        cv1.put("shu", listitems.get(i).get("shu").toString());
	        cv1.put("danger", listitems.get(i).get("danger").toString());
	        cv1.put("content", listitems.get(i).get("content").toString());
	        cv1.put("ldname", listitems.get(i).get("ldname").toString());
	        cv1.put("cnname", listitems.get(i).get("cnname").toString());
	        cv1.put("ldjie", listitems.get(i).get("ldjie").toString());
	        cv1.put("ldmen", listitems.get(i).get("ldmen").toString());
	        cv1.put("ldgang", listitems.get(i).get("ldgang").toString());
	        cv1.put("ldmu", listitems.get(i).get("ldmu").toString());
	        cv1.put("ldke", listitems.get(i).get("ldke").toString());
	        cv1.put("ldshu", listitems.get(i).get("ldshu").toString());
	        cv1.put("guanzhu", listitems.get(i).get("guanzhu").toString());
	        cv1.put("category", listitems.get(i).get("category").toString());
		    cv1.put("bak5", listitems.get(i).get("photoname").toString());
		    cv1.put("location", listitems.get(i).get("distribution").toString());

		// photoname can hold several comma-separated file names; each maps to a path under the
		// species' cache folder.
		if(!listitems.get(i).get("photoname").toString().equals("null")){
	         //将图片的本地缓存地址 放到bak4中！
	         String[] bak4 = listitems.get(i).get("photoname").toString().split(",");
	         String newBak4 = "";
	         for (int l = 0; l < bak4.length; l++) {
				 // For id "12" and photoname "a.jpg,b.jpg" this builds
				 // "<sd>/Android/data/com.liu.hinature/hinaturalCacheImage6/12/a.jpg,<sd>/…/12/b.jpg,"
				 // before the trailing comma is removed.
				 newBak4 = newBak4+Environment.getExternalStorageDirectory()
				 +"/Android/data/com.liu.hinature/hinaturalCacheImage6/"
				 +listitems.get(i).get("id").toString()+"/"+ bak4[l]+",";
			 }
			 // Safe from underflow because the loop always runs at least once: split returns at
			 // least one piece, so newBak4 ends in a comma.
			 newBak4 = newBak4.substring(0, newBak4.length()-1);
			 cv.put("bak4", newBak4);
			 cv1.put("bak4", newBak4);
            }else{
             //默认图！
			 String img_url= "assets/defaults/specialm.jpg";
			 cv.put("bak4", img_url);
			 cv1.put("bak4", img_url);
            }
 //保存到关注表中，
           db3.insert("myattentionspecies", "_id", cv); // 执行插入操作
           db33.insert("myattentionspecies", "_id", cv); // 执行插入操作
           
           
           //保存图片到cache中
           File img = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheImage6/");
           // mkdir creates one level only, so the parent folder must already exist for the cache
           // folders to be made.
           if (!img.exists()) { img.mkdir(); }
                   File imgg = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheImage6/"+listitems.get(i).get("id").toString()+"/");
                   if (!imgg.exists()) { imgg.mkdir(); }
                   	// Skips the download only when photoname is exactly the empty string; the text
                   	// "null" still starts a thread.
                   	if(!"".equals(listitems.get(i).get("photoname"))){
                   	String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImage6/"+listitems.get(i).get("id").toString()+"/";
                    // The full photoname text and the img URL go to MyThread1 with mode "1";
                    // speciesitem uses "2" for its own cache.
                    MyThread1 myThread = new MyThread1(listitems.get(i).get("photoname").toString(),listitems.get(i).get("img").toString(),cacheTo,mcontext,"1");
                    myThread.start(); 
                   }                
 }
  
}
