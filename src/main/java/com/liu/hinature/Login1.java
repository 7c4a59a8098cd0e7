/*
 * Logs in by email and password, or through QQ, Sina Weibo or WeChat. A successful login saves the
 * user to SharedPreferences and the userinfo table, then opens Home1 with a Person. A third-party
 * login first asks the server for the account's bind state. If dsf_status is "0", the bind panel
 * is shown and the user binds an existing account or registers a new one. The panel's views and
 * the pending third-party identity are static, so the login classes in core can update them.
 * WeChat auth returns through Constants.resp, which onResume reads.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.config.AppConstant;
import com.liu.config.Constants;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.Getteletype;
import com.liu.hinature.core.LoginCallBack;
import com.liu.hinature.core.qqupdateUserInfo;
import com.liu.hinature.core.weiboauthorize;
import com.liu.hinature.core.weixinbindingaccount;
import com.liu.util.t.IsMobile;
import com.liu.util.t.NetCheck;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.utils.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录:邮箱和密码登录;QQ、新浪微博、微信登录,第三方账号还没有绑定时,绑定已有账号或注册新账号
 */
public class Login1 extends Activity {
	/**
	 * Filled by ViewUtils.inject in onCreate. It is null before that call.
	 */
	@ViewInject(R.id.login_account)
	TextView login_account;
	@ViewInject(R.id.login_password)
	TextView login_password;
	// 以下控件由core中的第三方登录类通过静态方法更新
	@ViewInject(R.id.login_weixin)
	static Button login_weixin;
	/**
	 * Static, so it outlives this Activity's views. onDestroy clears these fields, and the static
	 * helpers check for null before touching them.
	 */
	@ViewInject(R.id.login_bind_layout)
	static LinearLayout login_bind_layout;
	@ViewInject(R.id.login_bind_name)
	static TextView login_bind_name;
	@ViewInject(R.id.login_bind_account)
	static TextView login_bind_account;
	@ViewInject(R.id.login_bind_password)
	static TextView login_bind_password;
	@ViewInject(R.id.login_new_account)
	static TextView login_new_account;
	@ViewInject(R.id.login_new_password)
	static TextView login_new_password;

	// 没有绑定的第三方账号
	static String disanfanguid;
	/**
	 * Set only by qqchangeloginbing. binding uses them to address the request to the right
	 * provider.
	 */
	static String disanfangname;
	static String disanfangtype;

	/**
	 * Device model, OS version and app version. setteletype overwrites them before each request
	 * that sends them.
	 */
	static String OsVersion;
	static String SverName;
	static String PhoneName_type;

	userInfo userinfo;
	/**
	 * Kept in fields so that onDestroy can close the database and helper opened in loginsuccess.
	 */
	SQLiteDatabase db;
	/**
	 * The private "userInfo" preferences. onCreate opens them before any click handler can use
	 * them.
	 */
	private SharedPreferences sp;
	private QQAuth mQQAuth;
	private SsoHandler mSsoHandler;
	private IWXAPI api;

	@OnClick(R.id.head_back_btn)
	public void head_back(View view) {
		this.finish();
	}

