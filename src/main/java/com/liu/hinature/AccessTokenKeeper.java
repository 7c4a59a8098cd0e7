/*
 * Saves, reads and clears the Sina Weibo OAuth token in a private SharedPreferences file. uid,
 * token and expiry each go under a fixed key, and readAccessToken rebuilds a token from those
 * keys.
 */
package com.liu.hinature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取、清除新浪微博的 Token（SharedPreferences）
 */
public class AccessTokenKeeper {
	/**
	 * Every method uses this file name, so clear wipes only the Weibo token, not other
	 * preferences.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	/**
	 * 保存 Token 对象
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// getExpiresTime is stored as a long. A token that was never saved reads back as 0.
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		// commit writes synchronously before returning, so a readAccessToken right after sees the
		// new values.
		editor.commit();
	}

	/**
	 * 读取 Token 对象，没有保存时各项为空
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The defaults "" and 0 give back an empty token, with no exception, when nothing was
		// saved.
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	/**
	 * 清空 Token 信息
	 */
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// clear removes every key in this file, not only the three written above.
		editor.clear();
		editor.commit();
	}
}
