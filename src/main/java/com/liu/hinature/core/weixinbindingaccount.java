/*
 * Binds a weixin account id to a site account and then logs in with it. The request is a POST
 * carrying device details, the weixin uid and name, and an email and password, sent to one of two
 * endpoints chosen by type_bing. It runs asynchronously, and its callback reads the static fields
 * set by the entry method, so a second call before the first response arrives changes what the
 * first callback sees. When dsf_status is "1", the returned profile is copied into a Person and
 * the "userInfo" preferences, the local userinfo table gets a login time, and Home1 opens with the
 * Person attached; other statuses only show a toast.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.Home1;
import com.liu.hinature.Login1;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.util.t.NetCheck;
import com.tencent.connect.UserInfo;
import com.utils.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 登录系统
 */
public class weixinbindingaccount {
	static UserInfo mInfo;
	/**
	 * Set on every call and read later by the callback for toasts, preferences, the database
	 * helper and starting Home1.
	 */
	static Context context;
	static Person person;
	static SharedPreferences sp;
	static userInfo userinfo;
	static SQLiteDatabase db;
	String PhoneModel;	//手机型号
	static String SdkVersion; 	//手机版本
	static String Phonebrand;	//手机品牌
	static String OsVersion; 		//版本
	static String SverName;
	static String PhoneName_type;	//手机型号
	/**
	 * These four fields are copied from the parameters on every call; weixinemail becomes the
	 * stored login name on success.
	 */
	static String weixinname=null;
	static String weixinemail=null;
	static String weixinuid=null;
	static String weixinpassword=null;
	/**
	 * Also picks the endpoint suffix and which Login1 clearing method runs on success.
	 */
	static String type_bing=null;//判断用   1是点击已有账号直接绑定，0是点击无账号绑定再点击发送邮箱按钮绑定
	
