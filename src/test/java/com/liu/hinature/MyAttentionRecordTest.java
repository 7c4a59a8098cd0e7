/*
 * Follows a record through PROGUANZHU and checks that my_attention's record list shows exactly
 * that record and opens Myrecorditem1 with its id.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.json.JSONObject;
import org.junit.Test;

/** A followed record is listed under my_attention -> records. */
public class MyAttentionRecordTest extends AppTest {
	@Test
	public void followedRecordIsListed() throws Exception {
		Person me = newUser();
		JSONObject record = api(HinaturalApi.COMMUNITY, "uid", me.getUid(), "count", "1")
				.getJSONArray("content").getJSONObject(0);
		// Follows the first record of the viewer's first feed page, which the list below must then
		// show.
		api(HinaturalApi.PROGUANZHU, "uid", me.getUid(), "type", "dt_record",
				"rid", record.getString("record_id"), "guanzhu", "0");

		my_attention menu = start(my_attention.class, withPerson(my_attention.class, me));
		click(menu, R.id.mime_layout_02);
		myattention_record records = next(menu, myattention_record.class);
		XListView list = (XListView) records.findViewById(R.id.circle_list);
		waitFor(() -> list.getAdapter() != null);
		// Unwrapping the header adapter counts only record rows, not the list's header and footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		TextView content = (TextView) rows.getView(0, null, list).findViewById(R.id.content);
		assertEquals(record.getString("content"), content.getText().toString());

		// Position 1, because position 0 is the list's header.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals(Myrecorditem1.class.getName(), detail.getComponent().getClassName());
		// key_recordid carries the tapped record's id to the detail.
		assertEquals(record.getString("record_id"), detail.getStringExtra("key_recordid"));
	}
}
