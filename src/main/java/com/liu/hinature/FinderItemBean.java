/*
 * Holds one record as public mutable fields, all strings except one AMap LatLng, with a getter and
 * setter for each. Because the fields are public, callers may read or write them directly or
 * through the accessors, and both routes reach the same storage. No accessor checks, converts or
 * copies anything. Every field stays null until something sets it, so readers must expect null for
 * any value not supplied.
 */
package com.liu.hinature;

import com.amap.api.maps.model.LatLng;

public class FinderItemBean {
    
	 public String special_env;//环境描述
     public String special_time;//发现时间
     public String special_content;//描述
     public String special_location;
     public String special_name;//名称
     /**
      * The count is kept as text, so whoever fills it may pass any string and any reader must
      * parse it.
      */
     public String special_num;//个数
     public String key_file_thumb_name;//壁纸
     /**
      * Coordinates are also held here as a plain string, separate from latlng; nothing in this
      * class keeps the two in step.
      */
     public String key_offline_routepattern;//坐标
     /**
      * Stored as a string rather than a boolean, so its meaning depends on the values callers
      * agree to put in it.
      */
     public String key_guanzhu;//是否关注
     public String key_personuid;
     /**
      * The field name begins with "set", while its accessors are getimgnet_route and
      * setimgnet_route; both of them work on this one field.
      */
     public String setimgnet_route;//网络图
     public String key_recordid;
     /**
      * setLatlng keeps the passed reference as is and accepts null.
      */
     public LatLng latlng;
     /**
      * Independent of key_personuid; setting one never changes the other.
      */
     public String key_personuidg;
     public String real_name;
     public String file_path;
     public String key_file_thumb_image_name;
     /**
      * A string flag, not a boolean, so checks against it are string comparisons made by callers.
      */
     public String is_img;
     
     
 	/**
 	 * Getter for setimgnet_route, named without the field's leading "set".
 	 */
 	public String getimgnet_route() {
 		return setimgnet_route;
 	}
 	public void setimgnet_route(String setimgnet_route) {
 		this.setimgnet_route = setimgnet_route;
 	}
 	
 	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public LatLng getLatlng() {
		return latlng;
	}
	public void setLatlng(LatLng latlng) {
		this.latlng = latlng;
	}
	public String getSpecial_env() {
		return special_env;
	}
	public void setSpecial_env(String special_env) {
		this.special_env = special_env;
	}
	public String getSpecial_time() {
		return special_time;
	}
	public void setSpecial_time(String special_time) {
		this.special_time = special_time;
	}
	
	public String getSpecial_content() {
		return special_content;
	}
	public void setSpecial_content(String special_content) {
		this.special_content = special_content;
	}
	public String getSpecial_location() {
		return special_location;
	}
	public void setSpecial_location(String special_location) {
		this.special_location = special_location;
	}
	public String getSpecial_name() {
		return special_name;
	}
	public void setSpecial_name(String special_name) {
		this.special_name = special_name;
	}
	public String getSpecial_num() {
		return special_num;
	}
	public void setSpecial_num(String special_num) {
		this.special_num = special_num;
	}
	public String getKey_file_thumb_name() {
		return key_file_thumb_name;
	}
	public void setKey_file_thumb_name(String key_file_thumb_name) {
		this.key_file_thumb_name = key_file_thumb_name;
	}
	public String getKey_offline_routepattern() {
		return key_offline_routepattern;
	}
	public void setKey_offline_routepattern(String key_offline_routepattern) {
		this.key_offline_routepattern = key_offline_routepattern;
	}
	public String getKey_guanzhu() {
		return key_guanzhu;
	}
	public void setKey_guanzhu(String key_guanzhu) {
		this.key_guanzhu = key_guanzhu;
	}
	
	
	
	
	public String getKey_personuid() {
		return key_personuid;
	}
	public void setKey_personuid(String key_personuid) {
		this.key_personuid = key_personuid;
	}
	
	
	
	
	
	public String getKey_recordid() {
		return key_recordid;
	}
	public void setKey_recordid(String key_recordid) {
		this.key_recordid = key_recordid;
	}
	
	
	
	
	
	
	
	
	
	
	public String getKey_personuidg() {
		return key_personuidg;
	}
	public void setKey_personuidg(String key_personuidg) {
		this.key_personuidg = key_personuidg;
	}
	
	
	
	
	
	
	
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	
	
	
	
	public String getKey_file_thumb_image_name() {
		return key_file_thumb_image_name;
	}
	public void setKey_file_thumb_image_name(String key_file_thumb_image_name) {
		this.key_file_thumb_image_name = key_file_thumb_image_name;
	}
	
	
	
	
	
	
	
	
	
	public String getIs_img() {
		return is_img;
	}
	public void setIs_img(String is_img) {
		this.is_img = is_img;
	}
	
	 
	 
}
