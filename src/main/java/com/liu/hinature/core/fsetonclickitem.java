/*
 * Copies one list item's map values into extras on an Intent the caller supplies, and returns that
 * same Intent. Each field is read with toString, so a missing key throws NullPointerException, and
 * the literal string "null" is swapped for a placeholder. The path, thumbnail and record id keys
 * are also written back into the caller's map when they were "null", and key_uidg is always
 * overwritten with uid.
 */
package com.liu.hinature.core;

import android.content.Intent;

import java.util.Map;

public class fsetonclickitem {
	/**
	 * Hold the arguments of the most recent call; nothing here resets them.
	 */
	public static int position;
	public static String uid;
	public static Map<String,Object> mlistitem;
	public static Intent MyrecorditemIntent;
	public static String path;
	public static Intent fsetonclickitem(int mposition,String muid,Map<String,Object> mmlistitem,Intent mMyrecorditemIntent,String mpath){
			position=mposition;
			uid=muid;
			mlistitem=mmlistitem;
			MyrecorditemIntent=mMyrecorditemIntent;
			path=mpath;
			String special_name=mlistitem.get("key_species_name").toString();
			// A "null" species name becomes a fixed placeholder label rather than the empty string
			// used for the other fields.
			if(special_name.equals("null")){
				special_name="我不知道";
			}
			String special_code=mlistitem.get("key_species_code").toString();
			if(special_code.equals("null")){
			}
			String special_num=mlistitem.get("key_species_nums").toString();
			if(special_num.equals("null")){
				special_num="";
			}
			String special_location=mlistitem.get("key_location_name").toString();
			if(special_location.equals("null")){
				special_location="";
			}
			String special_content=mlistitem.get("key_content_name").toString();
			if(special_content.equals("null")){
				special_content="";
			}
			String special_time=mlistitem.get("key_time_name").toString();
			if(special_time.equals("null")){
				special_time="";
			}
			String special_env=mlistitem.get("key_species_env_name").toString();
			if(special_env.equals("null")){
				special_env="";
			}
			String key_offline_routepattern=mlistitem.get("key_offline_routepattern").toString();
			if(key_offline_routepattern.equals("null")){
				key_offline_routepattern="";
			}
			// These three fields also update the map in place, so later readers of the same map
			// see "" instead of "null".
			String filename=mlistitem.get("key_file_path_name").toString();
			if(filename.equals("null")){
				filename="";
				mlistitem.put("key_file_path_name", filename);
			}
			String filethumb=mlistitem.get("key_file_thumb_name").toString();
			if(filethumb.equals("null")){
				filethumb="";
				mlistitem.put("key_file_thumb_name", filethumb);
			}
			String recordid=mlistitem.get("key_record_id").toString();
			if(recordid.equals("null")){  
				recordid="";
				mlistitem.put("key_record_id", recordid);
			}
			String personuid=mlistitem.get("key_uid").toString();
			// Because uid is stored first, personuidg is uid's string form; a null uid makes the
			// toString below throw.
			mlistitem.put("key_uidg", uid);
			String personuidg=mlistitem.get("key_uidg").toString();
			String real_name=mlistitem.get("key_name").toString();
			MyrecorditemIntent.putExtra("real_name",real_name);
			String guanzhu=mlistitem.get("key_species_guanzhu").toString();
			MyrecorditemIntent.putExtra("special_env", special_env);
			MyrecorditemIntent.putExtra("special_time", special_time);
			MyrecorditemIntent.putExtra("special_content", special_content);
			MyrecorditemIntent.putExtra("special_location", special_location);
			MyrecorditemIntent.putExtra("special_name", special_name);
			MyrecorditemIntent.putExtra("special_num", special_num);
			MyrecorditemIntent.putExtra("key_file_thumb_name", filethumb);
			MyrecorditemIntent.putExtra("key_offline_routepattern", key_offline_routepattern);
			MyrecorditemIntent.putExtra("key_guanzhu", guanzhu);
			MyrecorditemIntent.putExtra("key_personuid", personuid);
			MyrecorditemIntent.putExtra("key_recordid", recordid);
			MyrecorditemIntent.putExtra("key_personuidg", personuidg);
			MyrecorditemIntent.putExtra("file_path", path);
			MyrecorditemIntent.putExtra("key_file_path_name", filename);
			// Always "false", whatever the item holds.
			MyrecorditemIntent.putExtra("special_protect", "false");
			return MyrecorditemIntent;
	}
}
