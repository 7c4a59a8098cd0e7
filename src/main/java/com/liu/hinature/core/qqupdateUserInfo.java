/*
 * Drives QQ sign-in binding against the app server. qqupdateUserInfo stores the caller's context,
 * QQAuth and uid in static fields, opens the qqissession database and the userInfo preferences,
 * and asks the QQ SDK for the profile. doComplete4 sends the QQ identity, an e-mail and a password
 * to one of two binding endpoints chosen by type_bing. On reply it records the QQ uid and name,
 * shows a message for the server's status code, and for status 1 stores the profile, opens Home1
 * and stamps the login time. All state is static and shared with LoginCallBack in the same
 * package, so qqupdateUserInfo must run before doComplete4, which needs context, sp and
 * qqissessiondb.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.qqissession;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.Home1;
import com.liu.hinature.Login1;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.util.t.NetCheck;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.utils.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * A holder of static state and static methods; its fields have package visibility so
  * LoginCallBack can read and write them.
  */
 public class qqupdateUserInfo {

	/**
	 * Context of the last qqupdateUserInfo caller, used for toasts, resources, databases and
	 * starting Home1; each call replaces it.
	 */
	static Context context;
	static QQAuth mQQAuth;
	static SharedPreferences sp;
	static UserInfo mInfo;
	/**
	 * qqname and qquid start as empty strings; qquid is set by qqupdateUserInfo and doComplete4,
	 * qqname only by doComplete4.
	 */
	static String qqname = "";
	static String qquid = "";
	static SQLiteDatabase db;
	static userInfo userinfo;
	static Person person;
	String PhoneModel;//手机型号
	static String SdkVersion;
	static String PhoneName_type;
	static String Phonebrand;
	static String OsVersion;
	/**
	 * Opened on each qqupdateUserInfo call and written by both success paths.
	 */
	static SQLiteDatabase qqissessiondb;
	static com.liu.dbhelper.util.qqissession qqissession;
	/**
	 * Rebuilt at the start of each successful reply before the session row is written.
	 */
	static ContentValues qqissessionvalues;
	static String SverName;

	/**
	 * A static method that shares the class name; it must run before doComplete4, because that
	 * method depends on the context, sp and qqissessiondb set here.
	 */
	public static void qqupdateUserInfo(Context contexts, QQAuth mQQAuths,String uid) {
		qquid  = uid;
		context = contexts;
		mQQAuth = mQQAuths;
		// Opens the qqissession database through its helper at schema version 1.
		qqissession = new qqissession(context, "qqissession", null, 1);
		qqissessiondb = qqissession.getReadableDatabase();
		// The same preferences file that the success paths fill with the sp keys.
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Called last, because it reads the context and mQQAuth set just above.
		updateUserInfo();
	}

	/**
	 * 用于获取qq空间的用户信息
	 */
	private static void updateUserInfo() {  
		// Without a valid QQ session no SDK request is made, so a null or expired auth does
		// nothing.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			// All three callbacks are empty, so both the profile result and any error are
			// discarded.
			final IUiListener listener = new IUiListener() {
				public void onError(UiError e) { 
				}

				public void onComplete(final Object response) {
				}

				public void onCancel() {
				}
			};
			// UserInfo is built from the current QQ token, and the request reports back to the
			// listener.
			mInfo = new UserInfo(context, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	
	 /**
	  * The no-argument Handler binds to the Looper of the thread that initialises this class;
	  * message 0 is accepted and ignored.
	  */
	 static Handler mHandler = new Handler() {
	        @Override
	         public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 0:
	                break;
	            }
	        }
	    }; 

	    /**
	     * Returns false without a toast when no auth was ever stored, and false with a toast when
	     * the session is invalid or has no openId.
	     */
	    public static boolean ready(Context context) { 
	        if (mQQAuth == null) {
	            return false;
	        }
	        // Short-circuit evaluation keeps getQQToken from being called on an invalid session.
	        boolean ready = mQQAuth.isSessionValid() && mQQAuth.getQQToken().getOpenId() != null;
	        if (!ready)
	        { 
	            Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
	        }
	        return ready;
	    }



	/**
	 * type_bing must be non-null, since equals is called on it: 1 selects Login_bindingA and 0
	 * selects Login_bindingB, and it is also sent as is_has. Any other value leaves url1 empty, so
	 * the request goes to the base URL alone.
	 */
	public static void doComplete4(String uid, String name, String email,
			String password,String type_bing) {

		qquid = uid;
		qqname = name;
		String qqemail = email;
		String qqpassword = password;
		// The anonymous callback below captures qqemail and type_bings, so these locals must stay
		// effectively final.
		String type_bings = type_bing;
		
		// With no network nothing is sent, and only qquid and qqname have changed.
		if (!NetCheck.isNetworkConnected(context)) {
			Toast.makeText(context,
					"网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
		} else {
			String url1 = "";
			HttpUtils http = new HttpUtils();
			// A 30000 ms socket timeout; the cache expiry is 20 * 1000 = 20000 ms.
			http.configSoTimeout(30000); // 设置超时时间
			http.configCurrentHttpCacheExpiry(20 * 1000);
			RequestParams params = new RequestParams();
			Bundle bundle = new Bundle();
			// Getteletype supplies the device and app version fields and replaces the empty Bundle
			// created on the line before.
			bundle = Getteletype.Getteletype(context);
			SdkVersion = bundle.getString("SdkVersion");
			OsVersion = bundle.getString("OsVersion");
			SverName =  bundle.getString("SverName");
			PhoneName_type =bundle.getString("PhoneName_type");
			// The e-mail and password go in the POST body, every other field in the query string.
			params.addQueryStringParameter("model", PhoneName_type);
			params.addQueryStringParameter("version", OsVersion);
			params.addQueryStringParameter("app_version", SverName);
			params.addQueryStringParameter("type", "qq");
			params.addQueryStringParameter("id", qquid);
			params.addQueryStringParameter("name", qqname);
			params.addBodyParameter("email", qqemail);
			params.addBodyParameter("password", qqpassword);
			params.addQueryStringParameter("is_has", type_bings);
			if (type_bings.equals("1")) {
				url1 = "/User/Api/Login_bindingA/";
			}
			if (type_bings.equals("0")) {
				url1 = "/User/Api/Login_bindingB/";
			}

			// The base URL is read from properties under the key hinatural, and the endpoint path
			// is appended directly.
			String url = PropertiesUtil.getPropertiesURL(
					context.getApplicationContext(), "hinatural");
			http.send(HttpRequest.HttpMethod.POST,url + url1,params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,String msg) {
							Toast.makeText(
									context,
									context.getResources()
											.getString(
													R.string.connection_error),
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// Same single-row session write as in LoginCallBack, done before
							// parsing, so every reply updates it.
							qqissessionvalues = new ContentValues();
							Cursor cqqissession = qqissessiondb.query(
									"qqissession", null, null, null,
									null, null, null);
							if (cqqissession.getCount() != 0) {
								cqqissession.moveToNext();
								qqissessionvalues.put("uid",
										qquid);
								qqissessionvalues.put("username",
										qqname);
								qqissessiondb.update("qqissession",
										qqissessionvalues, null, null);
							} else {
								qqissessionvalues.put("uid",
										qquid);
								qqissessionvalues.put("username",
										qqname);
								qqissessiondb.insert(
										"qqissession", "_id",
										qqissessionvalues);
							}
							cqqissession.close();

							Cursor cqqissession1 = qqissessiondb.query(
									"qqissession", null, null, null,
									null, null, null);

							cqqissession1.getCount();
							cqqissession1.close();

							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								// Only SUCCESS replies are inspected further; anything else ends
								// silently.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									SharedPreferences.Editor edit = sp.edit();
									person = new Person();

									// dsf_status of the first content element decides the outcome:
									// 2 to 5, 0 and -1 each show a fixed message and stop there,
									// an unlisted code shows nothing, and only 1 goes on to store
									// the profile.
									JSONArray jsonArray = (JSONArray) jsonObject
											.get("content");
									// 0 第三方已绑定
									// 1 绑定成功
									// 2 密码错误
									// 3 邮箱已存在
									// 4 邮箱不存在
									// 5 邮箱已绑定
									if (((JSONObject) jsonArray.opt(0))
											.getString("dsf_status")
											.equals("2")) {
										Toast.makeText(context, "密码错误",
												Toast.LENGTH_SHORT).show();
									} else if (((JSONObject) jsonArray
											.opt(0)).getString("dsf_status")
											.equals("3")) {
										Toast.makeText(context, "邮箱已存在",
												Toast.LENGTH_SHORT).show();
									} else if (((JSONObject) jsonArray
											.opt(0)).getString("dsf_status")
											.equals("4")) {
										Toast.makeText(context, "邮箱不存在",
												Toast.LENGTH_SHORT).show();
									} else if (((JSONObject) jsonArray
											.opt(0)).getString("dsf_status")
											.equals("5")) {
										Toast.makeText(context, "邮箱已绑定",
												Toast.LENGTH_SHORT).show();
									} else if (((JSONObject) jsonArray
											.opt(0)).getString("dsf_status")
											.equals("0")) {
										Toast.makeText(context, "第三方已绑定",
												Toast.LENGTH_SHORT).show();
									} else if (((JSONObject) jsonArray
											.opt(0)).getString("dsf_status")
											.equals("-1")) {
										Toast.makeText(context, "绑定失败",
												Toast.LENGTH_SHORT).show();
									}

									if (((JSONObject) jsonArray.opt(0))
											.getString("dsf_status")
											.equals("1")) {
										Toast.makeText(
												context,
												context.getResources()
														.getString(
																R.string.login_success),
												Toast.LENGTH_SHORT).show();
										// Which Login1 method clears the account text depends on
										// the endpoint that was used, 0 or 1.
										if(type_bings.equals("0")){
											Login1.claernoaccounttext();
										}
										if(type_bings.equals("1")){
											Login1.claernoaccounttext_extance();
										}
										// The Person name and spUsername come from the e-mail the
										// caller passed in, not from the reply, unlike
										// LoginCallBack.
										person.setName(qqemail);

										person.setUid(((JSONObject) jsonArray
												.opt(0)).getString("uid"));
										edit.putString("spUid",
												((JSONObject) jsonArray
														.opt(0))
														.getString("uid"));

										edit.putString("spUsername",
												qqemail);

										// org.json renders a JSON null as the text null, which is
										// mapped to an empty real name.
										if (((JSONObject) jsonArray.opt(0))
												.getString("realname")
												.equals("null")) {
											person.setRealName("");
											edit.putString("spRealName", "");
										} else {
											person.setRealName(((JSONObject) jsonArray
													.opt(0))
													.getString("realname"));
											edit.putString(
													"spRealName",
													((JSONObject) jsonArray
															.opt(0))
															.getString("realname"));
										}

										person.setAvatorUrl(((JSONObject) jsonArray
												.opt(0)).getString("photo"));
										edit.putString("spAvatorUrl",
												((JSONObject) jsonArray
														.opt(0))
														.getString("photo"));

										person.setSex(((JSONObject) jsonArray
												.opt(0)).getString("sex"));
										edit.putString("spSex",
												((JSONObject) jsonArray
														.opt(0))
														.getString("sex"));

										person.setLocation(((JSONObject) jsonArray
												.opt(0)).getString("location"));
										edit.putString("spLocation",
												((JSONObject) jsonArray
														.opt(0))
														.getString("location"));

										person.setIntro(((JSONObject) jsonArray
												.opt(0)).getString("intro"));
										edit.putString("spIntro",
												((JSONObject) jsonArray
														.opt(0))
														.getString("intro"));

										person.setTel(((JSONObject) jsonArray
												.opt(0)).getString("tel"));
										edit.putString("spTel",
												((JSONObject) jsonArray
														.opt(0))
														.getString("tel"));

										person.setPhone(((JSONObject) jsonArray
												.opt(0)).getString("mobile"));
										edit.putString(
												"spPhone",
												((JSONObject) jsonArray
														.opt(0))
														.getString("mobile"));

										person.setQiq(((JSONObject) jsonArray
												.opt(0)).getString("qq"));
										edit.putString("spQiq",
												((JSONObject) jsonArray
														.opt(0))
														.getString("qq"));

										// The reply's e-mail becomes spEmail,
										// Constants.useraccount and the userinfo key below, and
										// may differ from the qqemail stored as the name.
										person.setEmail(((JSONObject) jsonArray
												.opt(0)).getString("email"));
										Constants.useraccount =((JSONObject) jsonArray
												.opt(0)).getString("email").toString();
										edit.putString("spEmail", ((JSONObject) jsonArray
												.opt(0)).getString("email"));

										person.setQQopenid(((JSONObject) jsonArray
												.opt(0))
												.getString("qq_openid"));
										edit.putString("spQQopenid",
												((JSONObject) jsonArray
														.opt(0))
														.getString("qq_openid"));

										person.setSinaopenid(((JSONObject) jsonArray
												.opt(0))
												.getString("sina_openid"));
										edit.putString("spSinaopenid",
												((JSONObject) jsonArray
														.opt(0))
														.getString("sina_openid"));

										person.setWeixinopenid(((JSONObject) jsonArray
												.opt(0))
												.getString("weixin_openid"));
										edit.putString("spWeixinopenid",
												((JSONObject) jsonArray
														.opt(0))
														.getString("weixin_openid"));

										person.setequipment(((JSONObject) jsonArray
												.opt(0)).getString("zhuangbei"));
										edit.putString("spequipment",((JSONObject) jsonArray
												.opt(0)).getString("zhuangbei"));

										person.setenglishname(((JSONObject) jsonArray
												.opt(0)).getString("en_name"));
										edit.putString("spenglishname",((JSONObject) jsonArray
												.opt(0)).getString("en_name"));

										person.setweibo(((JSONObject) jsonArray
												.opt(0)).getString("weibo"));
										edit.putString("spweibo",((JSONObject) jsonArray
												.opt(0)).getString("weibo"));

										// commit is synchronous, so the preferences are written
										// before Home1 starts.
										edit.commit();

										Intent intent = new Intent(
												context,
												Home1.class);
										intent.putExtra(
												"PERSON_INFO",
												person);
										intent.putExtra(
												"PERSON_IS",
												"true");
										context.startActivity(intent);
										SimpleDateFormat CeshiFmt2 = new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss");

										userinfo = new com.liu.dbhelper.util.userInfo(
												context, "userinfo",
												null, 1);
										db = userinfo
												.getReadableDatabase();
										// finally closes db even if the query or the write throws.
										try {
										Cursor c = db.query("userinfo",
												new String[] { "username" },
												"username=?", new String[] { person.getEmail() }, null,
												null, null);

										// An existing username gets only a new logintime;
										// otherwise a new row holds username and logintime.
										ContentValues values = new ContentValues(); // 实例化
																					// ContentValues
										if (c.getCount() != 0) {
											c.moveToNext();
											values.put("logintime",
													CeshiFmt2
															.format(new Date()));
											db.update("userinfo",
													values,
													"username=?",
													new String[] { person
															.getEmail() });
										} else {
											values.put("username",person.getEmail());
											values.put("logintime",CeshiFmt2.format(new Date()));
											db.insert("userinfo", "_id",values);
										}
										c.close();
										} finally {
											db.close();
										}
									}

								}

							} catch (JSONException e) {
								// Parse failures show the same connection error as transport
								// failures.
								e.printStackTrace();
								Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
							}

						}
					});

		}
	}

}
