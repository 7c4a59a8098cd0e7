/*
 * Publishes a sighting through PublishedActivity's pickers (camera, species, manual location,
 * reserve and environment) and checks the record the server then holds. Offline, it stores a
 * record in offlinesave, edits it in PublishedActivitybj, lets one upload fail by moving the photo
 * directory away, and uploads again. A sensitive word is refused. Robolectric does not deliver
 * results between activities on its own, so takePhoto and answer replay each picker's result into
 * the screen that started it.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liu.util.listview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Publish a sighting, or keep it offline, edit it and upload it from offlinesave. */
public class PublishedActivityTest extends AppTest {

	/** The camera answers with its picture in "data". */
	private static void takePhoto(PublishedActivity p) {
		// The camera intent is checked and then answered with a 64×48 bitmap in the "data" extra.
		click(p, R.id.published_camera);
		ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** Answers the picker that the last click started with what it returns. */
	private static void answer(Activity from, Activity picker) {
		// Takes the pending request, so call it right after the click that started the picker and
		// after the picker has set its result.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static JSONArray recordsOf(Person me) throws Exception {
		// Called without "count", it reads the user's records to check what reached the server.
		return api(HinaturalApi.GETRECORDBYUSERID, "userId", me.getUid(), "uid", me.getUid()).getJSONArray("content");
	}

	/** Taps the offline row and the popup's button. */
	private static void rowAction(offlinesave o, int button) {
		ListView list = (ListView) o.findViewById(R.id.listview);
		// Tapping the first row opens a popup; bj edits the stored record, shc uploads it.
		list.getAdapter().getView(0, null, list).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
	}

	@Test
	public void publishFromFeed() throws Exception {
		Person me = newUser();
		ActivityController<finader> feed = Robolectric.buildActivity(finader.class, withPerson(finader.class, me)).setup();
		finader f = feed.get();
		click(f, R.id.blay);
		PublishedActivity p = next(f, PublishedActivity.class);
		// The feed is stopped while publishing covers it, and restarted at the end to reload.
		feed.pause().stop();
		takePhoto(p);
		assertEquals(1, ((LinearLayout) p.findViewById(R.id.published_images)).getChildCount());

		click(p, R.id.published_species);
		WuZhongActivity2 w = next(p, WuZhongActivity2.class);
		((EditText) w.findViewById(R.id.autoCompleteTextView1)).setText("白鹤");// the list shows the filter's answer
		ListView species = (ListView) w.findViewById(R.id.fragment_downfinished_ls1);
		// Filtering by 白鹤 gives three entries; the buttons of entry 1 pick the species, and the
		// field then reads 白鹤.
		waitFor(() -> species.getAdapter() != null && species.getAdapter().getCount() == 3);
		species.getAdapter().getView(1, null, species).findViewById(R.id.buttons).performClick();
		answer(p, w);
		String speciesName = text(p, R.id.published_species);
		assertEquals("白鹤", speciesName);

		click(p, R.id.published_location);
		Manaulocal m = next(p, Manaulocal.class);
		((EditText) m.findViewById(R.id.local_value)).setText("黑龙江省齐齐哈尔市扎龙湿地");
		((EditText) m.findViewById(R.id.jd_value)).setText("124.25");
		((EditText) m.findViewById(R.id.wd_value)).setText("-");// not yet a number
		click(m, R.id.activity_num_send);
		// A non-numeric latitude is refused with a toast, and the screen stays open.
		assertTrue(ShadowToast.showedToast("经纬度格式不正确！"));
		assertFalse(m.isFinishing());
		((EditText) m.findViewById(R.id.wd_value)).setText("47.2");
		click(m, R.id.activity_num_send);
		answer(p, m);

		// ProtectedArea1 answers a chosen reserve with its name and id
		click(p, R.id.published_reserve);
		Intent reserve = shadowOf(p).getNextStartedActivityForResult().intent;
		// The reserve picker is opened with "否" preset.
		assertEquals("否", reserve.getStringExtra("isinportectedValue"));
		// Sending from the picker without a choice returns result code 61 and "否".
		ProtectedArea1 no = start(ProtectedArea1.class, new Intent(reserve));
		click(no, R.id.activity_projectarea_send);
		assertEquals(61, shadowOf(no).getResultCode());
		assertEquals("否", shadowOf(no).getResultIntent().getCharSequenceExtra("rbtext").toString());
		// The screen is then answered with a chosen reserve, id "3", which the server record must
		// carry as reserve_id.
		shadowOf(p).receiveResult(reserve, 61, new Intent(reserve).putExtra("projectareanone", false)
				.putExtra("rbtext", (CharSequence) "扎龙国家级自然保护区").putExtra("protected_id", "3"));

		click(p, R.id.published_env);
		// The environment dialog and its list may appear only later; item 3 is 湿地, as asserted
		// below.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		((EditText) p.findViewById(R.id.published_nums)).setText("2");
		((EditText) p.findViewById(R.id.published_content)).setText("清晨的芦苇荡里两只鹤在觅食");
		assertEquals("扎龙国家级自然保护区", text(p, R.id.published_reserve));
		assertEquals("湿地", text(p, R.id.published_env));
		click(p, R.id.activity_selectimg_send);
		waitFor(p::isFinishing);
		assertTrue(ShadowToast.showedToast("发布成功!"));

		JSONObject r = recordsOf(me).getJSONObject(0);
		assertEquals("清晨的芦苇荡里两只鹤在觅食", r.getString("content"));
		assertEquals(speciesName, r.getString("species_name"));
		assertEquals("3", r.getString("reserve_id"));
		assertEquals("湿地", r.getString("env_name"));
		// coordinate_x holds the latitude typed into wd_value; the offline test shows coordinate_y
		// holds the longitude.
		assertEquals("47.2", r.getString("coordinate_x"));
		assertEquals("2", r.getString("nums"));
		// is_img is "1" because a photo was attached.
		assertEquals("1", r.getString("is_img"));

		feed.restart().resume();
		XListView list = (XListView) f.findViewById(R.id.circle_list);
		waitFor(() -> feedShows(list, "清晨的芦苇荡里两只鹤在觅食"));
	}

	@Test
	public void offlineEditThenUpload() throws Exception {
		Person me = newUser();
		// Turning the network off before offlinesave is built makes publishing store the record
		// locally.
		setNetwork(false);
		ActivityController<offlinesave> store = Robolectric.buildActivity(offlinesave.class, withPerson(offlinesave.class, me)).setup();
		offlinesave o = store.get();
		click(o, R.id.activity_selectimg_send);
		PublishedActivity p = next(o, PublishedActivity.class);
		store.pause().stop();
		takePhoto(p);
		click(p, R.id.published_location);
		Manaulocal m = next(p, Manaulocal.class);
		((EditText) m.findViewById(R.id.local_value)).setText("陕西省周至县");
		((EditText) m.findViewById(R.id.jd_value)).setText("108.2");
		((EditText) m.findViewById(R.id.wd_value)).setText("33.8");
		click(m, R.id.activity_num_send);
		answer(p, m);
		((EditText) p.findViewById(R.id.published_content)).setText("山路边的灌丛里有只野鸡");
		click(p, R.id.activity_selectimg_send);
		// Finishes at once, because nothing is sent.
		assertTrue(p.isFinishing());
		store.restart().resume();
		assertEquals(1, ((ListView) o.findViewById(R.id.listview)).getAdapter().getCount());

		rowAction(o, R.id.item_popupwindows_bj);
		PublishedActivitybj bj = next(o, PublishedActivitybj.class);
		store.pause().stop();
		// The edit screen is filled from the stored record: content, location and one photo.
		assertEquals("山路边的灌丛里有只野鸡", ((EditText) bj.findViewById(R.id.published_content)).getText().toString());
		assertEquals("陕西省周至县", text(bj, R.id.published_location));
		assertEquals(1, ((LinearLayout) bj.findViewById(R.id.published_images)).getChildCount());
		((EditText) bj.findViewById(R.id.published_content)).setText("山路边的灌丛里有只红腹锦鸡");
		((EditText) bj.findViewById(R.id.published_nums)).setText("3");
		click(bj, R.id.activity_selectimg_send);
		assertTrue(bj.isFinishing());
		store.restart().resume();
		// Editing stores the change locally; nothing reaches the server yet.
		assertTrue(recordsOf(me).length() == 0);

		setNetwork(true);
		File photos = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/mylmage");
		File away = new File(photos.getPath() + ".away");
		// With the photo directory renamed away, the upload cannot read its photo; the rename must
		// succeed for the failure to mean anything.
		assertTrue(photos.renameTo(away));// the upload can't read its photo
		rowAction(o, R.id.item_popupwindows_shc);
		waitFor(() -> ShadowToast.showedToast("同步失败!"));
		assertTrue(away.renameTo(photos));
		// A failed upload keeps the row so it can be tried again.
		assertEquals(1, ((ListView) o.findViewById(R.id.listview)).getAdapter().getCount());// kept to try again

		rowAction(o, R.id.item_popupwindows_shc);
		waitFor(() -> ShadowToast.showedToast("同步成功!"));
		JSONObject r = recordsOf(me).getJSONObject(0);
		assertEquals("山路边的灌丛里有只红腹锦鸡", r.getString("content"));
		assertEquals("陕西省周至县", r.getString("location"));
		assertEquals("33.8", r.getString("coordinate_x"));
		assertEquals("108.2", r.getString("coordinate_y"));
		assertEquals("3", r.getString("nums"));
		assertEquals("1", r.getString("is_img"));
		// A successful upload removes the row from the offline list.
		assertEquals(0, ((ListView) o.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void sensitiveWordIsRefused() throws Exception {
		Person me = newUser();
		// Built by hand with the extras PublishedActivity is started with, rather than opened from
		// another screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishedActivity.class);
		intent.putExtra("pubsort", true).putExtra("userId", me.getUid()).putExtra("realName", me.getRealName())
				.putExtra("fromMimePageActivity", "false");
		PublishedActivity p = start(PublishedActivity.class, intent);
		((EditText) p.findViewById(R.id.published_content)).setText("听说有人在湖边下毒饵");
		click(p, R.id.activity_selectimg_send);
		// The toast names the refused word.
		waitFor(() -> ShadowToast.showedToast("包含敏感词“毒饵”,请修改该记录"));
		settle();
		assertFalse(p.isFinishing());
		assertEquals(0, recordsOf(me).length());
	}

	/** Whether the feed shows a row with this text. */
	private static boolean feedShows(XListView list, String content) {
		// Scans every position, headers and footer included; a row with no content TextView is
		// skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			View t = v == null ? null : v.findViewById(R.id.content);
			if (t instanceof TextView && content.equals(((TextView) t).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
