// Stand-in for the Weibo SDK's error description: error, error_code and request of an error JSON.
package com.sina.weibo.sdk.openapi;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	/** A text that is not JSON becomes the error itself. */
	public static ErrorInfo parse(String jsonString) {
		ErrorInfo info = new ErrorInfo();
		try {
			JSONObject json = new JSONObject(jsonString);
			info.error = json.optString("error");
			info.error_code = json.optString("error_code");
			info.request = json.optString("request");
		} catch (JSONException e) {
			info.error = jsonString;
		}
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
