package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;

/** Job 4: log in with QQ; the QQ account is not bound yet, so it is bound to an existing account. */
public class ThirdPartyLoginTest extends AppTest {
	@Test
	public void qqLoginBindsAnExistingAccount() throws Exception {
		String email = "qq" + System.nanoTime() + "@example.com";
		api(HinaturalApi.REGURL, "username", email, "password", "secret_1");
		String openid = "qq-" + System.nanoTime();

		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.login_btn_login);
		Login1 login = next(main, Login1.class);
		Tencent.nextLogin = new JSONObject().put("openid", openid);
		click(login, R.id.login_qq);
		View bindForm = login.findViewById(R.id.login_bind_layout);
		waitFor(() -> bindForm.getVisibility() == View.VISIBLE);

		((TextView) login.findViewById(R.id.login_bind_account)).setText(email);
		((TextView) login.findViewById(R.id.login_bind_password)).setText("secret_1");
		click(login, R.id.login_bind_btn);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent started = shadowOf(login).peekNextStartedActivity();
		assertEquals("true", started.getStringExtra("PERSON_IS"));
		Home1 home = next(login, Home1.class);
		assertEquals("欢迎你，" + email, text(home, R.id.home1_name));
		assertEquals(View.GONE, bindForm.getVisibility());
		assertEquals(openid, api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0).getString("qq_openid"));
	}
}
