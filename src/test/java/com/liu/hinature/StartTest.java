/*
 * Checks the two ways the app starts. With no stored login, MainActivity stays where it is and
 * shows the welcome image it downloaded and cached on external storage. With a stored login, it
 * goes on to Home1, whose buttons open the personal, community and map screens.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;

/** The start, with and without a stored login. */
public class StartTest extends AppTest {
	@Test
	public void withoutLoginShowsTheServedWelcomeImage() {
		File cached = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.liu.hinature/hinaturalwelcome/welcome/welcome.png");
		MainActivity first = start(MainActivity.class, null);
		// decodeFile returns null until a complete image is readable, so this waits for the
		// finished download, not just for the file.
		waitFor(() -> BitmapFactory.decodeFile(cached.getPath()) != null);
		settle();
		// Without a login, no next screen is started.
		assertNull(shadowOf(first).getNextStartedActivity());

		// the next start shows the downloaded image from the cache
		MainActivity again = start(MainActivity.class, null);
		// The shown bitmap is taken right after start, before this start's own download has
		// finished.
		Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.image_welcome)).getDrawable()).getBitmap();
		settle();// this start fetches the image again: read the file once it is written
		waitFor(AppTest::downloadsDone);
		Bitmap served = BitmapFactory.decodeFile(cached.getPath());
		// sameAs compares size, configuration and pixels, so the shown image must match the cached
		// one.
		assertTrue(shown.sameAs(served));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void withStoredLoginGoesStraightToHome() {
		// Leaves a stored login behind, so the next start skips the welcome screen.
		homeAfterLogin("lina@example.com", "lina123");

		MainActivity main = start(MainActivity.class, null);
		Home1 home = next(main, Home1.class);
		assertEquals("欢迎你，李娜", text(home, R.id.home1_name));
		click(home, R.id.home1_mime);
		MimePageActivity1 mime = next(home, MimePageActivity1.class);
		assertEquals("李娜", text(mime, R.id.text_01));
		// The buttons belong to Home1, so after the personal page opens, the next clicks still go
		// to home.
		click(home, R.id.home1_community);
		next(home, finader.class);
		click(home, R.id.home1_map);
		next(home, specialsearch.class);
	}
}
