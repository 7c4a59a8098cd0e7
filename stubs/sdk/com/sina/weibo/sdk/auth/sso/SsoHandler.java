// Stand-in for the Weibo SDK's sign-in handler. Neither the Weibo app nor its web sign-in can be
// reached here, so authorizeWeb answers, on the main looper, as cancelled by the user, unless a
// test sets nextAuthorize.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/** Test hook: the next authorizeWeb answers onComplete with this bundle ("uid", "access_token", "expires_in" as strings) (then it is cleared). */
	public static Bundle nextAuthorize;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeWeb(final WeiboAuthListener listener) {
		final Bundle answer = nextAuthorize;
		nextAuthorize = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// authorizeWeb starts no screen, so no result belongs to it.
	}
}
