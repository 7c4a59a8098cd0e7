/*
 * Opens MainSetting from the settings screen and checks that its sub-screens store a radio choice
 * and show it again when reopened. Setting's choice is also read straight from the netSetting
 * SQLite database, where choosing all stores 2 in the wifi column. RecordSetting's choice is
 * checked only by reopening its screen.
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.RadioButton;

import com.liu.dbhelper.util.netSetting;

import org.junit.Test;

/**
 * The settings row of updata_setting opens MainSetting; Setting keeps the network choice,
 * RecordSetting its choice.
 */
public class SettingsTest extends AppTest {
	private static boolean checked(Activity screen, int id) {
		// Throws ClassCastException if the view with that id is not a RadioButton.
		return ((RadioButton) screen.findViewById(id)).isChecked();
	}

	private static MainSetting mainSetting() {
		updata_setting settings = start(updata_setting.class,
				withPerson(updata_setting.class, login("lina@example.com", "lina123")));
		click(settings, R.id.mime_layout_07);
		return next(settings, MainSetting.class);
	}

	@Test
	public void networkSettingIsSavedAndShownBack() {
		MainSetting main = mainSetting();
		click(main, R.id.mime_layout_07);
		Setting network = next(main, Setting.class);
		assertTrue(checked(network, R.id.wifi));// MainSetting's first-run choice
		click(network, R.id.all);
		click(network, R.id.advince_finish);
		assertTrue(network.isFinishing());
		// Opening a helper on the same database name reads what Setting saved, and the first row
		// holds the choice.
		Cursor c = new netSetting(network, "netSetting", null, 1).getReadableDatabase()
				.query("netsetting", new String[] { "wifi" }, null, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(2, c.getInt(0));
		c.close();
		// A new Setting is started from the same MainSetting, so its checked button must come from
		// the stored value rather than from the finished screen.
		click(main, R.id.mime_layout_07);
		assertTrue(checked(next(main, Setting.class), R.id.all));
	}

	@Test
	public void recordSettingIsSavedAndShownBack() {
		MainSetting main = mainSetting();
		click(main, R.id.mime_layout_16);
		RecordSetting record = next(main, RecordSetting.class);
		// The automatic option is the choice on a first opening.
		assertTrue(checked(record, R.id.recordsetting_auto));

		click(record, R.id.recordsetting_manual);
		click(record, R.id.advince_finish);
		assertTrue(record.isFinishing());
		click(main, R.id.mime_layout_16);
		assertTrue(checked(next(main, RecordSetting.class), R.id.recordsetting_manual));
	}
}
