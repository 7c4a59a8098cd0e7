package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

/** Job 2: register with e-mail and password, then Home1. */
public class RegisterTest extends AppTest {
	@Test
	public void registerOpensHomeAndTheServerHasTheUser() throws Exception {
		String email = "reg" + System.nanoTime() + "@example.com";
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.login_btn_reg);
		Register register = next(main, Register.class);
		((TextView) register.findViewById(R.id.reg_account)).setText(email);
		((TextView) register.findViewById(R.id.reg_password)).setText("secret_1");
		((TextView) register.findViewById(R.id.reg_repassword)).setText("secret_1");
		click(register, R.id.userregger_btn);
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

		Home1 home = next(register, Home1.class);
		assertEquals("欢迎你，" + email, text(home, R.id.home1_name));
		assertEquals(email, api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0).getString("email"));
	}
}
