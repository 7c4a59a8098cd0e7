/*
 * Drives the feedback screen as a freshly registered user, reached from the us_advice menu. One
 * test picks the second feedback type from a dialog, sends text and checks the tip the server
 * stored. The other checks that blank text is refused with a toast and that nothing is stored.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Send feedback of a chosen type from us_advice -> Advince. */
public class AdvinceTest extends AppTest {
	private static Advince open(Person me) {
		us_advice menu = start(us_advice.class, withPerson(us_advice.class, me));
		click(menu, R.id.mime_layout_02);
		Advince advice = next(menu, Advince.class);
		// Waits until the screen has filled in a feedback type, so each test acts on a loaded
		// screen.
		waitFor(() -> !text(advice, R.id.advince_type).isEmpty());
		return advice;
	}

	@Test
	public void feedbackOfTheChosenTypeIsSent() throws Exception {
		Person me = newUser();
		Advince advice = open(me);
		click(advice, R.id.advince_type);
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hotel_xialaid);
		types.performItemClick(null, 1, 1);
		// Index 1 of the server's list must match row 1 of the dialog, so the dialog keeps the
		// server's order.
		JSONObject type = api(HinaturalApi.TIPTYPE).getJSONArray("content").getJSONObject(1);
		assertEquals(type.getString("tiptype"), text(advice, R.id.advince_type));

		((EditText) advice.findViewById(R.id.advince_content)).setText("希望增加夜间模式");
		click(advice, R.id.advince_finish);
		waitFor(advice::isFinishing);
		// A fresh user has no other tips, so entry 0 is the one just sent.
		JSONObject tip = api(HinaturalApi.TIPLIST, "userId", me.getUid()).getJSONArray("content")
				.getJSONObject(0);
		assertEquals("3", tip.getString("type"));
		assertEquals(type.getString("id"), tip.getString("tip_type"));
		assertEquals("希望增加夜间模式", tip.getString("tip_content"));
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		Person me = newUser();
		Advince advice = open(me);
		((EditText) advice.findViewById(R.id.advince_content)).setText("  ");
		click(advice, R.id.advince_finish);
		settle();
		assertTrue(ShadowToast.showedToast("反馈内容不能为空"));
		assertFalse(advice.isFinishing());
		assertEquals(0, api(HinaturalApi.TIPLIST, "userId", me.getUid()).getJSONArray("content").length());
	}
}
