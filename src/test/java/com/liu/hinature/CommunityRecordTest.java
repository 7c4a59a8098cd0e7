/*
 * Drives the community feed screen (finader) and the screens it opens under Robolectric, and
 * checks each screen against what the server returns through api(...). openFeed builds the feed
 * for one viewer and stores its controller and XListView in the two fields, so it must run before
 * identify or any row lookup. served pages through the server's community answer to read the state
 * it holds for a viewer, such as guanzhu. newRecord adds a record by a fresh owner, so the
 * identification tests change a record that no other test reads.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the community feed (finader) and the Me page: a record's details, following,
 * identifying, another observer's profile and records, and my own records.
 */
public class CommunityRecordTest extends CommunityScreens {
	/**
	 * Exact content of a record the server already serves; its row and detail are expected to show
	 * species 丹顶鹤 and observer 李娜.
	 */
	private static final String CRANES = "芦苇荡边的浅水里有两只丹顶鹤在觅食，不时抬头鸣叫。";
	/**
	 * Exact served content of a record that is followed in one test and opened from my records in
	 * another, so it must match the server's text character for character.
	 */
	private static final String PANDA = "在核桃坪附近的竹林里看到一只大熊猫在吃竹子，离步道大约二十米。";

	/**
	 * Set by openFeed; identify reads started activities from it, and comeBack needs it to replay
	 * a child's result.
	 */
	private ActivityController<finader> feed;
	private XListView list;

	/**
	 * setup() runs create, start and resume; the wait then holds until at least one real record
	 * row sits after the single header and downloads finish, because rows() counts the placeholder
	 * row as 0.
	 */
	private void openFeed(Person viewer) {
		feed = Robolectric.buildActivity(finader.class, withPerson(finader.class, viewer)).setup();
		list = (XListView) feed.get().findViewById(R.id.circle_list);
		waitFor(() -> rows(list, 1) > 0 && downloadsDone());
	}

	/**
	 * Asks for page 1, 2, … through the "count" parameter until a page comes back with an empty
	 * content array, and returns the first record whose content matches; if PANDA is on page 2,
	 * page 1 is scanned in full and page 2 returns it.
	 */
	private static JSONObject served(String viewer, String content) throws Exception {
		JSONArray records;
		// The loop condition assigns records before it tests the length, so the body never sees an
		// empty page.
		for (int page = 1; (records = api(HinaturalApi.COMMUNITY, "uid", viewer, "count", String.valueOf(page))
				.getJSONArray("content")).length() > 0; page++) {
			for (int i = 0; i < records.length(); i++) {
				if (records.getJSONObject(i).getString("content").equals(content)) {
					return records.getJSONObject(i);
				}
			}
		}
		// Reached only after an empty page, so a record missing from every page fails the test and
		// names its content.
		throw new AssertionError("not served: " + content);
	}

	/** A record of someone else, with no species yet, newest in the feed. */
	private static String newRecord(String content) {
		// A fresh owner makes the record someone else's for any viewer created after it.
		Person owner = newUser();
		api(HinaturalApi.SAVERECORD, "userId", owner.getUid(), "content", content, "location", "江西省九江市",
				"nums", "5", "rtime", "2015-06-02 07:00:00");
		// Returns the same text so the caller can find the row by its content.
		return content;
	}

	/** The viewer taps 鉴定 on the row and gets the species picker. */
	private ActivityController<finderspecial> identify(String content) {
		int at = positionOf(list, R.id.content, content);
		View row = row(list, at);
		// The label has two spaces while the viewer has not identified the record; after
		// identifying it reads 已鉴定.
		assertEquals("鉴  定", text(row, R.id.good_num1));
		row.findViewById(R.id.good_num1).performClick();
		// The click starts the picker through the feed, so the test waits for that intent before
		// building the picker's controller from it.
		waitFor(() -> shadowOf(feed.get()).peekNextStartedActivity() != null);
		return nextController(feed.get(), finderspecial.class);
	}

	@Test
	public void recordOpensWithDetailsAndPhoto() {
		openFeed(newUser());
		int at = positionOf(list, R.id.content, CRANES);
		// Passes the row's position both as position and as id, as the list's own tap would.
		list.performItemClick(row(list, at), at, at);

		Myrecorditem1 detail = next(feed.get(), Myrecorditem1.class);
		assertEquals(CRANES, text(detail, R.id.special_content1));
		assertEquals("丹顶鹤", text(detail, R.id.species_name));
		assertEquals("黑龙江省齐齐哈尔市铁锋区扎龙乡", text(detail, R.id.locationTitle));
		assertEquals("李娜", text(detail, R.id.real_name));
		// The first child of image_container is the photo that the wait below checks.
		ImageView photo = (ImageView) ((LinearLayout) detail.findViewById(R.id.image_container)).getChildAt(0);
		waitFor(() -> shows(photo, 320));// the served photo (uploads/record/2_0.png)
	}