	/**
	 * With no network it only shows a toast and sends nothing. Otherwise the query string carries
	 * device details plus type, id, name and is_has, and email and password go in the POST body.
	 */
	public static void weixinbindingaccount(final Context context1,String weixinuidd,String weixinnamee,String weixinemaill,String weixinpasswordd,String type_bingg){
		context = context1;
		weixinname=weixinnamee;
		weixinuid=weixinuidd;
		weixinpassword=weixinpasswordd;
		weixinemail=weixinemaill;
		type_bing=type_bingg;
		sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (!NetCheck.isNetworkConnected(context)) {
			Toast.makeText(context, "网络连接不可用,请连接网络",Toast.LENGTH_SHORT).show();
		} else {
			HttpUtils http = new HttpUtils();
			// Both values are in milliseconds: a 30 s socket timeout and a 20 s response cache
			// expiry.
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);
			RequestParams params = new RequestParams();
			Bundle bundle = new Bundle();
			// The bundle returned by Getteletype replaces the empty one created above.
			bundle = Getteletype.Getteletype(context);
			SdkVersion = bundle.getString("SdkVersion");
			OsVersion = bundle.getString("OsVersion");
			SverName = bundle.getString("SverName");
			PhoneName_type = bundle.getString("PhoneName_type");	//手机型号
			params.addQueryStringParameter("model",PhoneName_type);
			params.addQueryStringParameter("version",OsVersion);
			params.addQueryStringParameter("app_version",SverName);
			params.addQueryStringParameter("type","weixin");
			params.addQueryStringParameter("id",weixinuid);
			params.addQueryStringParameter("name",weixinname);	
			params.addBodyParameter("email",weixinemail);
			params.addBodyParameter("password",weixinpassword);
			params.addQueryStringParameter("is_has",type_bing);
			
			// The base URL is read from the app properties under "hinatural", and a path suffix is
			// appended to it below.
			String url = PropertiesUtil.getPropertiesURL(context.getApplicationContext(), "hinatural");
			String url1 = "";
			// "1" targets Login_bindingA and "0" targets Login_bindingB; any other value leaves
			// the suffix empty, so the base URL itself is posted.
			if(type_bing.equals("1")){
				url1 = "/User/Api/Login_bindingA/";
			}
			if(type_bing.equals("0")){
				url1 = "/User/Api/Login_bindingB/";
			}
			// Both callbacks run after this method has returned.
			http.send(HttpRequest.HttpMethod.POST, url+url1, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						Toast.makeText(context,context.getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject;
							jsonObject = new JSONObject(responseInfo.result);
							// Only a MESSAGE of SUCCESS is examined further. The first element of
							// content carries dsf_status: 2 is a wrong password, 3 means the email
							// exists, 4 means it does not, and 1 means bound and logged in.
							if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								JSONArray jsonArray = (JSONArray) jsonObject.get("content");
								if(((JSONObject) jsonArray.opt(0)).getString("dsf_status").equals("2")){
									Toast.makeText(context,"密码错误",Toast.LENGTH_SHORT).show();
								}
								if(((JSONObject) jsonArray.opt(0)).getString("dsf_status").equals("3")){
									Toast.makeText(context,"邮箱已存在",Toast.LENGTH_SHORT).show();
								}
								if(((JSONObject) jsonArray.opt(0)).getString("dsf_status").equals("4")){
									Toast.makeText(context,"邮箱不存在",Toast.LENGTH_SHORT).show();
								}
								if(((JSONObject) jsonArray.opt(0)).getString("dsf_status").equals("1")){
									Toast.makeText(context,context.getResources().getString(R.string.login_success),Toast.LENGTH_SHORT).show();
								
								// Nothing is stored unless every key below is present, because a
								// missing key throws JSONException before commit.
								SharedPreferences.Editor editor = sp.edit();
								person = new Person();
								// Clears the Login1 form text that matches the binding mode used.
								if(type_bing.equals("0")){
									Login1.claernoaccounttext();
								}
								if(type_bing.equals("1")){
									Login1.claernoaccounttext_extance();
								}
								// The email passed in, not the one the server returns, becomes the
								// Person name and spUsername.
								person.setName(weixinemail);//将微信的email设为登录帐号
								person.setUid(((JSONObject) jsonArray.opt(0)).getString("uid"));
								editor.putString("spUid", ((JSONObject) jsonArray.opt(0)).getString("uid"));
								editor.putString("spUsername", weixinemail);
								// A JSON null realname comes back from getString as the text
								// "null", so it is stored as an empty string instead.
								if(((JSONObject) jsonArray.opt(0)).getString("realname").equals("null")){
									person.setRealName("");
									editor.putString("spRealName", "");
								}else{
									person.setRealName(((JSONObject) jsonArray.opt(0)).getString("realname"));
									editor.putString("spRealName", ((JSONObject) jsonArray.opt(0)).getString("realname"));
								}
								person.setAvatorUrl(((JSONObject) jsonArray.opt(0)).getString("photo"));
								editor.putString("spAvatorUrl", ((JSONObject) jsonArray.opt(0)).getString("photo"));
								person.setSex(((JSONObject) jsonArray.opt(0)).getString("sex"));
								editor.putString("spSex", ((JSONObject) jsonArray.opt(0)).getString("sex"));
								person.setLocation(((JSONObject) jsonArray.opt(0)).getString("location"));
								editor.putString("spLocation", ((JSONObject) jsonArray.opt(0)).getString("location"));
								person.setIntro(((JSONObject) jsonArray.opt(0)).getString("intro"));
								editor.putString("spIntro", ((JSONObject) jsonArray.opt(0)).getString("intro"));
								person.setTel(((JSONObject) jsonArray.opt(0)).getString("tel"));
								editor.putString("spTel", ((JSONObject) jsonArray.opt(0)).getString("tel"));
								
								// The server field "mobile" fills both the phone setter and
								// spPhone.
								person.setPhone(((JSONObject) jsonArray.opt(0)).getString("mobile"));
								
								editor.putString("spPhone", ((JSONObject) jsonArray.opt(0)).getString("mobile"));
								person.setQiq(((JSONObject) jsonArray.opt(0)).getString("qq"));
								editor.putString("spQiq", ((JSONObject) jsonArray.opt(0)).getString("qq"));
								person.setEmail(((JSONObject) jsonArray.opt(0)).getString("email"));
								// Here the server's email, not the one passed in, becomes the
								// global Constants.useraccount.
								Constants.useraccount = ((JSONObject) jsonArray.opt(0)).getString("email").toString();
								editor.putString("spEmail", ((JSONObject) jsonArray.opt(0)).getString("email"));
								person.setQQopenid(((JSONObject) jsonArray.opt(0)).getString("qq_openid"));
								editor.putString("spQQopenid", ((JSONObject) jsonArray.opt(0)).getString("qq_openid"));
								person.setSinaopenid(((JSONObject) jsonArray.opt(0)).getString("sina_openid"));
								editor.putString("spSinaopenid", ((JSONObject) jsonArray.opt(0)).getString("sina_openid"));
								person.setWeixinopenid(((JSONObject) jsonArray.opt(0)).getString("weixin_openid"));
								editor.putString("spWeixinopenid", ((JSONObject) jsonArray.opt(0)).getString("weixin_openid"));
								person.setequipment(((JSONObject) jsonArray.opt(0)).getString("zhuangbei"));
								editor.putString("spequipment", ((JSONObject) jsonArray.opt(0)).getString("zhuangbei"));
								person.setenglishname(((JSONObject) jsonArray.opt(0)).getString("en_name"));
								editor.putString("spenglishname", ((JSONObject) jsonArray.opt(0)).getString("en_name"));
								person.setweibo(((JSONObject) jsonArray.opt(0)).getString("weibo"));
								editor.putString("spweibo", ((JSONObject) jsonArray.opt(0)).getString("weibo"));
								// commit writes synchronously, so the preferences are saved before
								// Home1 starts.
								editor.commit();

								Intent intent = new Intent(context, Home1.class);
								intent.putExtra("PERSON_INFO", person);
								intent.putExtra("PERSON_IS", "true");
								//保存登入信息
								SimpleDateFormat CeshiFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								userinfo = new userInfo(context, "userinfo", null, 1);//实例化
								db = userinfo.getReadableDatabase();
								// The row is looked up by the server email from Person, which may
								// differ from spUsername.
								Cursor c = db.query("userinfo", new String[]{"username"}, "username=?",new String[]{person.getEmail()}, null, null, null);
								ContentValues values = new ContentValues();
								// An existing row only gets logintime refreshed; otherwise a row
								// is inserted with username and logintime, both as 24-hour
								// "yyyy-MM-dd HH:mm:ss" text.
								if(c.getCount()!=0){
									c.moveToNext();
									values.put("logintime", CeshiFmt2.format(new Date()));      
							        db.update("userinfo", values, "username=?",new String[]{person.getEmail()});
								}else{
									values.put("username", person.getEmail());
							        values.put("logintime", CeshiFmt2.format(new Date()));
							        db.insert("userinfo", "_id", values);      
								}
								c.close();
								db.close(); 
								
								// Starts only after the cursor and database are closed.
								context.startActivity(intent);
							}}
						} catch (JSONException e) {
							// Any parse failure, or a key missing from the content element, ends
							// here with the generic connection error toast.
							e.printStackTrace();
							Toast.makeText(context,context.getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
						}
					}

				});
		}
	}

}
