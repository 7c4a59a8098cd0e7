// Stand-in for the Weibo SDK's user: id and name parsed from the user JSON.
package com.sina.weibo.sdk.openapi;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String id;
	public String name;

	/** null when the text is not a JSON object. */
	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			user.id = json.optString("id");
			user.name = json.optString("name");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
