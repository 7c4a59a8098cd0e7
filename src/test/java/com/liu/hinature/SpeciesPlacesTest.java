/*
 * Tests the map page and the species and reserve screens around it. Each map test builds
 * specialsearch through openMap, which keeps the controller in mapPage so leaveMap can pause it
 * after the test. locate feeds in a location fix and reads the map's markers, and rows reads names
 * straight from a list adapter. The follow tests start special_search directly with the extras the
 * map page sends, follow the result, and check it both on the server and in the user's follow
 * lists.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import com.liu.config.Constants;
import com.liu.jazzviewpager.JazzyViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeciesPlacesTest extends AppTest {
	/**
	 * Controller of the map page built by openMap; it is null once a test has destroyed the page
	 * itself, and leaveMap then skips it.
	 */
	private ActivityController<specialsearch> mapPage;

	@Test
	public void mapShowsCarouselAndMyPosition() {
		Person p = login("lina@example.com", "lina123");
		specialsearch map = openMap(p);
		JazzyViewPager carousel = loadedCarousel(map);
		// The carousel holds five pages, one per cached picture, and its first page shows the
		// first species.
		assertEquals(5, carousel.getAdapter().getCount());
		assertEquals("大熊猫", text(map, R.id.special_name));
		// findViewFromObject(0) gives the first page's view, and clicking it opens that species'
		// profile.
		carousel.findViewFromObject(0).performClick();
		wuzhongjs profile = next(map, wuzhongjs.class);
		assertEquals("大熊猫", text(profile, R.id.special_namec));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.start_img).getVisibility());
		// Idling the main looper for one change interval moves the carousel to its next page, so
		// the shown name changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.PHOTO_CHANGE_TIME));
		assertEquals("川金丝猴", text(map, R.id.special_name));

		List<Marker> markers = locate(map);
		// The fix is the only marker, and its title holds its coordinates.
		assertEquals(1, markers.size());
		assertEquals("您的当前位置:31.0,103.2", markers.get(0).getTitle());
		assertEquals(31.0, markers.get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void leavingStopsTheCarouselAndOfflineItShowsTheStoredSpecies() throws Exception {
		Person p = login("lina@example.com", "lina123");
		specialsearch map = openMap(p);
		JazzyViewPager carousel = loadedCarousel(map);
		List<String> names = new ArrayList<String>();
		// Stepping through all five pages records each page's species name for the offline
		// comparison below.
		for (int i = 0; i < 5; i++) {
			carousel.setCurrentItem(i);
			names.add(text(map, R.id.special_name));
		}
		// The page is destroyed here, so mapPage is cleared and leaveMap does not pause a
		// destroyed activity.
		mapPage.pause().stop().destroy();
		mapPage = null;
		int page = carousel.getCurrentItem();
		// Once the page is destroyed, a full change interval must leave the carousel on the same
		// page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.PHOTO_CHANGE_TIME));
		assertEquals(page, carousel.getCurrentItem());
		// Sends the broadcast that a home-key press produces, then checks that
		// Constants.leave_flag is false once it has been handled.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		settle();
		assertFalse(Constants.leave_flag);

		new File(homeImages(), "earlier.jpg").createNewFile();// a picture of an earlier carousel
		// Offline the page cannot download, so it must rebuild the carousel from what it stored;
		// the extra picture must not add a sixth page.
		setNetwork(false);
		specialsearch offline = openMap(p);
		JazzyViewPager pages = (JazzyViewPager) offline.findViewById(R.id.index_product_images_container);
		assertEquals(5, pages.getAdapter().getCount());
		// Going backwards checks that every page shows the name it had online, not just the first
		// page.
		for (int i = 4; i >= 0; i--) {
			pages.setCurrentItem(i);
			assertEquals(names.get(i), text(offline, R.id.special_name));
		}
	}

	@Test
	public void pointShowsSpeciesAndReservesNearIt() {
		Person p = login("lina@example.com", "lina123");
		specialsearch map = openMap(p);
		// Clicking the info window of the location marker opens the nearby screen for that point.
		map.onInfoWindowClick(locate(map).get(0));
		view_range near = next(map, view_range.class);
		assertEquals("31.0,103.2", text(near, R.id.local));
		ListView list = (ListView) near.findViewById(R.id.species_list);
		waitFor(() -> rows(list).size() > 0);
		assertEquals(Arrays.asList("大熊猫", "小熊猫", "绿尾虹雉"), rows(list));
		// button2 shows the reserve count, and clicking it swaps the list from species to
		// reserves.
		assertEquals("共1保护地", text(near, R.id.button2));

		click(near, R.id.button2);
		// Idling two seconds lets posted delayed work run; the poll then waits until the species
		// rows have been replaced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> rows(list).size() > 0 && !rows(list).contains("大熊猫"));
		assertEquals(Arrays.asList("卧龙国家级自然保护区"), rows(list));
	}

	@Test
	public void nameSearchFindsSpeciesAndReserve() {
		specialsearch map = openMap(login("lina@example.com", "lina123"));
		((EditText) map.findViewById(R.id.special_search)).setText("朱鹮");
		click(map, R.id.special_button);
		special_search search = next(map, special_search.class);
		ListView list = (ListView) search.findViewById(R.id.special_searchlist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("朱鹮", "汉中朱鹮国家级自然保护区"), rows(list));
	}

	@Test
	public void emptySearchOpensNothing() {
		specialsearch map = openMap(login("lina@example.com", "lina123"));
		// With the search field empty, the click only shows a toast and starts nothing.
		click(map, R.id.special_button);
		assertTrue(ShadowToast.showedToast("请输入物种/保护地"));
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void speciesProfileFollowedShowsInMyFollows() throws Exception {
		Person p = newUser();
		// Starting special_search directly with the extras the map page sends skips the map.
		special_search search = start(special_search.class, searchFor("朱鹮", p));
		ListView list = (ListView) search.findViewById(R.id.special_searchlist);
		waitFor(() -> list.getAdapter() != null);
		// Item 0 in the result is the species; the reserve test clicks item 1.
		shadowOf(list).performItemClick(0);
		species_information profile = nextWhenStarted(search, species_information.class);
		assertEquals("朱鹮", text(profile, R.id.special_namec));
		assertEquals("鸟纲 Aves", text(profile, R.id.special_gang));
		assertEquals("加关注", text(profile, R.id.mimedetail_detail));
		click(profile, R.id.mimedetail_detail);
		// The follow request completes in the background, and the button switching to the unfollow
		// label shows it was stored.
		waitFor(() -> text(profile, R.id.mimedetail_detail).equals("取消关注"));
		// A new user's first species follow on the server must carry id 17.
		assertEquals("17", api(HinaturalApi.MYCOLLECTION, "uid", p.getUid(), "type", "dt_species")
				.getJSONArray("content").getJSONObject(0).getString("id"));

		my_attention follows = start(my_attention.class, withPerson(my_attention.class, p));
		click(follows, R.id.mime_layout_17);
		myattention_special mine = next(follows, myattention_special.class);
		ListView species = (ListView) mine.findViewById(R.id.circle_list);
		waitFor(() -> rows(species).contains("朱鹮"));
		assertEquals(Arrays.asList("朱鹮"), rows(species));
		shadowOf(species).performItemClick(1);
		species_information again = nextWhenStarted(mine, species_information.class);
		assertEquals("取消关注", text(again, R.id.mimedetail_detail));
	}

	@Test
	public void reserveProfileFollowedShowsInMyFollows() throws Exception {
		Person p = newUser();
		special_search search = start(special_search.class, searchFor("朱鹮", p));
		ListView list = (ListView) search.findViewById(R.id.special_searchlist);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(1);
		protect_ground profile = nextWhenStarted(search, protect_ground.class);
		assertEquals("汉中朱鹮国家级自然保护区", text(profile, R.id.special_namevalue));
		assertEquals("加关注", text(profile, R.id.mimedetail_detail));
		click(profile, R.id.mimedetail_detail);
		waitFor(() -> text(profile, R.id.mimedetail_detail).equals("取消关注"));
		// For reserves the server returns the id under protect_id rather than id.
		assertEquals("8", api(HinaturalApi.MYCOLLECTION, "uid", p.getUid(), "type", "dt_reserve")
				.getJSONArray("content").getJSONObject(0).getString("protect_id"));

		my_attention follows = start(my_attention.class, withPerson(my_attention.class, p));
		click(follows, R.id.mime_layout_16);
		myattention_protectedland mine = next(follows, myattention_protectedland.class);
		ListView reserves = (ListView) mine.findViewById(R.id.circle_list);
		waitFor(() -> rows(reserves).contains("汉中朱鹮国家级自然保护区"));
		assertEquals(Arrays.asList("汉中朱鹮国家级自然保护区"), rows(reserves));
		shadowOf(reserves).performItemClick(1);
		protect_ground again = nextWhenStarted(mine, protect_ground.class);
		assertEquals("取消关注", text(again, R.id.mimedetail_detail));
	}

	/** special_search as the map page's search button starts it. */
	private static Intent searchFor(String name, Person p) {
		Intent intent = withPerson(special_search.class, p);
		intent.putExtra("specname", name);
		intent.putExtra("spehttp", "yes");
		return intent;
	}

	/** The activity that from starts once the server has answered. */
	private static <T extends Activity> T nextWhenStarted(Activity from, Class<T> cls) {
		// peekNextStartedActivity leaves the start in place, so next can still take it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	/** The map page's carousel, once its five pictures are in the cache folder. */
	private static JazzyViewPager loadedCarousel(specialsearch map) {
		// list() is null while the folder does not exist; exactly five files means all carousel
		// pictures are cached.
		waitFor(() -> homeImages().list() != null && homeImages().list().length == 5);
		return (JazzyViewPager) map.findViewById(R.id.index_product_images_container);
	}

	/** The folder where the map page caches its carousel's pictures. */
	private static File homeImages() {
		// The folder lies under the app's data path on external storage.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheHomeImg/");
	}

	/** The map page as Home1 opens it for p. */
	private specialsearch openMap(Person p) {
		// setup drives the activity through create, start and resume, so the page is live when it
		// is returned.
		mapPage = Robolectric.buildActivity(specialsearch.class, withPerson(specialsearch.class, p)).setup();
		return mapPage.get();
	}

	/** Leaving the map page stops its location requests (the location stand-in is one for the app). */
	@After
	public void leaveMap() {
		// Null when the test already destroyed the page itself.
		if (mapPage != null) {
			mapPage.pause();
		}
	}

	/** A fix at the Wolong reserve (31.0 N, 103.2 E) from the location stand-in; the map's markers. */
	private static List<Marker> locate(specialsearch map) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.0);
		fix.setLongitude(103.2);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The simulated fix reaches the listeners registered with the location manager, and settle
		// lets the map handle it.
		shadowOf(lm).simulateLocation(fix);
		settle();
		return ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
	}

	/** The names the list's rows show (none before its adapter is set). */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		// The adapter check in the loop condition makes the result empty while no adapter is set.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Views are built from the adapter rather than taken from the list, so rows off screen
			// count too; rows without a name view are skipped.
			View row = list.getAdapter().getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.special_namevalue);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}
}
