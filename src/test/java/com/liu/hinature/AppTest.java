package com.liu.hinature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liu.config.Constants;
import com.liu.util.t.MyThread1;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import hinatural.server.HinaturalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the server replacement on a free loopback port, the app's setting pointed
 * at it, a mounted SD card, and helpers to wait for the app's HTTP callbacks and follow its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static HinaturalServer server;
	/**
	 * The URL of each HTTP request that the app made since the test began: HttpURLConnection asks the
	 * cookie handler first. The app's requests run on its own threads, the tests' api calls on the main one.
	 */
	private static final List<URI> requested = new CopyOnWriteArrayList<URI>();

	@BeforeClass
	public static void startServer() {
		server = HinaturalServer.start(0);
		System.setProperty("hinatural", server.url());
		System.setProperty("weixin", server.url());
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				if (!Looper.getMainLooper().isCurrentThread()) {
					requested.add(uri);
				}
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * A device with a mounted SD card and the app's folder on it (Android makes it when the app
	 * first asks for its external cache), and the app's shared flags as a new start has them
	 * (the tests share one process).
	 */
	@Before
	public void freshStart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature").mkdirs();
		requested.clear();
		Constants.sd_flag = true;
		Constants.back_flag = true;
		Constants.leave_flag = false;
		Constants.flag_item = false;
		Constants.resp = null;
		AboutUs_Share1.api = null;
		Thirdpartboundstate.api = null;
	}

	/**
	 * WeChat's answer to the sign-in that {@code button} of {@code waiting} asks for: WeChat
	 * starts the app's entry (an alias of AboutUs_Share1), which takes it and closes, and the
	 * asking screen comes back.
	 */
	protected static void weChatAnswers(int errCode, String code, ActivityController<?> waiting, int button) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		WXAPIFactory.nextResp = resp;
		click(waiting.get(), button);
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.liu.hinature.wxapi.WXEntryActivity", answer.getComponent().getClassName());
		assertEquals(AboutUs_Share1.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(answer, 0).activityInfo.targetActivity);
		waiting.pause();
		assertTrue(start(AboutUs_Share1.class, answer).isFinishing());
		waiting.resume();
	}

	/** Weibo's answer to the next sign-in: a token for the Weibo account weiboId, then its profile. */
	protected static void weiboAnswers(String weiboId) {
		Bundle token = new Bundle();
		token.putString("uid", weiboId);
		token.putString("access_token", "token-" + weiboId);
		token.putString("expires_in", "3600");
		SsoHandler.nextAuthorize = token;
		UsersAPI.nextUser = "{\"id\":\"" + weiboId + "\",\"name\":\"微博用户\"}";
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	protected static void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Whether the view shows a picture this wide (Robolectric decodes a missing file as 100x100). */
	protected static boolean shows(ImageView view, int width) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
	}

	/** Whether the record pictures that screens save to the SD card (MyThread1) are all written. */
	protected static boolean downloadsDone() {
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MyThread1);
	}

	/** Lets pending HTTP calls and images finish when there is nothing to wait for on screen. */
	protected static void settle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that {@code from} started, which must be a {@code cls}, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		return nextController(from, cls).get();
	}

	/** As next, with the controller that pauses and resumes it. */
	protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The login screen (Login1), opened from the welcome screen. */
	protected static ActivityController<Login1> loginScreen() {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.login_btn_login);
		return nextController(main, Login1.class);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view", v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether the URL of a request that the app made since the test began holds text. */
	protected static boolean anUrlHolds(String text) {
		return requested.toString().contains(text);
	}

	/** A call to the server as the app makes it; the reply's JSON. */
	protected static JSONObject api(String path, String... params) {
		try {
			StringBuilder url = new StringBuilder(server.url()).append(path).append('?');
			for (int i = 0; i + 1 < params.length; i += 2) {
				url.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
			con.setRequestMethod("POST");
			InputStream in = con.getInputStream();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return new JSONObject(body);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A new user, registered on the server, as the app holds it after logging in. */
	protected static Person newUser() {
		String email = "user" + System.nanoTime() + "@example.com";
		api(HinaturalApi.REGURL, "username", email, "password", "pw123456");
		return login(email, "pw123456");
	}

	/** A seed user as the app holds it after logging in. */
	protected static Person login(String email, String password) {
		try {
			JSONArray content = api(HinaturalApi.LOGINURL, "username", email, "password", password)
					.getJSONArray("content");
			JSONObject u = content.getJSONObject(0);
			Person p = new Person();
			p.setName(email);
			p.setEmail(email);
			p.setUid(u.getString("uid"));
			p.setRealName(u.getString("realname"));
			p.setAvatorUrl(u.getString("photo"));
			p.setSex(u.getString("sex"));
			return p;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in through the app's own screens (welcome, Login1) and gives the Home1 it opens. */
	protected static Home1 homeAfterLogin(String email, String password) {
		Login1 login = loginScreen().get();
		((TextView) login.findViewById(R.id.login_account)).setText(email);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		click(login, R.id.login_btn);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, Home1.class);
	}

	protected static Intent withPerson(Class<?> cls, Person person) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("PERSON_INFO", person);
		return intent;
	}
}
