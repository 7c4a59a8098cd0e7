/*
 * Walks the feedback list reached from us_advice. A new feedback is filed through the API first,
 * and the list must then show it beside an earlier answered one. row finds a shown row by its
 * text, and choose clicks it and presses a button in the popup it opens. The test then checks
 * three actions: opening shows the reply, refreshing offline keeps the cached rows, and deleting
 * removes both the row and the server entry.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Read and delete my feedback, from us_advice -> Report_feedback. */
public class ReportFeedbackTest extends AppTest {
	/** The shown row whose feedback text is {@code content}, or null. */
	private static View row(XListView list, String content) {
		// Only attached child views are searched, so a row scrolled out of view counts as absent.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.report_feedback_content_content);
			if (t != null && t.getText().toString().equals(content)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void choose(View row, int button) {
		row.performClick();
		// The popup is taken as the application's latest one, so choose must run right after the
		// click that opens it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		// Lets the work the button starts run before the caller checks its effect.
		settle();
	}

	@Test
	public void myFeedbackIsListedOpenedAndDeleted() throws Exception {
		Person me = login("zhangwei@example.com", "zhangwei123");// has an answered feedback
		String answered = "记录的地点能不能在地图上选？";
		// Filed with type 3 and empty targets, this is the user's second feedback, which the count
		// check at the end relies on.
		api(HinaturalApi.TIPTOFF, "userId", me.getUid(), "type", "3", "reported_uid", "", "rid", "",
				"tip_type", "1", "tip_content", "地图加载太慢");

		us_advice menu = start(us_advice.class, withPerson(us_advice.class, me));
		click(menu, R.id.mime_layout_03);
		Report_feedback feedback = next(menu, Report_feedback.class);
		XListView list = (XListView) feedback.findViewById(R.id.circle_list);
		waitFor(() -> row(list, "地图加载太慢") != null && row(list, answered) != null);

		choose(row(list, answered), R.id.item_popupwindows_bj);
		reportrecorditem item = next(feedback, reportrecorditem.class);
		assertEquals("下个版本会加上在地图上选点，谢谢你的建议。", text(item, R.id.reply_feedback_content_content));
		assertEquals(View.VISIBLE, item.findViewById(R.id.liner_reply).getVisibility());

		setNetwork(false);// refreshing offline keeps my cached feedback
		feedback.onRefresh();
		settle();
		assertNotNull(row(list, "地图加载太慢"));
		setNetwork(true);

		choose(row(list, "地图加载太慢"), R.id.item_popupwindows_sch);
		waitFor(() -> row(list, "地图加载太慢") == null);
		// After the delete, only the answered feedback remains on the server for this user, so the
		// list holds one entry.
		assertEquals(1, api(HinaturalApi.TIPLIST, "userId", me.getUid()).getJSONArray("content").length());
	}
}
