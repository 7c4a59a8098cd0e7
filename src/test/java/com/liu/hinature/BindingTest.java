package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Bind a Weibo, QQ or WeChat account in the settings, and unbind it. */
public class BindingTest extends AppTest {
	private String email;

	/** The binding screen of a new user, from the Me page's settings. */
	private ActivityController<Thirdpartboundstate> bindingScreen() {
		email = "bind" + System.nanoTime() + "@example.com";
		api(HinaturalApi.REGURL, "username", email, "password", "secret_1");
		Home1 home = homeAfterLogin(email, "secret_1");
		click(home, R.id.home1_mime);
		MimePageActivity1 mime = next(home, MimePageActivity1.class);
		click(mime, R.id.mime_layout_07);
		updata_setting setting = next(mime, updata_setting.class);
		click(setting, R.id.mime_layout_sf18);
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		return nextController(setting, Thirdpartboundstate.class);
	}

	@Test
	public void bindAndUnbindWeibo() throws Exception {
		Thirdpartboundstate bound = bindingScreen().get();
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
		assertEquals("", bound.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("spSinaopenid", null));
	}

	@Test
	public void bindQq() throws Exception {
		Thirdpartboundstate bound = bindingScreen().get();
		String openid = "qq" + System.nanoTime();
		Tencent.nextLogin = new JSONObject().put("openid", openid);
		click(bound, R.id.qq_roundButton);
		waitFor(() -> text(bound, R.id.qq_roundButton).equals("解除绑定"));
		assertEquals(openid, user(email).getString("qq_openid"));
	}

	@Test
	public void bindAndUnbindWeChat() throws Exception {
		ActivityController<Thirdpartboundstate> bound = bindingScreen();
		weChatAnswers(BaseResp.ErrCode.ERR_OK, "code" + System.nanoTime(), bound, R.id.weixin_roundButton);
		waitFor(() -> text(bound.get(), R.id.weixin_roundButton).equals("解除绑定"));
		assertNotEquals("null", user(email).getString("weixin_openid"));

		click(bound.get(), R.id.weixin_roundButton);
		waitFor(() -> text(bound.get(), R.id.weixin_roundButton).equals("立即绑定"));
		assertEquals("null", user(email).getString("weixin_openid"));
	}

	private static JSONObject user(String email) throws Exception {
		return api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0);
	}
}
