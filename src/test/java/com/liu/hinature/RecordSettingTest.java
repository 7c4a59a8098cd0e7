package com.liu.hinature;

import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;

/** Job 28: the settings row of updata_setting opens MainSetting; RecordSetting keeps its choice. */
public class RecordSettingTest extends AppTest {
	private static boolean checked(RecordSetting screen, int id) {
		return ((RadioButton) screen.findViewById(id)).isChecked();
	}

	@Test
	public void recordSettingIsSavedAndShownBack() {
		updata_setting settings = start(updata_setting.class,
				withPerson(updata_setting.class, login("lina@example.com", "lina123")));
		click(settings, R.id.mime_layout_07);
		MainSetting main = next(settings, MainSetting.class);
		click(main, R.id.mime_layout_16);
		RecordSetting record = next(main, RecordSetting.class);
		assertTrue(checked(record, R.id.recordsetting_auto));

		click(record, R.id.recordsetting_manual);
		click(record, R.id.advince_finish);
		assertTrue(record.isFinishing());
		click(main, R.id.mime_layout_16);
		assertTrue(checked(next(main, RecordSetting.class), R.id.recordsetting_manual));
	}
}
