package com.liu.hinature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.robolectric.android.controller.ActivityController;

/** What the community tests share: a fresh observer, the rows of an XListView, coming back. */
public abstract class CommunityScreens extends AppTest {

	/**
	 * The rows between the list's own header and footer (and a screen's header); 0 while the list
	 * shows only the placeholder row (no record in it) that screens show until their page arrives.
	 */
	protected static int rows(XListView list, int headers) {
		int n = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - headers - 1;
		View location = n == 1 ? row(list, headers).findViewById(R.id.locationTitle) : null;
		return location instanceof TextView && ((TextView) location).getText().length() == 0 ? 0 : n;
	}

	/** The row at a list position, as the list draws it. */
	protected static View row(XListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list position of the row showing this text in view id, or -1. */
	protected static int positionOf(XListView list, int id, String shown) {
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View v = row(list, i);
			if (v.findViewById(id) != null && shown.equals(text(v, id))) {
				return i;
			}
		}
		return -1;
	}

	/** The user leaves child (which set its result) and is back on the screen of controller. */
	protected static void comeBack(ActivityController<? extends Activity> controller, Activity child) {
		Activity parent = controller.get();
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		controller.pause().stop();
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		controller.restart().resume();
	}
}
