/*
 * Wraps one string-keyed map and one list of such maps behind getters and setters, so both can be
 * passed as one Serializable object.
 */
package com.liu.hinature;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 需要序列化的Map
 * 
 * 
 */
public class SerializableMap implements Serializable {

	private Map<String, Object> map;
	private List<Map<String,Object>> mlist;

	public Map<String, Object> getMap() {
		return map;
	}
	
	/**
	 * getMap1 and setMap1 read and write the list, not the single map.
	 */
	public List<Map<String,Object>> getMap1(){
		return mlist;
	}
	
	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
	public void setMap1(List<Map<String,Object>> map1) {
		this.mlist = map1;
	}

}
