/*
 * Registers a new account from a form whose views and click handlers ViewUtils.inject binds in
 * onCreate. The submit handler runs its checks in a fixed order and stops at the first failure.
 * Once every check passes and the network is up, it POSTs the credentials with device details from
 * Getteletype. On a SUCCESS reply the first entry of the returned content array is copied into a
 * Person and into the "userInfo" preferences, and the account and the current time are inserted
 * into the userinfo table. It then opens Home1 with the Person and finishes; onDestroy closes the
 * database objects that path opened.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.liu.config.Constants;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.Getteletype;
import com.liu.util.t.IsMobile;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends Activity implements View.OnClickListener {
	/**
	 * Injected fields stay null until ViewUtils.inject runs in onCreate, so nothing may touch them
	 * earlier.
	 */
	@ViewInject(R.id.reg_account)
	TextView reg_account;
	@ViewInject(R.id.reg_password)
	TextView reg_password;
	@ViewInject(R.id.reg_repassword)
	TextView reg_repassword;

	/**
	 * These static fields are shared by every instance and overwritten from the Getteletype bundle
	 * on each submit.
	 */
	static String OsVersion;
	static String SdkVersion;
	static String SverName;
	static String Phonebrand;
	static String PhoneName_type;

	/**
	 * userinfo and db are created only in the success callback, which is why onDestroy null-checks
	 * both before closing.
	 */
	userInfo userinfo;
	SQLiteDatabase db;
	/**
	 * This is the "userInfo" preferences file, opened in onCreate before any click can reach the
	 * callback that edits it.
	 */
	private SharedPreferences sp;

	String PhoneModel;

	@OnClick(R.id.head_back_btn)
	public void head_back(View view) {
		this.finish();
	}

	@OnClick(R.id.userregger_btn)
	public void login_btn_login(View view) {

		if (reg_account.getText().toString().equals("")) {

			reg_account
					.setError(getResources().getString(
							R.string.error_field_required));
			reg_account.requestFocus();
			reg_account.setText("");

		} else if (isEmail(reg_account.getText().toString()) != true) {

			reg_account.setError(getResources().getString(
					R.string.register_require));
			reg_account.requestFocus();
			reg_account.setText("");

		} else if (IsMobile.checkpassword(reg_password.getText().toString()) != true) {

			reg_password.setError(getResources().getString(
					R.string.passwordNotReg));
			reg_password.requestFocus();
			reg_password.setText("");

		} else if (reg_password.getText().toString().equals("")) {

			reg_password.setError(getResources().getString(
					R.string.register_password_require));
			reg_password.requestFocus();
			reg_password.setText("");

		} else if (reg_repassword.getText().toString().equals("")) {

			reg_repassword.setError(getResources().getString(
					R.string.register_repassword_require));
			reg_repassword.requestFocus();
			reg_repassword.setText("");

		} else if (reg_password.getText().toString()
				.equals(reg_repassword.getText().toString())) {
			// Both the connect and socket timeouts are 30000 ms, and cached responses expire after
			// 20000 ms.
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);

			RequestParams params = new RequestParams();

			Bundle bd = new Bundle();
			// The empty Bundle is replaced at once by the one Getteletype returns; only the four
			// keys read below are used here.
			bd = Getteletype.Getteletype(Register.this);

			SdkVersion = bd.getString("SdkVersion");
			OsVersion = bd.getString("OsVersion");
			SverName = bd.getString("SverName");
			PhoneName_type = bd.getString("PhoneName_type");

			// Credentials go in the POST body, while model, OS version and app version are sent as
			// query-string parameters.
			params.addBodyParameter("username", reg_account.getText()
					.toString());
			params.addBodyParameter("password", reg_password.getText()
					.toString());
			params.addQueryStringParameter("model", PhoneName_type);
			params.addQueryStringParameter("version", OsVersion);
			params.addQueryStringParameter("app_version", SverName);

			// The base URL is read under the key "hinatural", and "/User/Api/Reg/" is appended to
			// it when sending.
			String url = PropertiesUtil.getPropertiesURL(
							getApplicationContext(), "hinatural");

			// When no network is reported, nothing is sent and only the check-network toast
			// appears.
			Boolean nw = NetCheck.isNetworkConnected(this);
			if (nw) {
				http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/Reg/",
						params, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								Toast.makeText(
										Register.this,
										getResources().getString(
												R.string.register_submit),
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								LogUtils.d("total: " + total + " current: "
										+ current + " isUploading: "
										+ isUploading);
							}

							// HTTP or transport errors only show a toast and log the code; the
							// form keeps its values so the user can submit again.
							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(
										Register.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();
								LogUtils.d("failure : " + error.getExceptionCode()
										+ " msg: " + msg);
							}

							// The reply must be a JSON object whose MESSAGE is "SUCCESS" or
							// "FAILURE"; any other value leaves the screen unchanged apart from
							// the log line.
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									JSONObject jObjt1 = new JSONObject(
											(String) (responseInfo.result));

									SharedPreferences.Editor editor = sp.edit();

									if (jObjt1.get("MESSAGE").equals("SUCCESS")) {
										// Clearing first removes every key from an earlier
										// account, so values this reply does not supply are not
										// kept.
										editor.clear();

										editor.putString("spUsername",
												reg_account.getText().toString()
														.trim());
										// This first commit stores the username on its own; the
										// profile keys below are written by the later commit.
										editor.commit();

										Toast.makeText(Register.this, "注册成功!",
												Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(Register.this,
												Home1.class);

										Person p = new Person();

										// Every profile value is read from the first object of the
										// content array.
										JSONArray ja = (JSONArray) (jObjt1
												.get("content"));

										p.setUid(((JSONObject) (ja.opt(0)))
												.getString("uid"));
										editor.putString("spUid",
												((JSONObject) (ja.opt(0)))
														.getString("uid"));

										// The typed account is also kept in the static
										// Constants.useraccount for other screens.
										Constants.useraccount = reg_account.getText().toString();
										p.setName(reg_account.getText().toString());

										// Photo, sex and email are stored exactly as received,
										// unlike the fields guarded against the text "null" below.
										p.setAvatorUrl((String) ((JSONObject) (ja
												.opt(0))).getString("photo"));
										editor.putString("spAvatorUrl",
												((JSONObject) (ja.opt(0)))
														.getString("photo"));

										p.setSex((String) ((JSONObject) (ja
												.opt(0))).getString("sex"));
										editor.putString("spSex",
												((JSONObject) (ja.opt(0)))
														.getString("sex"));

										// the server sends missing values as the text "null"
										if (((JSONObject) (ja.opt(0)))
												.getString("location").equals(
														"null")) {
											p.setLocation("");
											editor.putString("spLocation", "");
										} else {
											p.setLocation(((JSONObject) (ja
													.opt(0))).getString("location"));
											editor.putString("spLocation",
													((JSONObject) (ja.opt(0)))
															.getString("location"));
										}
										
										if (((JSONObject) (ja.opt(0)))
												.getString("intro").equals("null")) {
											p.setIntro("");
											editor.putString("spIntro", "");
										} else {
											p.setIntro(((JSONObject) (ja
													.opt(0))).getString("intro"));
											editor.putString("spIntro",
													((JSONObject) (ja.opt(0)))
															.getString("intro"));
										}
										
										if (((JSONObject) (ja.opt(0)))
												.getString("tel").equals("null")) {
											p.setTel("");
											editor.putString("spTel", "");
										} else {
											p.setTel(((JSONObject) (ja.opt(0)))
													.getString("tel"));
											editor.putString("spTel",
													((JSONObject) (ja.opt(0)))
															.getString("tel"));
										}
										
										if (((JSONObject) (ja.opt(0)))
												.getString("mobile").equals(
														"null")) {
											p.setPhone("");
											editor.putString("spPhone", "");
										} else {
											p.setPhone(((JSONObject) (ja.opt(0)))
													.getString("mobile"));
											editor.putString("spPhone",
													((JSONObject) (ja.opt(0)))
															.getString("mobile"));
										}
										
										
										// The server key qq is stored under spQiq.
										if (((JSONObject) (ja.opt(0)))
												.getString("qq").equals("null")) {
											p.setQiq("");
											editor.putString("spQiq", "");
										} else {
											p.setQiq(((JSONObject) (ja.opt(0)))
													.getString("qq"));
											editor.putString("spQiq",
													((JSONObject) (ja.opt(0)))
															.getString("qq"));
										}
										
										if (((JSONObject) (ja.opt(0)))
												.getString("realname").equals(
														"null")) {
											p.setRealName("");
											editor.putString("spRealName", "");
										} else {
											p.setRealName(((JSONObject) (ja
													.opt(0))).getString("realname"));
											editor.putString("spRealName",
													((JSONObject) (ja.opt(0)))
															.getString("realname"));
										}
										

										p.setEmail((String) ((JSONObject) (ja
												.opt(0))).getString("email"));
										editor.putString("spEmail",
												((JSONObject) (ja.opt(0)))
														.getString("email"));
										

										if (((JSONObject) (ja.opt(0)))
												.getString("qq_openid").equals(
														"null")) {
											p.setQQopenid("");
											editor.putString("spQQopenid", "");
										} else {
											p.setQQopenid(((JSONObject) (ja
													.opt(0))).getString("qq_openid"));
											editor.putString("spQQopenid",
													((JSONObject) (ja.opt(0)))
															.getString("qq_openid"));
										}

										if (((JSONObject) (ja.opt(0)))
												.getString("sina_openid").equals(
														"null")) {
											p.setSinaopenid("");
											editor.putString("spSinaopenid",
													"");
										} else {
											p.setSinaopenid(((JSONObject) (ja
													.opt(0))).getString("sina_openid"));
											editor.putString("spSinaopenid",
													((JSONObject) (ja.opt(0)))
															.getString("sina_openid"));
										}
										
										
										if (((JSONObject) (ja.opt(0)))
												.getString("weixin_openid").equals("null")) {
											p.setWeixinopenid("");
											editor.putString("spWeixinopenid","");
										} else {
											p.setWeixinopenid(((JSONObject) (ja
													.opt(0))).getString("weixin_openid"));
											editor.putString("spWeixinopenid",
													((JSONObject) (ja.opt(0)))
															.getString("weixin_openid"));
										}

										
										// The server key zhuangbei is stored under spequipment,
										// and en_name below is stored under spenglishname.
										if (((JSONObject) (ja.opt(0)))
												.getString("zhuangbei").equals("null")) {
											p.setequipment("");
											editor.putString("spequipment","");
										} else {
											p.setequipment(((JSONObject) (ja
													.opt(0))).getString("zhuangbei"));
											editor.putString("spequipment",
													((JSONObject) (ja.opt(0)))
															.getString("zhuangbei"));
										}
										
										
										if (((JSONObject) (ja.opt(0)))
												.getString("en_name").equals("null")) {
											p.setenglishname("");
											editor.putString("spenglishname","");
										} else {
											p.setenglishname(((JSONObject) (ja
													.opt(0))).getString("en_name"));
											editor.putString("spenglishname",
													((JSONObject) (ja.opt(0)))
															.getString("en_name"));
										}
										
										if (((JSONObject) (ja.opt(0)))
												.getString("weibo").equals("null")) {
											p.setweibo("");
											editor.putString("spweibo","");
										} else {
											p.setweibo(((JSONObject) (ja
													.opt(0))).getString("weibo"));
											editor.putString("spweibo",
													((JSONObject) (ja.opt(0)))
															.getString("weibo"));
										}

										// This second commit writes all profile keys gathered
										// since the first commit in one batch.
										editor.commit();

										intent.putExtra("PERSON_INFO", p);
										java.text.SimpleDateFormat CeshiFmt2 = new java.text.SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");

										// record the login time of the new account
										userinfo = new userInfo(Register.this,
												"userinfo", null, 1);
										// The handle is kept in a field so onDestroy can close it.
										// The row's username is the email returned by the server,
										// not the typed account.
										db = userinfo.getReadableDatabase();
										ContentValues cv = new ContentValues();
										cv.put("username", p.getEmail());
										cv.put("logintime",
												CeshiFmt2.format(new Date()));
										// "_id" is only used as the null-column hint, which
										// applies to empty ContentValues; here two columns are
										// always set.
										db.insert("userinfo", "_id", cv);

										startActivity(intent);
										// Finishing after starting Home1 keeps Back from returning
										// to the registration form.
										Register.this.finish();

									} else if (jObjt1.get("MESSAGE").equals(
											"FAILURE")) {
										Toast.makeText(Register.this,
												"该用户名已经存在，请重新输入!",
												Toast.LENGTH_LONG).show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(
											Register.this,
											getResources().getString(
													R.string.connection_error),
											Toast.LENGTH_SHORT).show();
								}

								LogUtils.d("success: " + responseInfo.result);
							}
						});

			} else {

				Toast.makeText(
						Register.this,
						getResources().getString(
								R.string.checkupnetwork),
						Toast.LENGTH_LONG).show();

			}

		} else {

			reg_repassword.setError(getResources().getString(
					R.string.register_password_repassword_not));

		}
	}

	public boolean isEmail(String strEmail) {

		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();

	}

	/**
	 * The input matches only when it is exactly 11 digits with a leading 1, so "12345" fails.
	 */
	private boolean isMobileNo(String mobiles) {
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * requestWindowFeature must come before setContentView, and injection must follow it so the
	 * annotated views can be found in the inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		ViewUtils.inject(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This works only after a successful registration has created userinfo.
	 */
	public void CloseDb() {
		userinfo.close();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
		if (userinfo != null) {
			userinfo.close();
		}
	}

	/**
	 * Back finishes the activity, and Menu is consumed so no options menu opens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * This fills the same static fields as the submit path from the Getteletype bundle, plus
	 * PhoneModel.
	 */
	private void setteletype() {
		Bundle bd = new Bundle();
		bd = Getteletype.Getteletype(this);

		PhoneModel = bd.getString("PhoneModel");

		SdkVersion = bd.getString("SdkVersion");

		OsVersion = bd.getString("OsVersion");

		SverName = bd.getString("SverName");

		PhoneName_type = bd.getString("PhoneName_type");

	}

	

	@Override
	public void onClick(View v) {
		
	}

}
