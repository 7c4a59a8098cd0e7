package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;

import org.junit.Test;

/** Job 5: bind a Weibo account in the settings, then unbind it. */
public class BindingTest extends AppTest {
	@Test
	public void bindAndUnbindWeibo() throws Exception {
		String email = "bind" + System.nanoTime() + "@example.com";
		api(HinaturalApi.REGURL, "username", email, "password", "secret_1");
		Home1 home = homeAfterLogin(email, "secret_1");
		click(home, R.id.home1_mime);
		MimePageActivity1 mime = next(home, MimePageActivity1.class);
		click(mime, R.id.mime_layout_07);
		updata_setting setting = next(mime, updata_setting.class);
		click(setting, R.id.mime_layout_sf18);
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		Thirdpartboundstate bound = next(setting, Thirdpartboundstate.class);
		assertEquals("立即绑定", text(bound, R.id.sina_roundButton));

		String weiboId = String.valueOf(System.nanoTime());
		Bundle token = new Bundle();
		token.putString("uid", weiboId);
		token.putString("access_token", "token-" + weiboId);
		token.putString("expires_in", "3600");
		SsoHandler.nextAuthorize = token;
		UsersAPI.nextUser = "{\"id\":\"" + weiboId + "\",\"name\":\"微博用户\"}";
		click(bound, R.id.sina_roundButton);
		waitFor(() -> text(bound, R.id.sina_roundButton).equals("解除绑定"));
		assertEquals(weiboId, user(email).getString("sina_openid"));

		click(bound, R.id.sina_roundButton);
		waitFor(() -> text(bound, R.id.sina_roundButton).equals("立即绑定"));
		assertEquals("null", user(email).getString("sina_openid"));
	}

	private static org.json.JSONObject user(String email) throws Exception {
		return api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0);
	}
}
