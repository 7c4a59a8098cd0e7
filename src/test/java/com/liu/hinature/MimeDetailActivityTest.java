/*
 * Changes the avatar and real name on MimeDetailActivity and checks that both reach the server and
 * the Me page. An image copied from the server's resources into external storage is returned as
 * the gallery pick, and the name is then saved. The server's user must then carry the new name and
 * a photo whose bytes equal the picked file. The detail's result is replayed into
 * MimePageActivity1 by hand, which must then show the new name.
 */
package com.liu.hinature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import hinatural.server.HinaturalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class MimeDetailActivityTest extends AppTest {
	@Test
	public void newNameAndAvatarReachServerAndMePage() throws Exception {
		Person person = newUser();
		MimePageActivity1 page = start(MimePageActivity1.class, withPerson(MimePageActivity1.class, person));
		click(page, R.id.mime_layout_05);
		MimeDetailActivity detail = next(page, MimeDetailActivity.class);
		// Waiting for the e-mail makes sure the detail has loaded the user before it is edited.
		waitFor(() -> text(detail, R.id.mimedetail_email).equals(person.getEmail()));

		File image = new File(Environment.getExternalStorageDirectory(), "DCIM/bird.png");
		image.getParentFile().mkdirs();
		InputStream in = HinaturalServer.class.getResourceAsStream("uploads/avatar/1.png");
		Files.copy(in, image.toPath());
		in.close();
		click(detail, R.id.mimedetail_user_pic);
		// Item 0 of the photo dialog starts a gallery pick, which the next lines check and answer.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The file's URI is returned as the picked image; the upload ends with the success toast.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		waitFor(() -> ShadowToast.showedToast("头像修改成功"));

		((EditText) detail.findViewById(R.id.mimedetail_realname)).setText("山鹰");
		click(detail, R.id.mimedetail_save);
		waitFor(detail::isFinishing);
		JSONObject user = api(HinaturalApi.GETUSER, "userId", person.getUid()).getJSONArray("content").getJSONObject(0);
		assertEquals("山鹰", user.getString("realname"));
		// photo is a path relative to the server's URL.
		InputStream served = new URL(server.url() + "/" + user.getString("photo")).openStream();
		assertArrayEquals(Files.readAllBytes(image.toPath()), served.readAllBytes());
		served.close();

		shadowOf(page).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("山鹰", text(page, R.id.text_01));
	}
}
