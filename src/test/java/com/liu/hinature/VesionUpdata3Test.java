/*
 * Tests the version update flow. VesionUpdata3 checks the server version and finishes after
 * starting versionupdatasuc. That screen shows the version and notes, downloads the package to
 * external storage and then starts an install view intent. Expected values are read from the same
 * version API, and the downloaded bytes are compared with the bytes served at the version's route.
 * A missing package must end in an error toast with no install started.
 */
package com.liu.hinature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class VesionUpdata3Test extends AppTest {
	@Test
	public void newerServerVersionIsShownAndDownloaded() throws Exception {
		updata_setting setting = start(updata_setting.class,
				withPerson(updata_setting.class, login("lina@example.com", "lina123")));
		click(setting, R.id.mime_layout_02);
		VesionUpdata3 check = next(setting, VesionUpdata3.class);
		// The check screen finishes once the server has answered, leaving the result screen it
		// started.
		waitFor(check::isFinishing);
		versionupdatasuc suc = next(check, versionupdatasuc.class);
		JSONObject version = api(HinaturalApi.UPVERSION).getJSONArray("content").getJSONObject(0);
		// The version label is the fixed prefix followed by versioncode.
		assertEquals("自然观察V" + version.getString("versioncode"), text(suc, R.id.updata_versionvalue));
		assertEquals(version.getString("content"), text(suc, R.id.update_content));

		click(suc, R.id.btn_update);
		// The install intent is started only after the download, so the test waits for it.
		waitFor(() -> shadowOf(suc).peekNextStartedActivity() != null);
		Intent install = shadowOf(suc).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "Hinature.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		InputStream served = new URL(version.getString("route")).openStream();
		// Byte-for-byte equality shows the whole served file was written to the apk path.
		assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		served.close();
	}

	@Test
	public void aFailedDownloadIsToldAndInstallsNothing() {
		Intent intent = withPerson(versionupdatasuc.class, login("lina@example.com", "lina123"));
		// A route to a file the server does not have makes the download fail.
		intent.putExtra("ROUTE", server.url() + "/uploads/missing.apk");
		versionupdatasuc suc = start(versionupdatasuc.class, intent);
		click(suc, R.id.btn_update);
		waitFor(() -> ShadowToast.showedToast("连接服务器错误"));
		// The latest dialog must already be closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(suc).getNextStartedActivity());
	}
}
