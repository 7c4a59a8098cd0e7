// Stand-in for the QQ SDK's session token: the openid of the signed-in QQ user, or null.
package com.tencent.connect.auth;

public class QQToken {

	String openId;

	QQToken() {
	}

	public String getOpenId() {
		return openId;
	}
}
