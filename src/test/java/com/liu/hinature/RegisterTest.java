/*
 * Exercises registration from the welcome screen. register fills the form and sends it, and the
 * tests check the success path to Home1 and two refusals. Success is confirmed on the server by
 * logging in with the new credentials, and the password must not appear in any requested URL or in
 * the stored preferences. A refused registration must leave the previous login's stored values as
 * they were.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with e-mail and password, then Home1. */
public class RegisterTest extends AppTest {
	/** The register screen from the welcome screen, filled in and sent. */
	private static Register register(String email, String password) {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.login_btn_reg);
		Register register = next(main, Register.class);
		((TextView) register.findViewById(R.id.reg_account)).setText(email);
		((TextView) register.findViewById(R.id.reg_password)).setText(password);
		((TextView) register.findViewById(R.id.reg_repassword)).setText(password);
		click(register, R.id.userregger_btn);
		return register;
	}

	@Test
	public void registerOpensHomeAndTheServerHasTheUser() throws Exception {
		// nanoTime makes the address new on each run, so the server has not seen it.
		String email = "reg" + System.nanoTime() + "@example.com";
		Register register = register(email, "secret_1");
		// Home1 is started only after the server answers, so the test waits for that start before
		// taking it.
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

		Home1 home = next(register, Home1.class);
		assertEquals("欢迎你，" + email, text(home, R.id.home1_name));
		assertFalse(anUrlHolds("secret_1"));
		assertFalse(home.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().containsValue("secret_1"));
		assertEquals(email, api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0).getString("email"));
	}

	@Test
	public void aShortPasswordOrATakenAddressIsRefused() {
		// A three-letter password is refused on the device, with the error shown on the password
		// field.
		Register shortPassword = register("short" + System.nanoTime() + "@example.com", "abc");
		assertEquals(shortPassword.getString(R.string.passwordNotReg),
				((TextView) shortPassword.findViewById(R.id.reg_password)).getError().toString());

		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// These stored values let the test show that a refused registration does not overwrite the
		// last login.
		stored.edit().putString("spUsername", "zhangwei@example.com").putString("spUid", "1").commit();
		// This address belongs to an account the other tests log in with, so the server reports it
		// as taken.
		Register taken = register("lina@example.com", "secret_1");
		waitFor(() -> ShadowToast.showedToast("该用户名已经存在，请重新输入!"));
		assertNull(shadowOf(taken).getNextStartedActivity());
		assertEquals("zhangwei@example.com", stored.getString("spUsername", null));// the last login stays
		assertEquals("1", stored.getString("spUid", null));
	}
}
