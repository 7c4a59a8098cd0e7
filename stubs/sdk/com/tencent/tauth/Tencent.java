// Stand-in for the QQ SDK's entry class. QQ is not installed here, so a sign-in (here or through
// QQAuth) or a share answers, on the main looper, as cancelled by the user, unless a test sets nextLogin.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.tencent.connect.auth.QQAuth;

public class Tencent {

	/** Test hook: the next sign-in (Tencent.login or QQAuth.login) answers onComplete with this object, which holds "openid" (then it is cleared). */
	public static JSONObject nextLogin;

	private final QQAuth qqAuth;

	private Tencent(QQAuth qqAuth) {
		this.qqAuth = qqAuth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		qqAuth.login(activity, scope, listener);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No QQ screen was started, so no result belongs to QQ.
	}
}
