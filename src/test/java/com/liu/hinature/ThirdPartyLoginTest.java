/*
 * Covers the third-party login paths of Login1. An unbound QQ or Weibo identity opens the bind
 * form, where an existing account's credentials link it. A WeChat identity is used instead to
 * create a new account, after which a second login with the same code goes straight to Home1 for
 * that user. Each test checks the server by logging in with the e-mail and password and reading
 * the stored openid field. It also checks that the password does not appear in any requested URL.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Log in with QQ, Weibo or WeChat; an account not bound yet is bound to an existing account or to
 * a new one, and a bound one goes straight to Home1.
 */
public class ThirdPartyLoginTest extends AppTest {
	@Test
	public void qqLoginBindsAnExistingAccount() throws Exception {
		// nanoTime makes the e-mail and openid unique on each run, so the identity starts unbound.
		String email = "qq" + System.nanoTime() + "@example.com";
		// The account is registered through the API first, so the bind form has an existing
		// account to bind to.
		api(HinaturalApi.REGURL, "username", email, "password", "secret_1");
		String openid = "qq-" + System.nanoTime();

		Login1 login = loginScreen().get();
		// Tencent.nextLogin is static and decides the answer of the next QQ login, so it must be
		// set before the click.
		Tencent.nextLogin = new JSONObject().put("openid", openid);
		click(login, R.id.login_qq);
		View bindForm = login.findViewById(R.id.login_bind_layout);
		waitFor(() -> bindForm.getVisibility() == View.VISIBLE);
		click(login, R.id.login_sina);// a Weibo sign-in, cancelled, leaves the form to QQ
		settle();

		((TextView) login.findViewById(R.id.login_bind_account)).setText(email);
		((TextView) login.findViewById(R.id.login_bind_password)).setText("secret_1");
		click(login, R.id.login_bind_btn);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent started = shadowOf(login).peekNextStartedActivity();
		assertEquals("true", started.getStringExtra("PERSON_IS"));
		Home1 home = next(login, Home1.class);
		assertEquals("欢迎你，" + email, text(home, R.id.home1_name));
		// The bind form is hidden again once binding succeeds.
		assertEquals(View.GONE, bindForm.getVisibility());
		assertFalse(anUrlHolds("secret_1"));
		assertEquals(openid, api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0).getString("qq_openid"));
	}

	@Test
	public void weiboLoginBindsAnExistingAccount() throws Exception {
		String email = "wb" + System.nanoTime() + "@example.com";
		api(HinaturalApi.REGURL, "username", email, "password", "secret_1");
		String weiboId = String.valueOf(System.nanoTime());
		// Prepares the Weibo answer with this id before the click, as nextLogin does for QQ.
		weiboAnswers(weiboId);

		Login1 login = loginScreen().get();
		click(login, R.id.login_sina);
		View bindForm = login.findViewById(R.id.login_bind_layout);
		waitFor(() -> bindForm.getVisibility() == View.VISIBLE);
		((TextView) login.findViewById(R.id.login_bind_account)).setText(email);
		((TextView) login.findViewById(R.id.login_bind_password)).setText("secret_1");
		click(login, R.id.login_bind_btn);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("欢迎你，" + email, text(next(login, Home1.class), R.id.home1_name));
		assertFalse(anUrlHolds("secret_1"));
		assertEquals(weiboId, api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0).getString("sina_openid"));
	}

	@Test
	public void weChatLoginBindsANewAccount() throws Exception {
		String code = "code" + System.nanoTime();
		String email = "wx" + System.nanoTime() + "@example.com";
		ActivityController<Login1> login = loginScreen();
		View bindForm = login.get().findViewById(R.id.login_bind_layout);
		// A cancelled WeChat answer must leave the bind form hidden.
		weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null, login, R.id.login_weixin);
		settle();
		assertEquals(View.GONE, bindForm.getVisibility());

		weChatAnswers(BaseResp.ErrCode.ERR_OK, code, login, R.id.login_weixin);
		waitFor(() -> bindForm.getVisibility() == View.VISIBLE);
		((TextView) login.get().findViewById(R.id.login_new_account)).setText(email);
		((TextView) login.get().findViewById(R.id.login_new_password)).setText("secret_1");
		click(login.get(), R.id.login_new_btn);
		waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
		Person person = (Person) next(login.get(), Home1.class).getIntent().getSerializableExtra("PERSON_INFO");
		JSONObject user = api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0);
		// The person handed to Home1 must be the newly created server user.
		assertEquals(user.getString("uid"), person.getUid());
		// weixin_openid must not be the text "null", which shows the WeChat identity was saved.
		assertNotEquals("null", user.getString("weixin_openid"));
		assertFalse(anUrlHolds("secret_1"));

		// A fresh login screen answered with the same code must now skip the form and open Home1
		// for the same uid.
		ActivityController<Login1> again = loginScreen();
		weChatAnswers(BaseResp.ErrCode.ERR_OK, code, again, R.id.login_weixin);
		waitFor(() -> shadowOf(again.get()).peekNextStartedActivity() != null);
		person = (Person) next(again.get(), Home1.class).getIntent().getSerializableExtra("PERSON_INFO");
		assertEquals(user.getString("uid"), person.getUid());
	}
}
