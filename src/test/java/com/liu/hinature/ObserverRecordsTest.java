package com.liu.hinature;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.liu.util.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * An observer's records (findereveryone), more than a screenful, after publishing from
 * there and once the network is gone. Its own server, so the records it adds keep out of the
 * feed of the other community tests.
 */
public class ObserverRecordsTest extends CommunityScreens {

	@Test
	public void sixRecordsShowOnceAfterPublishingAndWithoutNetwork() throws Exception {
		Person me = newUser();
		Person observer = newUser();
		for (int i = 0; i < 6; i++) {
			api(HinaturalApi.SAVERECORD, "userId", observer.getUid(), "content", "第" + i + "次看到白鹭",
					"location", "北京市海淀区", "nums", "1", "rtime", "2015-06-01 08:00:00");
		}
		ActivityController<findereveryone> screen = Robolectric.buildActivity(findereveryone.class,
				withPerson(findereveryone.class, observer).putExtra("personuid", me.getUid())
						.putExtra("jdnum", "0").putExtra("recnum", "0")).setup();// as the profile opens it
		XListView theirs = (XListView) screen.get().findViewById(R.id.circle_list);
		waitFor(() -> rows(theirs, 2) == 6 && downloadsDone());
		click(screen.get(), R.id.mime_circle_pub);// coming back after publishing shows each record once
		PublishedActivity publish = next(screen.get(), PublishedActivity.class);
		screen.pause().stop();
		((EditText) publish.findViewById(R.id.published_content)).setText("院子里的戴胜");
		click(publish, R.id.activity_selectimg_send);
		waitFor(publish::isFinishing);
		screen.restart().resume();
		settle();
		waitFor(() -> rows(theirs, 2) == 6 && downloadsDone());

		setNetwork(false);// rows drawn again from what the screen stored
		for (int i = 2; i < 8; i++) {
			assertEquals("北京市海淀区", text(row(theirs, i), R.id.locationTitle));
		}
	}
}
