/*
 * Logs in, opens the Me page, clears the cache and then logs out, each through a confirmed dialog.
 * The test then checks what logout leaves: the process killed, the launcher started, the userinfo
 * table empty, the Weibo token blank, and MainActivity no longer moving on. confirm serves both
 * dialogs.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.liu.dbhelper.util.userInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

/** Clear the cache, then log out; the next start stays on the welcome screen. */
public class LogoutTest extends AppTest {
	@Test
	public void clearCacheAndLogOut() throws Exception {
		Home1 home = homeAfterLogin("lina@example.com", "lina123");
		click(home, R.id.home1_mime);
		MimePageActivity1 mime = next(home, MimePageActivity1.class);

		// A file placed in the cache directory proves that clearing deletes it.
		File cached = new File(mime.getCacheDir(), "cached.jpg");
		assertTrue(cached.createNewFile());
		click(mime, R.id.mimeclear_layout_02);
		confirm();
		assertFalse(cached.exists());

		// a Weibo sign-in left its token
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid("42");
		token.setToken("weibo-token");
		AccessTokenKeeper.writeAccessToken(mime, token);
		// Here mime_layout_08 is the logout entry.
		click(mime, R.id.mime_layout_08);
		confirm();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Logout sends the user to the launcher through CATEGORY_HOME.
		assertEquals(Intent.CATEGORY_HOME, shadowOf(mime).getNextStartedActivity().getCategories().iterator().next());
		// Opens the app's user table to count the rows logout left.
		SQLiteDatabase db = new userInfo(mime, "userinfo", null, 1).getReadableDatabase();
		assertEquals(0, db.query("userinfo", null, null, null, null, null, null).getCount());
		assertEquals("", AccessTokenKeeper.readAccessToken(mime).getToken());

		MainActivity main = start(MainActivity.class, null);
		// No started activity means the next start stays on the welcome screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Taps the positive button of the latest dialog, then idles the main looper so posted work
	 * finishes before the caller asserts.
	 */
	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
