/*
 * Handles a Sina Weibo sign-in on Android: it saves the OAuth access token, fetches the Weibo user
 * profile, and then asks the app's own server whether that Weibo account is linked to a local
 * account. All state sits in static fields, so weiboauthorize must run first to set context, sp
 * and mAccessToken before the listener or weibodocomplete read them. The token path runs
 * weiboauthorize → updateTokenView1 → updateTokenView → UsersAPI.show → mListener, whose callback
 * posts to GetDisanfang. weibodocomplete instead posts an email and password to one of two binding
 * endpoints. On status "1" either path fills a Person, writes its fields to SharedPreferences,
 * opens Home1 and stamps the login time in a local SQLite table.
 */
package com.liu.hinature.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.AccessTokenKeeper;
import com.liu.hinature.Home1;
import com.liu.hinature.Login1;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.hinature.Thirdpartboundstate;
import com.liu.util.t.NetCheck;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.ErrorInfo;
import com.sina.weibo.sdk.openapi.User;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.utils.PropertiesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member the flow uses is static, so each sign-in overwrites the values left by the previous
 * one.
 */
public class weiboauthorize {
	static Person person ;
	static UserInfo mInfo;
	static QQAuth mQQAuth;
	static Context context;
	static	SharedPreferences sp;
	static Boolean flag;
	static	Oauth2AccessToken mAccessToken;
	static	 UsersAPI mUsersAPI;
	/**
	 * sinaname, email and id hold the Weibo identity sent to the server; the listener sets them
	 * from the parsed User, and weibodocomplete replaces all three with its arguments.
	 */
	static	 String sinaname = null;
	static	 String email = null;
	static	 String id = null;
	static SQLiteDatabase db;
	static  userInfo userinfo;
	/**
	 * Records which binding endpoint weibodocomplete chose last: "a" for is_has "1", "b" for "0";
	 * any other value leaves it unchanged.
	 */
	static String typeab="a";
    /**
     * Device details are copied from the Bundle that Getteletype returns and are sent as query
     * parameters.
     */
    static	String SdkVersion,OsVersion,SverName,PhoneName_type,Phonebrand;
    String PhoneModel;
	/**
	 * Entry point after a Weibo OAuth callback; it must be called before weibodocomplete or any
	 * listener callback, since those read context and sp from the static fields it sets. The flag
	 * decides whether updateTokenView also requests the profile.
	 */
	public static void weiboauthorize(Context con,Boolean fla,Oauth2AccessToken Token){
		flag =fla;
		context = con;
		mAccessToken =Token ;
		// Opens the private "userInfo" preferences file; both success handlers write the signed-in
		// profile through this sp.
		sp =context.getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		updateTokenView1(flag);
		
	}
	/**
	 * 保存 Token 并请求当前用户信息。
	 * 
	 * @param hasExisted
	 *            传给 updateTokenView 的标志
	 */
	private static void updateTokenView1(Boolean hasExisted) {
		// Must run first because it builds mUsersAPI, which the show call below needs; with
		// hasExisted true it has already issued one show request, so the listener is invoked for
		// two requests.
		updateTokenView(hasExisted);
		// 保存 Token
		AccessTokenKeeper.writeAccessToken(context, mAccessToken);
		Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT)
		.show();
	// Weibo gives the uid as a string; Long.parseLong throws NumberFormatException if it is null
	// or not a plain decimal number, and nothing here catches it.
	long uid = Long.parseLong(mAccessToken.getUid());
	//调用接口
mUsersAPI.show(uid, mListener);
	}

	private static void updateTokenView(boolean hasExisted) {
			// Creates the profile client with the app key and the current token; it is rebuilt on
			// every sign-in.
			mUsersAPI = new UsersAPI(context,"YOUR_WEIBO_APP_KEY" , mAccessToken);
		// Formats the token's expiry, which getExpiresTime gives in epoch milliseconds, as local
		// time; for example, 2000 ms in a UTC zone gives 1970/01/01 00:00:02.
		String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
			.format(new java.util.Date(mAccessToken.getExpiresTime()));
		// getString is the local helper below, so format is the resource id's digits rather than
		// the resource text; String.format returns such text unchanged because it holds no format
		// specifiers.
		String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
		String message = String.format(format, mAccessToken.getToken(), date);
		// The profile is requested here only when a token already existed; the caller requests it
		// again in every case.
		if (hasExisted) {
			message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
			long uid = Long.parseLong(mAccessToken.getUid());
			//调用接口
			mUsersAPI.show(uid, mListener);
		} 
	
	}
	/**
	 * Receives the Weibo profile reply. onComplete turns it into a User and starts the server
	 * lookup, and onWeiboException shows the parsed error. Both read context, so weiboauthorize
	 * must have set it.
	 */
	private static RequestListener mListener = new RequestListener() {


	    @Override
	    public void onComplete(String response) {
	        // A null or empty reply falls to the else branch below and is shown as a long toast.
	        if (!TextUtils.isEmpty(response)) {
				// 调用 User#parse 将JSON串解析成User对象
				User user = User.parse(response);

				// If parsing yields null, nothing further happens: there is no toast and no server
				// call.
				if (user != null) {
					
					sinaname= user.name;
					id=user.id;
					// email is filled with the screen name, not a mail address, and that value is
					// sent as the "email" parameter below.
					email=user.name;
				
					// With no connection the flow stops after a toast, but the fields set above
					// keep the new identity.
					if(!NetCheck.isNetworkConnected(context)){
						Toast.makeText(context, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
			 		   }else{
				// A global flag picks the route: true asks the app server through GetDisanfang,
				// and false hands the Weibo id to Thirdpartboundstate instead.
				if(Constants.disanfang_bingtype){
				HttpUtils http = new HttpUtils();
				http.configSoTimeout(30000);// 读取超时
				// Caches responses for 20000 ms, the same value weibodocomplete uses.
				http.configCurrentHttpCacheExpiry(20000);
				RequestParams params = new RequestParams();
				Bundle bundle = new Bundle();
		         // The new Bundle created above is replaced; the one from Getteletype supplies the
		         // device fields.
		         bundle = Getteletype.Getteletype(context);
		         SdkVersion = bundle.getString("SdkVersion");
		         OsVersion = bundle.getString("OsVersion");
		         SverName = bundle.getString("SverName");
		         PhoneName_type= bundle.getString("PhoneName_type");
				params.addQueryStringParameter("model",PhoneName_type); 
				params.addQueryStringParameter("version",OsVersion); 
				params.addQueryStringParameter("app_version", SverName); 
				params.addQueryStringParameter("type", "sina");	
				params.addQueryStringParameter("id", id);
				params.addQueryStringParameter("name",sinaname );
				params.addQueryStringParameter("email",email );
				// The base URL is read from the "hinatural" property, and the endpoint path is
				// appended to it.
				String url = PropertiesUtil.getPropertiesURL(context.getApplicationContext(), "hinatural");
				// For this POST, every parameter goes in the query string; the callbacks report a
				// network failure or parse the reply.
				http.send(HttpRequest.HttpMethod.POST, url+"/User/Api/GetDisanfang/", params, new RequestCallBack<String>() {
			  		@Override
					public void onFailure(HttpException t, String strMsg) {						
							Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();					
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsobject = new JSONObject(arg0.result);
							// Any MESSAGE other than "SUCCESS" is dropped without a toast; a
							// missing MESSAGE or content key throws JSONException and ends in the
							// connection-error toast.
							if(jsobject.get("MESSAGE").equals("SUCCESS")){
							SharedPreferences.Editor edit = sp.edit();
							person = new Person();
							JSONArray content = (JSONArray) jsobject.get("content");	
							// Only the first element of content is read. Status "0" passes the
							// Weibo id and name to Login1.qqchangeloginbing, status "1" completes
							// the login, and other values do nothing.
							if(((JSONObject) content.opt(0)).getString("dsf_status").equals("0")){
								Login1.qqchangeloginbing(id,sinaname);
							}
							if(((JSONObject) content.opt(0)).getString("dsf_status").equals("1")){
								 Toast.makeText(context,context.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
								// The email the server returns becomes both the display name and
								// spUsername.
								person.setName(((JSONObject) content.opt(0)).getString("email"));
								Constants.useraccount=((JSONObject) content.opt(0)).getString("email").toString();
						    	person.setUid(((JSONObject) content.opt(0)).getString("uid"));
						    	edit.putString("spUid", ((JSONObject) content.opt(0)).getString("uid"));
						    	edit.putString("spUsername", ((JSONObject) content.opt(0)).getString("email"));
						    	Constants.useraccount=((JSONObject) content.opt(0)).getString("email").toString();
								// On Android, org.json's getString turns a JSON null into the text
								// "null", so that text is mapped to an empty real name.
								if(((JSONObject) content.opt(0)).getString("realname").equals("null")){
									person.setRealName("");
									edit.putString("spRealName","");
								}else{
									person.setRealName(((JSONObject) content.opt(0)).getString("realname"));
								edit.putString("spRealName", ((JSONObject) content.opt(0)).getString("realname"));
								}
								person.setAvatorUrl(((JSONObject) content.opt(0)).getString("photo"));
								edit.putString("spAvatorUrl", ((JSONObject) content.opt(0)).getString("photo"));
								person.setSex(((JSONObject) content.opt(0)).getString("sex"));
								edit.putString("spSex", ((JSONObject) content.opt(0)).getString("sex"));
								person.setLocation(((JSONObject) content.opt(0)).getString("location"));
								edit.putString("spLocation", ((JSONObject) content.opt(0)).getString("location"));				
								person.setIntro(((JSONObject) content.opt(0)).getString("intro"));
								edit.putString("spIntro", ((JSONObject) content.opt(0)).getString("intro"));
								person.setTel(((JSONObject) content.opt(0)).getString("tel"));
								edit.putString("spTel", ((JSONObject) content.opt(0)).getString("tel"));
								person.setPhone(((JSONObject) content.opt(0)).getString("mobile"));
								edit.putString("spPhone", ((JSONObject) content.opt(0)).getString("mobile"));
								person.setQiq(((JSONObject) content.opt(0)).getString("qq"));
								edit.putString("spQiq", ((JSONObject) content.opt(0)).getString("qq"));
								person.setEmail(((JSONObject) content.opt(0)).getString("email"));
								edit.putString("spEmail", ((JSONObject) content.opt(0)).getString("email"));
								person.setQQopenid(((JSONObject) content.opt(0)).getString("qq_openid"));
								edit.putString("spQQopenid", ((JSONObject) content.opt(0)).getString("qq_openid"));
								person.setSinaopenid(((JSONObject) content.opt(0)).getString("sina_openid"));
							    edit.putString("spSinaopenid",((JSONObject) content.opt(0)).getString("sina_openid"));
								person.setWeixinopenid(((JSONObject) content.opt(0)).getString("weixin_openid"));							
								edit.putString("spWeixinopenid",((JSONObject) content.opt(0)).getString("weixin_openid"));	
								person.setequipment(((JSONObject) content.opt(0)).getString("zhuangbei"));
								edit.putString("spequipment",((JSONObject) content.opt(0)).getString("zhuangbei"));	
								person.setenglishname(((JSONObject) content.opt(0)).getString("en_name"));
								edit.putString("spenglishname",((JSONObject) content.opt(0)).getString("en_name"));	
								person.setweibo(((JSONObject) content.opt(0)).getString("weibo"));
								edit.putString("spweibo",((JSONObject) content.opt(0)).getString("weibo"));
								// commit writes the preferences synchronously before Home1 is
								// started.
								edit.commit();
								// Home1 receives the Person in PERSON_INFO and the string "true",
								// not a boolean, in PERSON_IS.
								Intent i_gr = new Intent(context, Home1.class);
								i_gr.putExtra("PERSON_INFO", person);
								i_gr.putExtra("PERSON_IS", "true");
								context.startActivity(i_gr);
								 SimpleDateFormat CeshiFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									// Records the login in the local "userinfo" table, one row per
									// username, with logintime formatted as yyyy-MM-dd HH:mm:ss.
									userinfo = new userInfo(context,"userinfo",null,1);
									db = userinfo.getReadableDatabase();
									Cursor c = db.query("userinfo", new String []{"username"}, "username=?", new String[]{person.getEmail()}, null, null, null);
									ContentValues values = new ContentValues(); 
									// An existing username has its logintime updated once: the
									// break leaves the loop after the first row, and the where
									// clause covers every matching row. A new username is inserted
									// with both columns.
									if(c.getCount()!=0){
										while(c.moveToNext()){
										values.put("logintime",CeshiFmt2.format(new Date())); 	
									db.update("userinfo", values,"username=?",new String[]{person.getEmail()} );
									break;
										}
									}else{
										values.put("username",person.getEmail());
										values.put("logintime",CeshiFmt2.format(new Date()));
										 db.insert("userinfo", "_id", values);
									}
								// The cursor and database opened above are closed here, after the
								// write.
								c.close();
								db.close();
							}
							}
						   } catch (JSONException e) {
							// A JSON parse or type failure is shown with the same connection-error
							// text used for network failures.
							e.printStackTrace();
							Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
						  }
					}

				});
			}else{
				// On this route no server request is made here; only the Weibo id is handed on.
				Thirdpartboundstate.Binding_status(id);
			 }
			 }
				
	        } else {
	            // Reached only when the reply is null or empty, so the toast carries that empty
	            // value.
	            Toast.makeText(context,response, Toast.LENGTH_LONG).show();
	        }
	    }}

	    @Override
	    public void onWeiboException(WeiboException e) {
	        // ErrorInfo.parse reads the exception message as a Weibo error payload, and the toast
	        // shows its toString.
	        ErrorInfo info = ErrorInfo.parse(e.getMessage());
	        Toast.makeText(context, info.toString(), Toast.LENGTH_LONG).show();
	    }
	};
	/**
	 * Returns String.valueOf(resId); for example, an id of 42 gives "42". Unlike
	 * Context.getString, it does not resolve the resource.
	 */
	private static String getString(int resId){ 
		 String s=String.valueOf(resId);
		 return s;

	}
	/**
	 * Posts the Weibo identity plus an email and password to a binding endpoint chosen by
	 * type_bing, then handles status "1" as the listener does. It overwrites sinaname, email and
	 * id and needs context and sp from an earlier weiboauthorize call. A null type_bing throws at
	 * equals.
	 */
	public static void weibodocomplete(  String weibouid ,
			 String Sinaname ,  String email1 , String password ,
			 String type_bing ){
		sinaname = Sinaname;
		email =email1;
		id=weibouid;
		String sinapassword =password;
		// With no connection, only a toast is shown, though the fields assigned above already hold
		// the new values.
		if(!NetCheck.isNetworkConnected(context)){
			Toast.makeText(context, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
 		   }else{
				HttpUtils http = new HttpUtils();
				http.configSoTimeout(30000);// 读取超时
				http.configCurrentHttpCacheExpiry(20000);
				RequestParams params = new RequestParams();
				Bundle bundle = new Bundle();
		         bundle = Getteletype.Getteletype(context);
		         SdkVersion = bundle.getString("SdkVersion");
		         OsVersion = bundle.getString("OsVersion");
		         SverName = bundle.getString("SverName");
		         PhoneName_type= bundle.getString("PhoneName_type");
				params.addQueryStringParameter("model",PhoneName_type); 
				params.addQueryStringParameter("version",OsVersion); 
				params.addQueryStringParameter("app_version", SverName); 
				params.addQueryStringParameter("type", "sina");	
				params.addQueryStringParameter("id", id);
				params.addQueryStringParameter("name",sinaname );
				// Email and password travel in the POST body, while the other fields stay in the
				// query string.
				params.addBodyParameter("email",email );
				params.addBodyParameter("password",sinapassword );
				params.addQueryStringParameter("is_has",type_bing );
				String url1="";
				// For example, type_bing "1" posts to Login_bindingA and sets typeab to "a", and
				// "0" posts to Login_bindingB with "b". Any other value leaves url1 empty, so the
				// request goes to the bare base URL.
				if(type_bing.equals("1")){
					url1= "/User/Api/Login_bindingA/";
					typeab="a";
				}
				if(type_bing.equals("0")){
					url1= "/User/Api/Login_bindingB/";
					typeab="b";
				}				String url = PropertiesUtil.getPropertiesURL(context.getApplicationContext(), "hinatural");
				// The base URL from the "hinatural" property is joined with url1; the callbacks
				// mirror the listener's failure toast and JSON handling.
				http.send(HttpRequest.HttpMethod.POST, url+url1, params, new RequestCallBack<String>() {
		    @Override
		 	
				public void onFailure(HttpException t, String strMsg) {						
						Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();					
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject jsobject = new JSONObject(arg0.result);
						// A MESSAGE other than "SUCCESS" is dropped without a toast; a missing key
						// throws JSONException and ends in the connection-error toast.
						if(jsobject.get("MESSAGE").equals("SUCCESS")){
						SharedPreferences.Editor edit = sp.edit();
						person = new Person();
						JSONArray content = (JSONArray) jsobject.get("content");	
						// Each of the statuses "2" to "5", "-1" and "0" shows one message (wrong
						// password, email already exists, email not found, email already bound,
						// binding failed, third-party account already bound) and goes no further.
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("2")){
							Toast.makeText(context,"密码错误" , Toast.LENGTH_SHORT).show();
						}
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("3")){
							Toast.makeText(context,"邮箱已存在" , Toast.LENGTH_SHORT).show();
						}
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("4")){
							Toast.makeText(context,"邮箱不存在" , Toast.LENGTH_SHORT).show();
						}
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("5")){
							Toast.makeText(context,"邮箱已绑定" , Toast.LENGTH_SHORT).show();
						}
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("-1")){
							Toast.makeText(context,"绑定失败" , Toast.LENGTH_SHORT).show();
						}
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("0")){
							Toast.makeText(context,"第三方账号已绑定" , Toast.LENGTH_SHORT).show();
						}
						if(((JSONObject) content.opt(0)).getString("dsf_status").equals("1")){
							 Toast.makeText(context,context.getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
							 // type_bing is the method argument captured by this callback; it
							 // decides which Login1 method is called.
							 if(type_bing.equals("0")){
								 Login1.claernoaccounttext();
							 }
							 if(type_bing.equals("1")){
								 Login1.claernoaccounttext_extance();
							 }
							// Here the display name and spUsername come from the email argument,
							// while spEmail and Constants.useraccount below take the email the
							// server returns.
							person.setName(email);
					    	person.setUid(((JSONObject) content.opt(0)).getString("uid"));
					    	edit.putString("spUid", ((JSONObject) content.opt(0)).getString("uid"));
					    	edit.putString("spUsername", email);
							if(((JSONObject) content.opt(0)).getString("realname").equals("null")){
								person.setRealName("");
								edit.putString("spRealName","");
							}else{
								person.setRealName(((JSONObject) content.opt(0)).getString("realname"));
							edit.putString("spRealName", ((JSONObject) content.opt(0)).getString("realname"));
							}
							person.setAvatorUrl(((JSONObject) content.opt(0)).getString("photo"));
							edit.putString("spAvatorUrl", ((JSONObject) content.opt(0)).getString("photo"));
							person.setSex(((JSONObject) content.opt(0)).getString("sex"));
							edit.putString("spSex", ((JSONObject) content.opt(0)).getString("sex"));
							person.setLocation(((JSONObject) content.opt(0)).getString("location"));
							edit.putString("spLocation", ((JSONObject) content.opt(0)).getString("location"));				
							person.setIntro(((JSONObject) content.opt(0)).getString("intro"));
							edit.putString("spIntro", ((JSONObject) content.opt(0)).getString("intro"));
							person.setTel(((JSONObject) content.opt(0)).getString("tel"));
							edit.putString("spTel", ((JSONObject) content.opt(0)).getString("tel"));
							person.setPhone(((JSONObject) content.opt(0)).getString("mobile"));
							edit.putString("spPhone", ((JSONObject) content.opt(0)).getString("mobile"));
							person.setQiq(((JSONObject) content.opt(0)).getString("qq"));
							edit.putString("spQiq", ((JSONObject) content.opt(0)).getString("qq"));
							person.setEmail(((JSONObject) content.opt(0)).getString("email"));
							Constants.useraccount=((JSONObject) content.opt(0)).getString("email").toString();
							edit.putString("spEmail", ((JSONObject) content.opt(0)).getString("email"));
							person.setQQopenid(((JSONObject) content.opt(0)).getString("qq_openid"));
							edit.putString("spQQopenid", ((JSONObject) content.opt(0)).getString("qq_openid"));
							person.setSinaopenid(((JSONObject) content.opt(0)).getString("sina_openid"));
						    edit.putString("spSinaopenid",((JSONObject) content.opt(0)).getString("sina_openid"));
							person.setWeixinopenid(((JSONObject) content.opt(0)).getString("weixin_openid"));							
							edit.putString("spWeixinopenid",((JSONObject) content.opt(0)).getString("weixin_openid"));	
							person.setequipment(((JSONObject) content.opt(0)).getString("zhuangbei"));
							edit.putString("spequipment",((JSONObject) content.opt(0)).getString("zhuangbei"));	
							person.setenglishname(((JSONObject) content.opt(0)).getString("en_name"));
							edit.putString("spenglishname",((JSONObject) content.opt(0)).getString("en_name"));	
							person.setweibo(((JSONObject) content.opt(0)).getString("weibo"));
							edit.putString("spweibo",((JSONObject) content.opt(0)).getString("weibo"));
							edit.commit();
							// From here the steps match the listener's status "1" path: Home1
							// opens with the Person, then the logintime row is updated or
							// inserted.
							Intent i_gr = new Intent(context, Home1.class);
							i_gr.putExtra("PERSON_INFO", person);
							i_gr.putExtra("PERSON_IS", "true");
							context.startActivity(i_gr);
							 SimpleDateFormat CeshiFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								userinfo = new userInfo(context,"userinfo",null,1);
								db = userinfo.getReadableDatabase();
								Cursor c = db.query("userinfo", new String []{"username"}, "username=?", new String[]{person.getEmail()}, null, null, null);
								ContentValues values = new ContentValues(); 
								if(c.getCount()!=0){
									while(c.moveToNext()){
									values.put("logintime",CeshiFmt2.format(new Date())); 	
								db.update("userinfo", values,"username=?",new String[]{person.getEmail()} );
								break;
									}
								}else{
									values.put("username",person.getEmail());
									values.put("logintime",CeshiFmt2.format(new Date()));
									 db.insert("userinfo", "_id", values);
								}
							c.close();
							db.close();
						}
						}
					   } catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
					  }
				}

			});
		}
	}
	
	 
}
