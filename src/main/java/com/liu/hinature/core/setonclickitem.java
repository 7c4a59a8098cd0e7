/*
 * Fills in defaults for fields of a tapped list record whose value reads as the text "null", adds
 * the user id, file path and two fixed flags, and wraps the map in a SerializableMap inside a
 * Bundle under "myrecorditem". The four static fields keep the arguments of the last call.
 */
package com.liu.hinature.core;

import android.os.Bundle;

import com.liu.hinature.SerializableMap;

import java.util.Map;

//补全记录中缺省的字段，加上 uid 和路径后打包成 Bundle 返回
public class setonclickitem {
	public static Map<String, Object> mlistitem;
	public static int position;
	public static String uid;
	public static String path;
	
	/**
	 * Changes the caller's map in place, so the caller sees the new entries too; every key checked
	 * below must be present, because toString on a missing key throws NullPointerException.
	 */
	public static Bundle setonclickitem(int i,String u,Map<String, Object> item,String img){
		position = i;
		uid = u;
		mlistitem = item; //查询到的一行数据
		path = img;
		
		 //全局变量中添加信息
        if(mlistitem.get("key_file_path_name").toString().equals("null")){
        	String filename = "";
			mlistitem.put("key_file_path_name", filename);
        }
        if(mlistitem.get("key_species_name").toString().equals("null")){
        	String spename = "我不知道";
			mlistitem.put("key_species_name", spename);
        }
        if(mlistitem.get("key_species_code").toString().equals("null")){
        	String specode = "9242";
			mlistitem.put("key_species_code", specode);
        }       
        if(mlistitem.get("key_file_thumb_name").toString().equals("null")){
        	String filethumb = "";
			mlistitem.put("key_file_thumb_name", filethumb);
        }
        if(mlistitem.get("key_record_id").toString().equals("null")){
        	String recordid = "";
			mlistitem.put("key_record_id", recordid);
        }
        // Put after the defaults, so these keys are always overwritten whatever the record held.
        mlistitem.put("key_uidg", uid);
        mlistitem.put("file_path", path);
        mlistitem.put("special_protect", "false");
        mlistitem.put("isornotimg", "0");
		mlistitem.get("key_species_guanzhu").toString();
		SerializableMap tmpmap = new SerializableMap();
        tmpmap.setMap(mlistitem);

        Bundle bundle = new Bundle();
        bundle.putSerializable("myrecorditem", tmpmap);
        
        return bundle;
	}
}
