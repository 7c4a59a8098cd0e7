/*
 * Logs in from the welcome screen through Login1 to Home1, whose greeting shows the account's
 * name, and checks that the password appears in no requested URL and no stored preference. A wrong
 * password leaves Login1 open with a toast and starts nothing.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in with e-mail and password, sent in the request's body and not kept, then Home1; a wrong password is refused. */
public class LoginTest extends AppTest {
	@Test
	public void loginOpensHome() {
		Home1 home = homeAfterLogin("zhangwei@example.com", "zhangwei123");
		assertEquals("欢迎你，张伟", text(home, R.id.home1_name));
		// No request URL contains the password, so it went only in the body.
		assertFalse(anUrlHolds("zhangwei123"));
		// No value in the userInfo preferences equals the password.
		assertFalse(home.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().containsValue("zhangwei123"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.login_btn_login);
		Login1 login = next(main, Login1.class);
		((TextView) login.findViewById(R.id.login_account)).setText("zhangwei@example.com");
		((TextView) login.findViewById(R.id.login_password)).setText("wrong-password");
		click(login, R.id.login_btn);
		waitFor(() -> ShadowToast.showedToast("邮箱或密码错误，请重新输入！"));
		// Null means the refused login started no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
