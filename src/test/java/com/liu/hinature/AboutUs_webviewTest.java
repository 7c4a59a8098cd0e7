/*
 * Logs in a seed user, opens About from the menu, and checks that the web view shows exactly the
 * about text the server returns.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class AboutUs_webviewTest extends AppTest {
	@Test
	public void aboutShowsServerText() throws Exception {
		us_advice menu = start(us_advice.class, withPerson(us_advice.class, login("lina@example.com", "lina123")));
		click(menu, R.id.mime_layout_17);
		AboutUs_webview about = next(menu, AboutUs_webview.class);
		WebView web = (WebView) about.findViewById(R.id.aboutus_webview);
		// The page is filled through loadDataWithBaseURL after an HTTP reply, so the test waits
		// for it.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String served = api(HinaturalApi.ABOUT).getJSONArray("content").getJSONObject(0).getString("content");
		assertEquals(served, shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