	@Test
	public void followFromTheRowAndFromTheDetailMenu() throws Exception {
		Person viewer = newUser();
		openFeed(viewer);
		// bad_num1 on a feed row holds the follow toggle's label.
		TextView follow = (TextView) row(list, positionOf(list, R.id.content, PANDA)).findViewById(R.id.bad_num1);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		// The label flips only after the follow has gone through, so the server check below runs
		// after it.
		waitFor(() -> follow.getText().toString().equals("取消关注"));
		// guanzhu reads "1" while the viewer follows the record and "0" after unfollowing.
		assertEquals("1", served(viewer.getUid(), PANDA).getString("guanzhu"));

		// Looked up again because the list may have reloaded after the follow.
		int at = positionOf(list, R.id.content, PANDA);
		list.performItemClick(row(list, at), at, at);
		Myrecorditem1 detail = next(feed.get(), Myrecorditem1.class);
		// Opens a dialog menu whose first item is the follow toggle, labelled with the current
		// state.
		click(detail, R.id.mimedetail_detail);
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = (ListView) menu.findViewById(R.id.hotel_xialaid);
		assertEquals("取消关注", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.hotel_typename)).getText().toString());
		// Taps item 0 with a null view; the toggle then replaces the menu with a new dialog, which
		// the next line waits for.
		items.performItemClick(null, 0, 0);
		waitFor(() -> ShadowDialog.getLatestDialog() != menu);
		ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hotel_xialaid);
		assertEquals("加关注", ((TextView) again.getAdapter().getView(0, null, again).findViewById(R.id.hotel_typename)).getText().toString());
		assertEquals("0", served(viewer.getUid(), PANDA).getString("guanzhu"));

		// back on the feed, the row shows the record's state again
		click(detail, R.id.mimedetail_back);
		// Replays the detail's result into the feed, so the feed reloads and the row shows the
		// unfollowed state.
		comeBack(feed, detail);
		waitFor(() -> text(row(list, positionOf(list, R.id.content, PANDA)), R.id.bad_num1).equals("加关注"));
	}

	@Test
	public void anIdentificationIsSuggestedAndShown() throws Exception {
		String content = newRecord("湖边有一群白色的大鸟，不知道是什么。");
		Person viewer = newUser();
		openFeed(viewer);
		ActivityController<finderspecial> controller = identify(content);
		// Checks that the picker keeps its rid extra and its fields across stop and restart.
		controller.pause().stop().restart().start().resume();// the user leaves the picker and comes back
		finderspecial picker = controller.get();
		// The record id comes from the picker's intent and is used to query the server afterwards.
		String rid = picker.getIntent().getStringExtra("rid");

		AutoCompleteTextView species = (AutoCompleteTextView) picker.findViewById(R.id.autoCompleteTextView1);
		species.setText("丹顶鹤");
		// The species field is filtered asynchronously, so the test waits until exactly one match
		// is offered before sending.
		waitFor(() -> species.getAdapter().getCount() == 1);
		((EditText) picker.findViewById(R.id.share_content)).setText("头顶红色，翅尖黑色");
		click(picker, R.id.activity_wz_send);
		waitFor(picker::isFinishing);
		// Per viewer and record, is_jianding reads "2" once identified, while an unidentified
		// record reads "1", as the refusal test shows.
		JSONObject state = api(HinaturalApi.JIANDING, "uid", viewer.getUid(), "rid", rid).getJSONArray("content").getJSONObject(0);
		assertEquals("2", state.getString("is_jianding"));
		assertEquals("丹顶鹤", state.getString("jianding_speciesname"));

		comeBack(feed, picker);
		// The row label changes to 已鉴定 only after the feed has reloaded.
		waitFor(() -> text(row(list, positionOf(list, R.id.content, content)), R.id.good_num1).equals("已鉴定"));
		View row = row(list, positionOf(list, R.id.content, content));
		// Tapping the label on an identified row expands the jianding panel, which shows the
		// species and the identifier's e-mail.
		row.findViewById(R.id.good_num1).performClick();
		waitFor(() -> row.findViewById(R.id.jianding).getVisibility() == View.VISIBLE);
		assertEquals("丹顶鹤", text(row, R.id.jd_specialname));
		assertEquals(viewer.getEmail(), text(row, R.id.jd_peoplename));
	}

	@Test
	public void identifyingWithoutASpeciesIsRefused() throws Exception {
		String content = newRecord("林边飞过一只小鸟。");
		Person viewer = newUser();
		openFeed(viewer);
		finderspecial picker = identify(content).get();
		click(picker, R.id.activity_wz_send);
		// Lets pending work run, so a late finish or server call would show up before the asserts.
		settle();
		assertTrue(ShadowToast.showedToast("请选择物种"));
		assertFalse(picker.isFinishing());
		String rid = picker.getIntent().getStringExtra("rid");
		// Still "1": a refused send leaves the record unidentified on the server.
		assertEquals("1", api(HinaturalApi.JIANDING, "uid", viewer.getUid(), "rid", rid)
				.getJSONArray("content").getJSONObject(0).getString("is_jianding"));
	}

	@Test
	public void anotherObserversProfileAndRecords() throws Exception {
		Person me = newUser();
		openFeed(me);
		// Tapping the row's avatar (headpho) opens the record owner's profile.
		row(list, positionOf(list, R.id.content, CRANES)).findViewById(R.id.headpho).performClick();
		waitFor(() -> shadowOf(feed.get()).peekNextStartedActivity() != null);
		finderitem profile = next(feed.get(), finderitem.class);
		assertEquals("李娜", text(profile, R.id.nick_name));
		assertEquals("lina@example.com", text(profile, R.id.nick_name_num));
		assertEquals("黑龙江齐齐哈尔", text(profile, R.id.place));

		// On the profile, mime_layout_08 opens that observer's record list.
		click(profile, R.id.mime_layout_08);
		findereveryone records = next(profile, findereveryone.class);
		XListView theirs = (XListView) records.findViewById(R.id.circle_list);
		// Page 1 of user "2"'s records; its length is the row count the screen must reach.
		JSONArray served = api(HinaturalApi.GETRECORDBYUSERID, "userId", "2", "uid", "2", "count", "1").getJSONArray("content");
		// Two headers here: the list's own and the screen's.
		waitFor(() -> rows(theirs, 2) == served.length());
		assertEquals("李娜", text(records, R.id.name));
		// count_record of the first served entry is the total the screen shows in rec_num.
		assertEquals(served.getJSONObject(0).getString("count_record"), text(records, R.id.rec_num));
		for (int i = 0; i < served.length(); i++) {
			// i + 2 skips the two header rows.
			assertEquals(served.getJSONObject(i).getString("location"), text(row(theirs, i + 2), R.id.locationTitle));
		}
		click(records, R.id.mime_circle_pub);// publishing from here files the record under me
		// getNextStartedActivity consumes the intent; its userId must be the viewer, not the
		// profile's owner.
		assertEquals(me.getUid(), shadowOf(records).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void myRecordsOpenInDetail() throws Exception {
		Person me = login("zhangwei@example.com", "zhangwei123");
		MimePageActivity1 mePage = start(MimePageActivity1.class, withPerson(MimePageActivity1.class, me));
		click(mePage, R.id.mime_layout_01);
		ActivityController<MineRecord1> mineScreen = nextController(mePage, MineRecord1.class);
		MineRecord1 mine = mineScreen.get();
		XListView list = (XListView) mine.findViewById(R.id.circle_list);
		// Page 1 of user "1"'s records, the count the list must reach.
		JSONArray served = api(HinaturalApi.GETRECORDBYUSERID, "userId", "1", "uid", "1", "count", "1").getJSONArray("content");
		waitFor(() -> rows(list, 2) == served.length() && downloadsDone());
		assertEquals("张伟", text(mine, R.id.name));

		// a record published from here shows once on coming back, and the others stay single
		click(mine, R.id.blay);
		PublishedActivity publish = next(mine, PublishedActivity.class);
		// The list screen is paused and stopped while publishing covers it, as Android would do.
		mineScreen.pause().stop();
		((EditText) publish.findViewById(R.id.published_content)).setText("院子里的戴胜");
		click(publish, R.id.activity_selectimg_send);
		waitFor(publish::isFinishing);
		// Restarting reloads the list; it must grow by exactly one, not reload the old records a
		// second time.
		mineScreen.restart().resume();
		waitFor(() -> rows(list, 2) == served.length() + 1 && downloadsDone());
		// Settling and asserting again catches a late second load that would add duplicate rows.
		settle();
		assertEquals(served.length() + 1, rows(list, 2));

		// The row is found by its location, since the detail then checks the content.
		int at = positionOf(list, R.id.locationTitle, "四川省阿坝藏族羌族自治州汶川县卧龙镇");
		list.performItemClick(row(list, at), at, at);
		mypublishrecord detail = next(mine, mypublishrecord.class);
		assertEquals(PANDA, text(detail, R.id.special_content1));
		assertEquals("大熊猫", text(detail, R.id.species_name));
		// The first child of image_container is itself a row of photo views; this record has two
		// photos.
		LinearLayout photos = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.image_container)).getChildAt(0);
		assertEquals(2, photos.getChildCount());
		waitFor(() -> shows((ImageView) photos.getChildAt(0), 320) && shows((ImageView) photos.getChildAt(1), 320));
	}
}
