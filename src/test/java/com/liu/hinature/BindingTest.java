/*
 * Each test registers a new account, logs in through the app's screens and walks from the Me page
 * to settings and then to the third-party binding screen. The Weibo, QQ or WeChat answer is primed
 * before a button click, which is then expected to flip that button's label between 立即绑定 and 解除绑定.
 * Server state is read back by logging in again as that account, where an unbound openid shows as
 * the string "null".
 */
package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Bind a Weibo, QQ or WeChat account in the settings, and unbind it. */
public class BindingTest extends AppTest {
	/**
	 * Set by bindingScreen and read by user, so a test must call bindingScreen first.
	 */
	private String email;

	/** The binding screen of a new user, from the Me page's settings. */
	private ActivityController<Thirdpartboundstate> bindingScreen() {
		// nanoTime keeps the address unique across tests that share one server.
		email = "bind" + System.nanoTime() + "@example.com";
		api(HinaturalApi.REGURL, "username", email, "password", "secret_1");
		Home1 home = homeAfterLogin(email, "secret_1");
		click(home, R.id.home1_mime);
		MimePageActivity1 mime = next(home, MimePageActivity1.class);
		click(mime, R.id.mime_layout_07);
		updata_setting setting = next(mime, updata_setting.class);
		click(setting, R.id.mime_layout_sf18);
		// The binding screen is started asynchronously from settings, so the test waits for it
		// before taking it.
		waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
		return nextController(setting, Thirdpartboundstate.class);
	}

	@Test
	public void bindAndUnbindWeibo() throws Exception {
		Thirdpartboundstate bound = bindingScreen().get();
		assertEquals("立即绑定", text(bound, R.id.sina_roundButton));

		String weiboId = String.valueOf(System.nanoTime());
		weiboAnswers(weiboId);
		click(bound, R.id.sina_roundButton);
		waitFor(() -> text(bound, R.id.sina_roundButton).equals("解除绑定"));
		assertEquals(weiboId, user(email).getString("sina_openid"));

		click(bound, R.id.sina_roundButton);
		waitFor(() -> text(bound, R.id.sina_roundButton).equals("立即绑定"));
		assertEquals("null", user(email).getString("sina_openid"));
		// Unbinding stores an empty string rather than removing the key, since a missing key would
		// return the null default.
		assertEquals("", bound.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("spSinaopenid", null));
	}

	@Test
	public void bindQq() throws Exception {
		ActivityController<Thirdpartboundstate> screen = bindingScreen();
		Thirdpartboundstate bound = screen.get();
		String openid = "qq" + System.nanoTime();
		Tencent.nextLogin = new JSONObject().put("openid", openid);
		click(bound, R.id.qq_roundButton);
		waitFor(() -> text(bound, R.id.qq_roundButton).equals("解除绑定"));
		assertEquals(openid, user(email).getString("qq_openid"));
		assertFalse(ShadowToast.showedToast("取消授权"));// one QQ sign-in only

		// a photo shared to WeChat afterwards, then the binding screen again
		File photo = new File(bound.getCacheDir(), "photo.png");
		// An 8x8 PNG in the cache directory is the photo handed to the share screen as its path
		// extra.
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		AboutUs_Share1 share = start(AboutUs_Share1.class, new Intent().putExtra("path", photo.getPath())
				.putExtra("special_protect", "false").putExtra("isornotimg", "1"));
		BaseResp resp = new BaseResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// A successful WeChat answer is primed before the share click, so the share's reply comes
		// back through the same entry screen that sign-in uses.
		WXAPIFactory.nextResp = resp;
		click(share, R.id.img_weixin);
		start(AboutUs_Share1.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The binding screen passes through onResume again; QQ must still show as bound after the
		// WeChat share reply.
		screen.pause().resume();
		assertEquals("解除绑定", text(bound, R.id.qq_roundButton));
	}

	@Test
	public void bindAndUnbindWeChat() throws Exception {
		ActivityController<Thirdpartboundstate> bound = bindingScreen();
		// A unique code per run; the test then checks only that the server stored some openid, not
		// its value.
		weChatAnswers(BaseResp.ErrCode.ERR_OK, "code" + System.nanoTime(), bound, R.id.weixin_roundButton);
		waitFor(() -> text(bound.get(), R.id.weixin_roundButton).equals("解除绑定"));
		assertNotEquals("null", user(email).getString("weixin_openid"));

		click(bound.get(), R.id.weixin_roundButton);
		waitFor(() -> text(bound.get(), R.id.weixin_roundButton).equals("立即绑定"));
		assertEquals("null", user(email).getString("weixin_openid"));
	}

	/**
	 * Logs in again with the password that bindingScreen registered and returns the account record
	 * carrying the sina, qq and weixin openids.
	 */
	private static JSONObject user(String email) throws Exception {
		return api(HinaturalApi.LOGINURL, "username", email, "password", "secret_1")
				.getJSONArray("content").getJSONObject(0);
	}
}
