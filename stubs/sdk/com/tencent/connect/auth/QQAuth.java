// Stand-in for the QQ SDK's sign-in object. QQ is not installed here, so login answers, on the
// main looper, as cancelled by the user, unless a test has set Tencent.nextLogin; then it answers
// onComplete with that object and the session holds its openid until logout.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQAuth {

	private final QQToken token = new QQToken();

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return token.openId != null;
	}

	public void logout(Context context) {
		token.openId = null;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = Tencent.nextLogin;
		Tencent.nextLogin = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer != null) {
					token.openId = answer.optString("openid", null);
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
	}

	public QQToken getQQToken() {
		return token;
	}
}
