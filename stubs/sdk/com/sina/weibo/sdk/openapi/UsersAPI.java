// Stand-in for the Weibo SDK's user API. Weibo's server cannot be reached here, so show answers
// onWeiboException on the main looper, unless a test sets nextUser.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	/** Test hook: the next show answers onComplete with this user JSON, e.g. {"id":123,"name":"..."} (then it is cleared). */
	public static String nextUser;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/** The profile of user uid, as JSON. */
	public void show(long uid, final RequestListener listener) {
		final String answer = nextUser;
		nextUser = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onWeiboException(new WeiboException("Weibo's server cannot be reached"));
				}
			}
		});
	}
}
