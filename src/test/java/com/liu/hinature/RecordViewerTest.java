/*
 * Drives a record's screens against the served test data: opening a record from the community
 * feed, viewing its photo, filing complaints and sharing the photo. The record tests reach the
 * record through openRecord. The complaint tests then read the user's newest tip back through the
 * tip-list API. complain waits for its confirmation toast, so it must return before latestTip
 * runs, or the read may miss the tip just sent.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liu.util.listview.XListView;
import com.liu.util.t.MyParcelable;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A record's photo, complaints about a record, and sharing a photo. */
public class RecordViewerTest extends AppTest {

	/** The feed as Home1 shows it, then its first record (seed record 3, one photo). */
	private static Myrecorditem1 openRecord(Person me) {
		finader f = start(finader.class, withPerson(finader.class, me));
		XListView list = (XListView) f.findViewById(R.id.circle_list);
		// Waiting for more than two adapter items makes sure position 1, which the click below
		// treats as the first record, is already loaded.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		list.performItemClick(null, 1, 1);
		// Takes the record screen that the feed click started.
		return next(f, Myrecorditem1.class);
	}

	/** Picks the first tip type in the open complaint dialog, writes a text and sends it. */
	private static void complain(String text) {
		// The complaint dialog may appear only after the menu click has been handled, so the test
		// waits until the latest dialog is the one holding the tip list before touching its views.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.report_tiplist) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView types = (ListView) d.findViewById(R.id.report_tiplist);
		// Position 0 is the first tip type; recordComplaint later expects it to be stored as
		// tip_type "1".
		types.performItemClick(null, 0, 0);
		assertEquals("虚假信息", ((TextView) d.findViewById(R.id.report_tiptype)).getText().toString());
		((EditText) d.findViewById(R.id.report_content)).setText(text);
		d.findViewById(R.id.report_send).performClick();
		// Waiting for the submit toast makes sure the server has the tip before the caller reads
		// it back.
		waitFor(() -> ShadowToast.showedToast("投诉已提交"));
	}

	/**
	 * Asks for one tip and returns the first element of content, which the tests treat as the tip
	 * just sent; getJSONObject(0) throws if content is empty.
	 */
	private static JSONObject latestTip(Person me) throws Exception {
		return api(HinaturalApi.TIPLIST, "userId", me.getUid(), "count", "1").getJSONArray("content").getJSONObject(0);
	}

	@Test
	public void photoOpens() {
		Myrecorditem1 m = openRecord(login("lina@example.com", "lina123"));
		// Clicking the view with id 0 opens the viewer for the record's first photo, as the route
		// ending in 3_0.png below confirms.
		m.findViewById(0).performClick();
		MyrecorditemImage v = next(m, MyrecorditemImage.class);
		MyParcelable p = v.getIntent().getParcelableExtra("myparcelable");
		assertTrue(p.map.get("imgnetroute").toString().endsWith("/uploads/record/3_0.png"));
		ImageView img = (ImageView) v.findViewById(R.id.myrecorditemimage_img);
		// The image loads asynchronously, so the test polls instead of checking once.
		waitFor(() -> shows(img, 320));
	}

	@Test
	public void recordComplaint() throws Exception {
		// A fresh user has no earlier tips, so the newest tip read back afterward is the one this
		// test files.
		Person me = newUser();
		Myrecorditem1 m = openRecord(me);
		click(m, R.id.mimedetail_detail);
		// The detail button opens a drop-down dialog, and its item 1 is the complaint entry.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hotel_xialaid);
		menu.performItemClick(null, 1, 1);// 投诉
		complain("照片是网上的");
		JSONObject tip = latestTip(me);
		// Type 1 is a complaint about a record, with rid naming record 3, while observerComplaint
		// expects type 2 with reported_uid instead; a newly filed tip carries status 0.
		assertEquals("1", tip.getString("type"));
		assertEquals("3", tip.getString("rid"));
		assertEquals("1", tip.getString("tip_type"));
		assertEquals("照片是网上的", tip.getString("tip_content"));
		assertEquals("0", tip.getString("status"));
	}

	@Test
	public void observerComplaint() throws Exception {
		Person me = newUser();
		// as finderShareAdapter2 opens the profile of the observer 张伟 (uid 1)
		Intent it = new Intent(RuntimeEnvironment.getApplication(), finderitem.class);
		// Key-value pairs are flattened into one array and read two at a time below; several
		// fields hold the literal string "null", and personuid makes the current user the sender.
		String[] extras = { "location", "四川省成都市", "realname", "张伟", "tel", "null", "sex", "1", "intro", "null",
				"mobile", "null", "email", "zhangwei@example.com", "qq", "null", "photo", "null", "uid", "1",
				"personuid", me.getUid() };
		// i steps by two so extras[i] is a key and extras[i + 1] its value; an odd-length array
		// would run past the end on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		finderitem profile = start(finderitem.class, it);
		click(profile, R.id.mimedetail_detail);
		complain("发广告");
		JSONObject tip = latestTip(me);
		// Type 2 is a complaint about a person, and reported_uid is the uid extra given above.
		assertEquals("2", tip.getString("type"));
		assertEquals("1", tip.getString("reported_uid"));
	}

	@Test
	public void shareToWeChat() {
		Myrecorditem1 m = openRecord(login("lina@example.com", "lina123"));
		m.findViewById(0).performClick();
		MyrecorditemImage v = next(m, MyrecorditemImage.class);
		MyParcelable p = v.getIntent().getParcelableExtra("myparcelable");
		// path in the parcelable names the local copy of the photo, which the share intent must
		// carry instead of the network route.
		File local = new File(p.map.get("path").toString());
		waitFor(() -> local.exists() && downloadsDone());// the feed's copy of the photo
		click(v, R.id.myrecorditemimage_share);
		Intent share = shadowOf(v).getNextStartedActivity();
		assertEquals(AboutUs_Share1.class.getName(), share.getComponent().getClassName());
		assertEquals(local.getPath(), share.getStringExtra("path"));
		AboutUs_Share1 s = start(AboutUs_Share1.class, share);
		click(s, R.id.img_weixin);
		// With no answer prepared, the first tap reports WeChat as missing.
		assertTrue(ShadowToast.showedToast("请安装微信"));
		// WeChat installed: it takes the photo and answers the app with success
		BaseResp resp = new BaseResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// The static nextResp must be set before the second tap, since it decides the answer that
		// tap receives.
		WXAPIFactory.nextResp = resp;
		click(s, R.id.img_weixin);
		// The answer arrives as an activity started on the application, which the test then
		// launches itself.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The answering screen finishes at once and reports success by toast.
		assertTrue(start(AboutUs_Share1.class, answer).isFinishing());
		assertTrue(ShadowToast.showedToast("操作成功"));
	}
}
