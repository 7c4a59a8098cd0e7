package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 25: read and delete my feedback, from us_advice -> Report_feedback. */
public class ReportFeedbackTest extends AppTest {
	/** The shown row whose feedback text is {@code content}, or null. */
	private static View row(XListView list, String content) {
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
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		settle();
	}

	@Test
	public void myFeedbackIsListedOpenedAndDeleted() throws Exception {
		Person me = newUser();
		api(HinaturalApi.TIPTOFF, "userId", me.getUid(), "type", "3", "t_uid", "", "rid", "",
				"tip_type", "1", "tip_content", "地图加载太慢");

		us_advice menu = start(us_advice.class, withPerson(us_advice.class, me));
		click(menu, R.id.mime_layout_03);
		Report_feedback feedback = next(menu, Report_feedback.class);
		XListView list = (XListView) feedback.findViewById(R.id.circle_list);
		waitFor(() -> row(list, "地图加载太慢") != null);

		choose(row(list, "地图加载太慢"), R.id.item_popupwindows_bj);
		reportrecorditem item = next(feedback, reportrecorditem.class);
		assertEquals("地图加载太慢", text(item, R.id.report_feedback_content_content));

		choose(row(list, "地图加载太慢"), R.id.item_popupwindows_sch);
		waitFor(() -> row(list, "地图加载太慢") == null);
		assertEquals(0, api(HinaturalApi.TIPLIST, "userId", me.getUid()).getJSONArray("content").length());
	}
}
