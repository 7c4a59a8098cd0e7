package com.liu.util.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtil {

	/**
	 * Turns the array under key of the JSON object json into one map per element, holding the
	 * element's raw values (a JSON null stays JSONObject.NULL, whose toString() is "null").
	 * Bad JSON or a missing key gives an empty list.
	 */
	public static List<Map<String, Object>> getRequest2List(String json, String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			JSONArray jsonArray = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				Iterator<String> keys = item.keys();
				while (keys.hasNext()) {
					String name = keys.next();
					map.put(name, item.get(name));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list.clear();
		}
		return list;
	}
}