	/** 按钮:邮箱登录 */
	@OnClick(R.id.login_btn)
	public void login_btn(View view) {
		// Checked in order, account then password. Only the first empty field gets the error and
		// the focus.
		if (login_account.getText().toString().equals("")) {
			login_account.setError(getResources().getString(
					R.string.error_field_required));
			login_account.requestFocus();
		} else if (login_password.getText().toString().equals("")) {
			login_password.setError(getResources().getString(
					R.string.register_password_require));
			login_password.requestFocus();
		} else {
			// 30-second timeouts. Cached responses would expire after 20 seconds.
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);

			RequestParams params = new RequestParams();
			// Must run before the query parameters are added, or they would carry the previous or
			// null device values.
			setteletype();
			// The credentials go in the POST body. The device details go in the query string.
			params.addBodyParameter("username", login_account.getText()
					.toString());
			params.addBodyParameter("password", login_password.getText()
					.toString());
			params.addQueryStringParameter("model", PhoneName_type);
			params.addQueryStringParameter("version", OsVersion);
			params.addQueryStringParameter("app_version", SverName);

			String url = PropertiesUtil.getPropertiesURL(
					getApplicationContext(), "hinatural");

			// The network check comes after the parameters are built, so with no connection that
			// work is discarded and only a toast is shown.
			if (NetCheck.isNetworkConnected(this)) {
				http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.LOGINURL,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(
										Login1.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();
								LogUtils.d("failure : " + error.getExceptionCode()
										+ " msg: " + msg);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObjt1 = new JSONObject(
											(String) (responseInfo.result));
									if (jObjt1.get("MESSAGE").equals("SUCCESS")) {
										// The old user's preferences are wiped and committed
										// before loginsuccess writes the new ones. In the reverse
										// order, the new login would be erased.
										SharedPreferences.Editor editor = sp.edit();
										editor.clear();
										editor.commit();

										Toast.makeText(Login1.this,
												getResources().getString(R.string.login_success),
												Toast.LENGTH_SHORT).show();
										// The user object is the first element of the content
										// array.
										JSONArray ja = (JSONArray) (jObjt1
												.get("content"));
										Intent intent = loginsuccess((JSONObject) (ja.opt(0)),
												login_account.getText().toString().trim());
										startActivity(intent);
										// Login is finished so that back from Home1 does not
										// return here.
										Login1.this.finish();
									} else {
										// 密码错误:留在登录界面
										Toast.makeText(Login1.this,
												getResources().getString(R.string.login1_error),
												Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								LogUtils.d("success: " + responseInfo.result);
							}
						});
			} else {
				Toast.makeText(Login1.this,
						getResources().getString(R.string.checkupnetwork),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 保存登录的用户(SharedPreferences userInfo、userinfo表、Constants.useraccount),返回进入主界面的Intent
	 */
	private Intent loginsuccess(JSONObject user, String account) throws JSONException {
		// Fills the Person and the preference editor from the same fields. uid, photo, sex and
		// email are read with getString, and a missing one throws JSONException before anything is
		// committed. The other fields go through value.
		SharedPreferences.Editor editor = sp.edit();
		Intent intent = new Intent(Login1.this, Home1.class);
		Person p = new Person();

		p.setUid(user.getString("uid"));
		editor.putString("spUid", user.getString("uid"));

		// The account is also kept globally for other screens.
		Constants.useraccount = account;
		p.setName(account);
		editor.putString("spUsername", account);

		p.setAvatorUrl(user.getString("photo"));
		editor.putString("spAvatorUrl", user.getString("photo"));

		p.setSex(user.getString("sex"));
		editor.putString("spSex", user.getString("sex"));

		p.setLocation(value(user, "location"));
		editor.putString("spLocation", value(user, "location"));

		p.setIntro(value(user, "intro"));
		editor.putString("spIntro", value(user, "intro"));

		p.setTel(value(user, "tel"));
		editor.putString("spTel", value(user, "tel"));

		p.setPhone(value(user, "mobile"));
		editor.putString("spPhone", value(user, "mobile"));

		p.setQiq(value(user, "qq"));
		editor.putString("spQiq", value(user, "qq"));

		p.setRealName(value(user, "realname"));
		editor.putString("spRealName", value(user, "realname"));

		p.setEmail(user.getString("email"));
		editor.putString("spEmail", user.getString("email"));

		p.setQQopenid(value(user, "qq_openid"));
		editor.putString("spQQopenid", value(user, "qq_openid"));

		p.setSinaopenid(value(user, "sina_openid"));
		editor.putString("spSinaopenid", value(user, "sina_openid"));

		p.setWeixinopenid(value(user, "weixin_openid"));
		editor.putString("spWeixinopenid", value(user, "weixin_openid"));

		p.setequipment(value(user, "zhuangbei"));
		editor.putString("spequipment", value(user, "zhuangbei"));

		p.setenglishname(value(user, "en_name"));
		editor.putString("spenglishname", value(user, "en_name"));

		p.setweibo(value(user, "weibo"));
		editor.putString("spweibo", value(user, "weibo"));

		// Everything is committed in one write. The Person has already been filled and is
		// independent of this commit.
		editor.commit();

		intent.putExtra("PERSON_INFO", p);
		// 记录登录时间,下次启动时自动登录
		SimpleDateFormat CeshiFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A new helper and database are opened on each call and stored in the fields, so onDestroy
		// closes only the last ones.
		userinfo = new userInfo(Login1.this, "userinfo", null, 1);
		db = userinfo.getReadableDatabase();
		// Looks up by the response's email, not by the typed account, so an email login and a
		// WeChat login for the same user share one row.
		Cursor c = db.query("userinfo", new String[] { "username" }, "username=?",
				new String[] { p.getEmail() }, null, null, null);
		ContentValues cv = new ContentValues();
		cv.put("logintime", CeshiFmt2.format(new Date()));
		// Works as an upsert. An existing email only gets a new logintime, and a new one gets a
		// row with username and logintime.
		if (c.getCount() != 0) {
			db.update("userinfo", cv, "username=?", new String[] { p.getEmail() });
		} else {
			cv.put("username", p.getEmail());
			// "_id" is the null-column hack. It is used only if the values are empty, which cannot
			// happen here.
			db.insert("userinfo", "_id", cv);
		}
		// Only the cursor is closed. The database stays open in db.
		c.close();
		return intent;
	}

	/** 服务器把空值发送为文本"null",保存为"" */
	private static String value(JSONObject user, String key) throws JSONException {
		// getString throws when the key is missing. A JSON null comes back as the text "null". For
		// example, {"qq": null} gives "", while "12345" stays "12345".
		String value = user.getString(key);
		return value.equals("null") ? "" : value;
	}

	/** 按钮:QQ登录 */
	@OnClick(R.id.login_qq)
	public void login_qq(View view) {
		// Marks this as a bind-capable login and records the provider, which qqchangeloginbing
		// later uses for the panel label.
		Constants.disanfang_bingtype = true;
		Constants.disanfang_type = "qq";
		// A new QQAuth is created per tap and kept in a field, because the listener uses it
		// afterwards.
		mQQAuth = QQAuth.createInstance(AppConstant.APP_ID, getApplicationContext());
		mQQAuth.login(this, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				try {
					// Only the openid is taken from the auth response. A missing openid ends in
					// the JSONException log and nothing more.
					String qquid = ((JSONObject) response).getString("openid");
					qqupdateUserInfo.qqupdateUserInfo(Login1.this, mQQAuth, qquid);
					// 查询QQ账号的绑定状态,由LoginCallBack处理
					getdisanfang("qq", qquid, "", new LoginCallBack());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(Login1.this, "onError: " + e.errorDetail, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(Login1.this, "取消授权", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 按钮:新浪微博登录 */
	@OnClick(R.id.login_sina)
	public void login_sina(View view) {
		// Records the provider before authorizing, so that a later bind panel shows the Sina
		// label.
		Constants.disanfang_bingtype = true;
		Constants.disanfang_type = "sina";
		String SCOPE = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,invitation_write";
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html", SCOPE);
		// Kept in a field because onActivityResult has to forward the auth result to this handler.
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorizeWeb(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				// An invalid session, for example one with no token in the returned bundle, only
				// shows the failure toast.
				if (mAccessToken.isSessionValid()) {
					// 查询微博账号的绑定状态
					weiboauthorize.weiboauthorize(Login1.this, false, mAccessToken);
				} else {
					Toast.makeText(Login1.this, R.string.weibosdk_demo_toast_auth_failed,
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(Login1.this, R.string.weibosdk_demo_toast_auth_canceled,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(Login1.this, "Auth exception : " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/** 按钮:微信登录,授权结果由AboutUs_Share1.onResp收到 */
	@OnClick(R.id.login_weixin)
	public void login_weixin(View view) {
		// The provider is set even when WeChat turns out not to be installed.
		Constants.disanfang_type = "weixin";
		// Created once per Activity instance. registerApp still runs on every tap.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		}
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both flags are raised only after the install check. onResume later treats Constants.resp
		// as this login's answer while disanfang_logintype is true.
		Constants.share_flag1 = true;
		Constants.disanfang_logintype = true;
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for user-info scope. state is returned unchanged with the response
		// and is not checked here.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 微信授权成功后回到登录界面:用code换取openid,再查询绑定状态
		if (Constants.resp != null && Constants.disanfang_logintype) {
			// The flag is cleared first, so a second onResume cannot process the same response
			// again.
			Constants.disanfang_logintype = false;
			if (Constants.resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// The cast assumes that a login response is a SendAuth.Resp. The code is exchanged
				// only when errCode is ERR_OK.
				weixinlogin(((SendAuth.Resp) Constants.resp).code);
			}
			// Cleared whatever the errCode, so a cancelled or denied auth is dropped silently.
			Constants.resp = null;
		}
	}

	/**
	 * 用微信授权的code换取openid和昵称(Thirdpartboundstate.weixintoken),再查询微信账号的绑定状态
	 */
	private void weixinlogin(String code) {
		// The Runnable reads Constants.openid and Constants.nickname when it runs, not when it is
		// created, so they must be set by then.
		Thirdpartboundstate.weixintoken(this, code, new Runnable() {
			@Override
			public void run() {
				getdisanfang("weixin", Constants.openid, Constants.nickname, weixinCallBack);
			}
		});
	}

	/**
	 * 微信账号的绑定状态:没有绑定时显示绑定界面,已绑定时直接登录
	 */
	private RequestCallBack<String> weixinCallBack = new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
			Toast.makeText(Login1.this, getResources().getString(R.string.connection_error),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				JSONObject jsobject = new JSONObject(responseInfo.result);
				if (jsobject.get("MESSAGE").equals("SUCCESS")) {
					JSONObject user = (JSONObject) ((JSONArray) jsobject.get("content")).opt(0);
					// Branches on dsf_status. "0" shows the bind panel, "1" logs in, and any other
					// value, or a MESSAGE other than SUCCESS, does nothing.
					if (user.getString("dsf_status").equals("0")) {
						qqchangeloginbing(Constants.openid, Constants.nickname);
					}
					if (user.getString("dsf_status").equals("1")) {
						Toast.makeText(Login1.this, getResources().getString(R.string.login_success),
								Toast.LENGTH_SHORT).show();
						// Unlike login_btn, this path does not clear the old preferences or finish
						// Login1 before opening Home1. The account passed is the response's email.
						Intent intent = loginsuccess(user, user.getString("email"));
						// PERSON_IS "true" goes only on this WeChat path, not on the email login.
						intent.putExtra("PERSON_IS", "true");
						startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 查询第三方账号的绑定状态(HinaturalApi.sina)
	 */
	private void getdisanfang(String type, String id, String name, RequestCallBack<String> callBack) {
		// With no connection, the callback is never called, so the provider flow simply stops.
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
		} else {
			// Built with the default constructor, so only the socket timeout and cache expiry are
			// set here.
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);
			RequestParams params = new RequestParams();
			setteletype();
			params.addQueryStringParameter("model", PhoneName_type);
			params.addQueryStringParameter("version", OsVersion);
			params.addQueryStringParameter("app_version", SverName);
			// type is "qq" or "weixin" from the callers shown. For WeChat, name carries the
			// nickname, and for QQ it is "".
			params.addQueryStringParameter("type", type);
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("name", name);
			String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.sina, params, callBack);
		}
	}

	/** 按钮:绑定已有账号 */
	@OnClick(R.id.login_bind_btn)
	public void login_bind_btn(View view) {
		// "1" binds the entered existing account to the pending third-party identity.
		if (checkbind(login_bind_account, login_bind_password)) {
			binding(login_bind_account.getText().toString().trim(),
					login_bind_password.getText().toString().trim(), "1");
		}
	}

	/** 按钮:注册新账号并绑定 */
	@OnClick(R.id.login_new_btn)
	public void login_new_btn(View view) {
		// "0" registers a new account with these credentials and binds it.
		if (checkbind(login_new_account, login_new_password)) {
			binding(login_new_account.getText().toString().trim(),
					login_new_password.getText().toString().trim(), "0");
		}
	}

	/**
	 * 绑定请求由绑定界面所属的第三方(disanfangtype)的登录类发送:type_bing为"1"时绑定已有账号,为"0"时注册新账号并绑定
	 */
	private void binding(String email, String password, String type_bing) {
		// Dispatches on disanfangtype, which qqchangeloginbing captured when the panel was shown.
		// A type outside the three sends nothing.
		if (disanfangtype.equals("qq")) {
			qqupdateUserInfo.doComplete4(disanfanguid, disanfangname, email, password, type_bing);
		} else if (disanfangtype.equals("sina")) {
			weiboauthorize.weibodocomplete(disanfanguid, disanfangname, email, password, type_bing);
		} else if (disanfangtype.equals("weixin")) {
			weixinbindingaccount.weixinbindingaccount(Login1.this, disanfanguid, disanfangname,
					email, password, type_bing);
		}
	}

	private boolean checkbind(TextView account, TextView password) {
		// Checked in order: empty account, email format, then password rule. The first failure
		// sets the error and focus and returns false.
		if (account.getText().toString().equals("")) {
			account.setError(getResources().getString(R.string.error_field_required));
			account.requestFocus();
			return false;
		} else if (isEmail(account.getText().toString()) != true) {
			account.setError(getResources().getString(R.string.register_require));
			account.requestFocus();
			return false;
		} else if (IsMobile.checkpassword(password.getText().toString()) != true) {
			password.setError(getResources().getString(R.string.passwordNotReg));
			password.requestFocus();
			return false;
		}
		return true;
	}

	public boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * 微信授权成功(AboutUs_Share1.onResp):微信按钮变为微信的颜色
	 */
	public static void colerbackground() {
		// The null check covers calls that arrive after onDestroy has cleared the static view.
		if (login_weixin != null) {
			login_weixin.setBackgroundColor(Color.rgb(0x1A, 0xAD, 0x19));
			login_weixin.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 注册新账号并绑定成功:清空新账号的输入
	 */
	public static void claernoaccounttext() {
		// Returns when no Login1 has injected the views, or after they were cleared, so callers in
		// core can call this at any time.
		if (login_bind_layout == null) {
			return;
		}
		login_new_account.setText("");
		login_new_password.setText("");
		// Hiding the panel ends the bind step. login_bind_name keeps its text until it is shown
		// again.
		login_bind_layout.setVisibility(View.GONE);
	}

	/**
	 * 绑定已有账号成功:清空已有账号的输入
	 */
	public static void claernoaccounttext_extance() {
		if (login_bind_layout == null) {
			return;
		}
		login_bind_account.setText("");
		login_bind_password.setText("");
		login_bind_layout.setVisibility(View.GONE);
	}

	/**
	 * 第三方账号还没有绑定(dsf_status "0"):显示绑定界面
	 */
	public static void qqchangeloginbing(String uid, String name) {
		// The identity and provider are stored before the view check, so binding can still work
		// out the provider even if the views are gone.
		disanfanguid = uid;
		disanfangname = name;
		disanfangtype = Constants.disanfang_type;
		// QQ is the default label. "sina" and "weixin" replace it, and any other value keeps the
		// QQ label.
		int type = R.string.label_qq;
		if (Constants.disanfang_type.equals("sina")) {
			type = R.string.label_sina;
		}
		if (Constants.disanfang_type.equals("weixin")) {
			type = R.string.label_weixin;
		}
		if (login_bind_name == null) {
			return;
		}
		Resources res = login_bind_name.getResources();
		// login1_bind_name is formatted with the provider label, for example the WeChat label when
		// disanfang_type is "weixin".
		login_bind_name.setText(res.getString(R.string.login1_bind_name, res.getString(type)));
		login_bind_layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login1);
		// Must be set before ViewUtils.inject wires the click handlers that use sp.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Fills the @ViewInject fields and binds the @OnClick methods. The view fields are null
		// until this runs.
		ViewUtils.inject(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// Passes the Weibo SSO result back to the handler created in login_sina. Without it,
			// the listener there is never called.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
		if (userinfo != null) {
			userinfo.close();
		}
		// Clears the static views only if they belong to this instance. An older Login1 being
		// destroyed therefore does not wipe the views of a newer one.
		if (login_bind_layout != null && login_bind_layout.getContext() == this) {
			login_weixin = null;
			login_bind_layout = null;
			login_bind_name = null;
			login_bind_account = null;
			login_bind_password = null;
			login_new_account = null;
			login_new_password = null;
		}
	}

	private void setteletype() {
		// The Bundle supplies three keys. Each call overwrites the static fields, so the latest
		// request decides what they hold.
		Bundle bd = Getteletype.Getteletype(this);
		OsVersion = bd.getString("OsVersion");
		SverName = bd.getString("SverName");
		PhoneName_type = bd.getString("PhoneName_type");
	}
}
