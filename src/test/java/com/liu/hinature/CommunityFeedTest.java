/*
 * Seeds a new user with eleven records and fetches pages 1 and 2 straight from the API. The feed's
 * rows must match page 1, then pages 1 and 2 after the footer tap, then page 1 again after a
 * pull-down. The offline test checks that, with nothing loaded, taps on the placeholder row and on
 * the header start no activity.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The community feed (finader) shows the server's records, pages on and refreshes. */
public class CommunityFeedTest extends CommunityScreens {

	/**
	 * Reads the content text of rows 1 through rows(list, 1); row 0 is the list's header, as the
	 * offline test treats it.
	 */
	private static List<String> contents(XListView list) {
		List<String> shown = new ArrayList<String>();
		for (int i = 1; i <= rows(list, 1); i++) {
			shown.add(text(row(list, i), R.id.content));
		}
		return shown;
	}

	/**
	 * The server's page of community records for viewer, in the order the feed should show them.
	 */
	private static List<String> served(Person viewer, String page) throws Exception {
		JSONArray content = api(HinaturalApi.COMMUNITY, "uid", viewer.getUid(), "count", page).getJSONArray("content");
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < content.length(); i++) {
			texts.add(content.getJSONObject(i).getString("content"));
		}
		return texts;
	}

	@Test
	public void feedShowsRecordsPagesOnAndRefreshes() throws Exception {
		Person me = newUser();
		for (int i = 0; i < 11; i++) {
			api(HinaturalApi.SAVERECORD, "userId", me.getUid(), "content", "第" + i + "次看到白鹭",
					"location", "北京市海淀区", "nums", "1", "rtime", "2015-06-01 08:00:00");
		}
		// Expected lists come from the same API before the screen opens, so the assertions do not
		// depend on the page size.
		List<String> page1 = served(me, "1");
		List<String> pages12 = new ArrayList<String>(page1);
		pages12.addAll(served(me, "2"));

		finader feed = start(finader.class, withPerson(finader.class, me));
		XListView list = (XListView) feed.findViewById(R.id.circle_list);
		waitFor(() -> rows(list, 1) == page1.size());
		assertEquals(page1, contents(list));
		assertEquals(me.getName(), text(row(list, 1), R.id.username));// no nature name: the e-mail

		// the user reaches the end of the list and asks for more
		ViewGroup footer = (ViewGroup) row(list, list.getAdapter().getCount() - 1);
		// The last adapter position is the footer, and its first child is the control that loads
		// the next page.
		assertEquals("查看更多", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(0).performClick();
		waitFor(() -> rows(list, 1) == pages12.size());
		assertEquals(pages12, contents(list));

		// pulled down at the top: the first page again
		long t = SystemClock.uptimeMillis();
		// A 390 px downward drag, from y 10 to y 400 over 300 ms, starts at the top of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> rows(list, 1) == page1.size());
		assertEquals(page1, contents(list));
	}

	@Test
	public void offlineWithNothingStoredATapOpensNothing() {
		setNetwork(false);
		finader feed = start(finader.class, withPerson(finader.class, newUser()));
		XListView list = (XListView) feed.findViewById(R.id.circle_list);
		assertEquals(0, rows(list, 1));
		list.performItemClick(row(list, 1), 1, 1);// the placeholder row
		list.performItemClick(row(list, 0), 0, 0);// the list's header
		assertNull(shadowOf(feed).getNextStartedActivity());
	}
}
