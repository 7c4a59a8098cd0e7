/*
 * An Android screen that shows whether the signed-in user has a QQ, Weibo and WeChat account
 * linked, and links or unlinks each one. onCreate copies the user and three state strings from the
 * launching Intent into static fields, and chagetextcontent labels the three buttons from those
 * states. Tapping a button whose state is "1" posts to the unbind endpoint. Any other state starts
 * that platform's login, and the login's callback ends in Binding_status posting the platform id.
 * For WeChat that callback path runs through onResume, send1 and weixintoken. Both requests
 * overwrite the static states, relabel the buttons and write to SharedPreferences through the
 * shared static editor.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.config.AppConstant;
import com.liu.config.Constants;
import com.liu.config.WxBaseResp;
import com.liu.dbhelper.util.qqissession;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.qqupdateUserInfo;
import com.liu.hinature.core.weiboauthorize;
import com.liu.util.t.NetCheck;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.PropertiesUtil;
import com.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thirdpartboundstate extends Activity implements View.OnClickListener{
	/**
	 * Set to this activity in onCreate. The static Binding_status and chagetextcontent use it for
	 * resources, toasts and the progress dialog, so they rely on onCreate having run first.
	 */
	static Context context;
	static SharedPreferences sp;
	static SharedPreferences.Editor editor;

	/**
	 * A value of "1" means linked. Each of these must be non-null whenever chagetextcontent or a
	 * click handler runs, because both call equals on them.
	 */
	static String qq_state ;
	static String sina_state;
	static String weixin_state;
	private String APP_ID=null;
	 qqissession qqissession;
	 static userInfo userinfo;
	 public static IWXAPI api;
	 SQLiteDatabase qqissessiondb;
	 static SQLiteDatabase db;
	 ContentValues qqissessionvalues;
	 public static QQAuth mQQAuth;
	 public static String mAppid;
	 static Person person;
	 String qqopenid,sinaopenid,weixinopenid;
	 static String qqname = null;
	 static String qquid = null;
	private Oauth2AccessToken mAccessToken;
	 private SsoHandler mSsoHandler;
	 private Tencent mTencent;
	 private AuthInfo mAuthInfo;
	 static Button qq_roundButton,sina_roundButton,weixin_roundButton;
	 static String id;
	private UserInfo mInfo;//QQ 
	 String PhoneModel,Phonebrand;//手机型号
	 String SdkVersion;//sdk版本
	 String SverName;
	String OsVersion;//系统版本
	String PhoneName_type;
	Boolean flagcall=false;
	static String userid;
	 /**
	  * Platform key "qq", "sina" or "weixin", set by the click handlers before any request. Both
	  * requests send it as the type parameter, and after an unbind it decides which local data is
	  * cleared.
	  */
	 static String styel;//第三方类型
	 TextView aboutUs_back;
	 /**
	  * Templates whose uppercase placeholders and host are replaced in weixintoken before sending.
	  */
	 public static String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	 public static String GetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	 /**
	  * Shared by both requests: onStart creates it, and each failure or success path dismisses it
	  * if it is still showing.
	  */
	 private static ProgressDialog progressDialog;
	 final WxBaseResp Resp = (WxBaseResp)getApplication();
	 private TextView mTokenText;
	 private UsersAPI mUsersAPI;
	 /**
	  * Static copy of url, so the static Binding_status can build its endpoint.
	  */
	 static String urlas;
	 String url;
	 
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.thirdparty_binding);
			// Injection wires the @OnClick methods for the three round buttons; the back label is
			// wired separately through setOnClickListener.
			com.lidroid.xutils.ViewUtils.inject(this);
			
			context=this;
			
			// Base server address read from properties under the key "hinatural"; the endpoint
			// paths are appended to it.
			url=PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");//获取服务器地址
			urlas=url;
			Intent thirdparty_binding=getIntent();
			sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			editor = sp.edit();
			// The Intent must carry a serializable Person under "person" and strings under "qq",
			// "sina" and "weixin". The uid and the three openids must be non-null because toString
			// is called on each.
			person=(Person)thirdparty_binding.getSerializableExtra("person");
			userid=person.getUid().toString();
			qqopenid=person.getQQopenid().toString();
			sinaopenid=person.getSinaopenid().toString();
			weixinopenid=person.getWeixinopenid().toString();
			
			userid=userid;
			qq_state=thirdparty_binding.getStringExtra("qq");
			sina_state=thirdparty_binding.getStringExtra("sina");
			weixin_state=thirdparty_binding.getStringExtra("weixin");

			sina_roundButton=(Button)findViewById(R.id.sina_roundButton);
			qq_roundButton=(Button)findViewById(R.id.qq_roundButton);
			weixin_roundButton=(Button)findViewById(R.id.weixin_roundButton);
			
			aboutUs_back=(TextView)findViewById(R.id.aboutUs_back);
			aboutUs_back.setOnClickListener(this);
			
			// Must come after the findViewById calls, since chagetextcontent writes to the static
			// button fields.
			chagetextcontent();
			// The IWXAPI is static, so it is created once per process and reused by later
			// instances; registerApp still runs on every onCreate.
			if (api == null) {
				api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", true);// 填入自己在微信注册APPid
			}
			api.registerApp("YOUR_WECHAT_APP_ID");
			
		}
	 /**
	  * Each button gets the bingrelieve label when its state is "1" and the bingquick label
	  * otherwise, and all three get size 14 on every call. For example, qq_state "1" with
	  * sina_state "0" gives the QQ button the bingrelieve label and the Sina button the bingquick
	  * label.
	  */
	 private static void chagetextcontent(){
		if(qq_state.equals("1")) {
			qq_roundButton.setText(context.getResources().getString(R.string.bingrelieve));
		}else{
			qq_roundButton.setText(context.getResources().getString(R.string.bingquick));
		}
		if(sina_state.equals("1")) {
			sina_roundButton.setText(context.getResources().getString(R.string.bingrelieve));
		}else{
			sina_roundButton.setText(context.getResources().getString(R.string.bingquick));
		}
		if(weixin_state.equals("1")) {
			weixin_roundButton.setText(context.getResources().getString(R.string.bingrelieve));
		}else{
			weixin_roundButton.setText(context.getResources().getString(R.string.bingquick));
		}
		qq_roundButton.setTextSize(14);
		sina_roundButton.setTextSize(14);
		weixin_roundButton.setTextSize(14);
		 
	 }
	 
	 /**
	  * Callback for the Weibo web authorization started in Thirdparty_imsina. A valid token sets
	  * flagcall and passes the token to weiboauthorize with flag false. An invalid one shows the
	  * auth-failed toast.
	  */
	 class AuthListener implements WeiboAuthListener {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onComplete(Bundle values) {
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				if (mAccessToken.isSessionValid()) {
					flagcall=true;
					boolean flag=false;
					weiboauthorize.weiboauthorize(Thirdpartboundstate.this, flag,mAccessToken);
					
				}else {
					String code = values.getString("code");
					String message = getString(R.string.weibosdk_demo_toast_auth_failed);
					if (!TextUtils.isEmpty(code)) 
						message = message + "\nObtained the code: " + code;
					Toast.makeText(Thirdpartboundstate.this, message, Toast.LENGTH_LONG).show();

				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(Thirdpartboundstate.this, 
						R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(Thirdpartboundstate.this, 
						"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

		}
	@OnClick(R.id.qq_roundButton)
	public void qq_roundButton(View source) {
		// styel is set before either branch because both the bind and the unbind request read it.
		styel="qq";
		if(qq_state.equals("1")) {
			Resolvebinding_status();
			
		}else{
			Constants.disanfang_bingtype=false;
			Thirdparty_imqq();
		}
	}
	/** 绑定/解绑新浪 **/
	@OnClick(R.id.sina_roundButton)
	public void sina_roundButton(View source) {
		styel="sina";
		if(sina_state.equals("1")) {
			Resolvebinding_status();
			
		}else{
			Constants.disanfang_bingtype=false;
			Thirdparty_imsina();
		}
	}
	/** 绑定/解绑微信 **/
	@OnClick(R.id.weixin_roundButton)
	public void weixin_roundButton(View source) {
		styel="weixin";
		if(weixin_state.equals("1")) {
			Resolvebinding_status();
		}else{
			Constants.disanfang_bingtype=false;
			Constants.disanfang_logintype=false;
			Thirdparty_imweixin();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.aboutUs_back:
			finish();
			break;
		default:
			break;
		}
	}
	/******************************绑定************************************************/
	/** 绑定账号的请求 
	 * @param iddf 第三方账号id **/ 
	public static void Binding_status(String iddf) {
		// Posts userId, the platform id and styel as query parameters to DoBinding. styel must
		// already have been set by a click handler.
		id=iddf;
		// Connection and socket timeouts are 30000 ms, and the HTTP cache expiry is 1000 * 20 =
		// 20000 ms.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId",userid);
		params.addQueryStringParameter("id",id);
		params.addQueryStringParameter("type",styel);
		// When offline, only the checkupnetwork toast is shown and no request is sent.
		if (NetCheck.isNetworkConnected(context)) {
			http.send(HttpRequest.HttpMethod.POST,
					urlas+"/User/Api/DoBinding/",
					params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							// Every later callback path dismisses this dialog if it is still
							// showing.
							progressDialog = ProgressDialog.show(Thirdpartboundstate.context, "提示", context.getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
								// The MESSAGE value decides the outcome. "SUCCESS" applies the
								// returned record, "FAILURE" shows Bindrequest_aborted1, and any
								// other value shows Bindrequest_aborted.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								Toast.makeText(Thirdpartboundstate.context,context.getResources().getString(R.string.Bindrequest_success), Toast.LENGTH_SHORT).show();
								// Clears the WeChat handoff globals. With resp set to null,
								// onResume no longer calls send1.
								Constants.resp=null;
								Constants.openid="";
								Constants.nickname=null;
								// content is an array whose first element holds the user record.
								// The three *_status values replace the states and the buttons are
								// relabelled before any profile field is copied.
								JSONArray jsonArray = (JSONArray) jsonObject.get("content");
								qq_state =((JSONObject) jsonArray.opt(0)).getString("qq_status").toString();
								sina_state =((JSONObject) jsonArray.opt(0)).getString("sina_status").toString();
								weixin_state =((JSONObject) jsonArray.opt(0)).getString("weixin_status").toString();
								chagetextcontent();
								// Each profile field is written both to the Person and to the
								// matching SharedPreferences key. The editor commits them together
								// after the last field.
								person.setName(((JSONObject) jsonArray.opt(0)).getString("email"));
								person.setUid(((JSONObject) jsonArray.opt(0)).getString("uid"));
								editor.putString("spUid",((JSONObject) jsonArray.opt(0)).getString("uid"));
								editor.putString("spUsername",((JSONObject) jsonArray.opt(0)).getString("email"));	
								
								// A realname equal to the literal string "null" is stored as an
								// empty string instead.
								if(!((JSONObject) jsonArray.opt(0)).getString("realname").equals("null")){
		
								person.setRealName(((JSONObject) jsonArray.opt(0)).getString("realname"));
								editor.putString("spRealName",((JSONObject) jsonArray.opt(0)).getString("realname"));
								}else{
									person.setRealName("");
									editor.putString("spRealName","");
								}
								person.setAvatorUrl(((JSONObject) jsonArray.opt(0)).getString("photo"));
								editor.putString("spAvatorUrl",((JSONObject) jsonArray.opt(0)).getString("photo"));
								person.setSex(((JSONObject) jsonArray.opt(0)).getString("sex"));
								editor.putString("spSex",((JSONObject) jsonArray.opt(0)).getString("sex"));
								person.setLocation(((JSONObject) jsonArray.opt(0)).getString("location"));
								editor.putString("spLocation",((JSONObject) jsonArray.opt(0)).getString("location"));
								person.setIntro(((JSONObject) jsonArray.opt(0)).getString("intro"));
								editor.putString("spIntro",((JSONObject) jsonArray.opt(0)).getString("intro"));
								person.setTel(((JSONObject) jsonArray.opt(0)).getString("tel"));
								editor.putString("spTel",((JSONObject) jsonArray.opt(0)).getString("tel"));
								person.setPhone(((JSONObject) jsonArray.opt(0)).getString("mobile"));
								editor.putString("spPhone",((JSONObject) jsonArray.opt(0)).getString("mobile"));
								person.setQiq(((JSONObject) jsonArray.opt(0)).getString("qq"));
								editor.putString("spQiq",((JSONObject) jsonArray.opt(0)).getString("qq"));
								person.setEmail(((JSONObject) jsonArray.opt(0)).getString("email"));
								editor.putString("spEmail",((JSONObject) jsonArray.opt(0)).getString("email"));
								person.setQQopenid(((JSONObject) jsonArray.opt(0)).getString("qq_openid"));
								editor.putString("spQQopenid",((JSONObject) jsonArray.opt(0)).getString("qq_openid"));
								person.setSinaopenid(((JSONObject) jsonArray.opt(0)).getString("sina_openid"));
								editor.putString("spSinaopenid",((JSONObject) jsonArray.opt(0)).getString("sina_openid"));
								person.setWeixinopenid(((JSONObject) jsonArray.opt(0)).getString("weixin_openid"));
								editor.putString("spWeixinopenid",((JSONObject) jsonArray.opt(0)).getString("weixin_openid"));
								person.setequipment(((JSONObject) jsonArray.opt(0)).getString("zhuangbei"));
								editor.putString("spequipment",((JSONObject) jsonArray.opt(0)).getString("zhuangbei"));
								person.setenglishname(((JSONObject) jsonArray.opt(0)).getString("en_name"));
								editor.putString("spenglishname",((JSONObject) jsonArray.opt(0)).getString("en_name"));
								person.setweibo(((JSONObject) jsonArray.opt(0)).getString("weibo"));
								editor.putString("spweibo",((JSONObject) jsonArray.opt(0)).getString("weibo"));
								editor.commit();
								// The login time is formatted as yyyy-MM-dd HH:mm:ss in the
								// default time zone.
								SimpleDateFormat CeshiFmt2 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
								String ceshi3=CeshiFmt2.format(new Date());
								userinfo = new userInfo(context,"userinfo",null,1);
								db = userinfo.getReadableDatabase();
								// Looks up a row whose username equals the email. If one exists
								// only its logintime is updated; otherwise a row with username and
								// logintime is inserted.
								Cursor c =db.query("userinfo", new String[]{"username"}, "username=?", new String[]{person.getEmail()}, null, null, null);
								ContentValues values = new ContentValues();
								if(c.getCount()!=0){
									c.moveToNext();
									values.put("logintime",ceshi3);
									db.update("userinfo", values,"username=?", new String[]{person.getEmail()});
								}else{
									values.put("username", person.getEmail());
									values.put("logintime", ceshi3);
									db.insert("userinfo", "_id", values);
								}  
								c.close();
								db.close();
								}else if(jsonObject.get("MESSAGE").equals("FAILURE")){
									if (progressDialog.isShowing()) {
									progressDialog.dismiss();
					    		}
									Toast.makeText(context, context.getResources().getString(R.string.Bindrequest_aborted1), Toast.LENGTH_LONG).show();
								}else{
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
						    		}
									Toast.makeText(context, context.getResources().getString(R.string.Bindrequest_aborted), Toast.LENGTH_LONG).show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(context, context.getResources().getString(R.string.Bindrequest_aborted), Toast.LENGTH_SHORT).show();
						}
						}
						
					});
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.checkupnetwork),Toast.LENGTH_LONG).show();
		}
	}
	// qq登录
	public void Thirdparty_imqq() {
		Constants.disanfang_type="qq";
		APP_ID=AppConstant.APP_ID;
		mAppid=AppConstant.APP_ID;
		Context ctxContext=this.getApplicationContext();
		
		
		
		mAppid=APP_ID;//qq
		
		// Both the QQAuth and the Tencent instance are built from the same app id, read from
		// AppConstant.
		mQQAuth = QQAuth.createInstance(mAppid,ctxContext);//创建QQ实例
		 mTencent = Tencent.createInstance(mAppid, this);//实例qq
		 // Any existing QQ session is logged out before the local session table is checked.
		 if (mQQAuth.isSessionValid()) {

				mQQAuth.logout(this);
			}
		
		 // The local qqissession table decides the path. With no rows, a QQ login runs and its
		 // listener binds. With rows, the stored uid is bound directly and no login runs.
		 qqissession=new qqissession(this,"qqissession",null,1);
		 qqissessiondb=qqissession.getReadableDatabase();
		 qqissessionvalues=new ContentValues();
		 Cursor cqqissession = qqissessiondb.query("qqissession",null,null,null,null,null,null);
			if(cqqissession.getCount()==0){
					/** 登录所用的监听器 **/
					if (!mQQAuth.isSessionValid()) {
						// BaseUiListener.onComplete puts the returned openid into qquid before
						// calling doComplete, so qquid here holds the new openid.
						IUiListener listener = new BaseUiListener() {
							@Override
							protected void doComplete(JSONObject values) {
								qqupdateUserInfo.qqupdateUserInfo(Thirdpartboundstate.this,mQQAuth,qquid);
								Binding_status(qquid);
							}

						};
						mQQAuth.login(this, "all", listener);//all  请求权限
					} else {
						// In this branch user info is refreshed but Binding_status is not called.
						mQQAuth.logout(this);
						qqupdateUserInfo.qqupdateUserInfo(Thirdpartboundstate.this,mQQAuth,qquid);
					}
			}
			
			if (cqqissession.getCount() > 0) {
				if (cqqissession.moveToFirst()) {
					// Each row overwrites qquid and qqname, so the last row wins. With two rows,
					// the second row's uid is sent.
					for (int i = 0; i < cqqissession.getCount(); i++) {
						cqqissession.moveToPosition(i);
					   qquid= cqqissession.getString(cqqissession
								.getColumnIndex("uid"));//uid
					   qqname=cqqissession.getString(cqqissession
								.getColumnIndex("username"));//账号

					}
				}
				Binding_status(qquid);
			}
			cqqissession.close();
			 
	}
	/**
	 * 自定义监听器实现UiListener接口后，需要实现的3个方法
	 *         <ul>
	 *         <li>onError: 登录失败回调的方法</li>
	 *         <li>onCancel: 登录取消回调的方法</li>
	 *         <li>onComplete: 登录成功回调的方法</li>
	 *         </ul>
	 */
	private class BaseUiListener implements IUiListener {
	   @Override
	    public void onComplete(Object response) {
		// If the response has no openid, the JSONException is only logged and doComplete never
		// runs, so no binding follows.
		JSONObject obj = (JSONObject) response;
		try {
			qquid = obj.getString("openid");
			doComplete((JSONObject)response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    }

		/**
		 * Empty hook; the anonymous subclass in Thirdparty_imqq overrides it to refresh user info
		 * and bind.
		 */
		protected void doComplete(JSONObject values) {
		}
		@Override
		public void onError(UiError e) {
			// A login error and a cancellation both end with a toast and with Util dismissing its
			// dialog.
			Util.toastMessage(Thirdpartboundstate.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}
		@Override
		public void onCancel() {
			Util.toastMessage(Thirdpartboundstate.this, "取消授权");
			Util.dismissDialog();
		}

	}
	// 新浪登录绑定
	public void Thirdparty_imsina() {
		Constants.disanfang_type="sina";
	    // Permission scope requested in the Weibo authorization.
	    String SCOPE =
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write";
	    // Turns on the Weibo SDK's logging.
	    LogUtil.sIsLogEnable = true;
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", SCOPE);
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		 // The saved token is loaded, but authorizeWeb still starts a new web authorization, and
		 // AuthListener replaces mAccessToken on completion.
		 mAccessToken = AccessTokenKeeper.readAccessToken(this);
		mSsoHandler.authorizeWeb(new AuthListener());

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded only after Thirdparty_imsina has created the handler.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	// 微信登录绑定
	public void Thirdparty_imweixin() {
		Constants.disanfang_type="weixin";
		 // Stops with a toast when WeChat is not installed.
		 boolean i = api. isWXAppInstalled();
		 if(!i){
		  Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
		  return;
		 }
		 // These two globals steer send1 into its token-exchange branch once a response arrives.
		 Constants.share_flag1 = true;
		 Constants.openid = "";// send1 trades the code of this answer for its openid
		// Requests the snsapi_userinfo scope. The response is picked up from Constants.resp, which
		// onResume checks on return to this screen.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}
	
	/**
	 * 用微信授权的code换取access_token和openid,再取微信昵称(Constants.openid, Constants.nickname),然后运行then
	 */
	public static void weixintoken(final Context ctx, String code, final Runnable then) {
		// The host part of both templates is replaced with the address stored under the "weixin"
		// property.
		final String wx = PropertiesUtil.getPropertiesURL(ctx, "weixin");// 微信的服务器地址
		final HttpUtils http = new HttpUtils(30000);
		http.configSoTimeout(30000);
		// The host is replaced first, then APPID, SECRET and CODE. A null code becomes the text
		// "null" through String.valueOf.
		String url = GetCodeRequest.replace("https://api.weixin.qq.com", wx).replace("APPID", "YOUR_WECHAT_APP_ID")
				.replace("SECRET", "YOUR_WECHAT_APP_SECRET").replace("CODE", String.valueOf(code));
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ctx, ctx.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject token = new JSONObject(responseInfo.result);
					// The openid is stored globally before the second request, so the then
					// callback can read it.
					Constants.openid = token.getString("openid");
					String url = GetUserInfo.replace("https://api.weixin.qq.com", wx)
							.replace("ACCESS_TOKEN", token.getString("access_token")).replace("OPENID", Constants.openid);
					// The second request reuses the same HttpUtils. then runs only after the
					// nickname is parsed; any failure shows connection_error and then is never
					// run.
					http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(ctx, ctx.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Constants.nickname = new JSONObject(responseInfo.result).getString("nickname");
								then.run();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(ctx, ctx.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ctx, ctx.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void send1 (){
			// Does nothing when no WeChat response is waiting.
			if(Constants.resp!=null){

		// With no usable openid, the code is exchanged only when share_flag1 is set and errCode is
		// ERR_OK. resp is cleared and the method returns either way, and binding happens later
		// inside the Runnable.
		if(Constants.openid.equals("")||Constants.openid.equals("null")) {
			if (Constants.share_flag1 && Constants.resp.errCode == BaseResp.ErrCode.ERR_OK) {
				weixintoken(this, ((SendAuth.Resp) Constants.resp).code, new Runnable() {
					@Override
					public void run() {
						Binding_status(Constants.openid);
					}
				});
			}
			Constants.resp = null;
			return;
		}
		if(Constants.resp==null){
			Toast.makeText(this, "Constants.resp", Toast.LENGTH_SHORT).show();
		}
		// With an openid already known, binding runs directly when online. resp stays set until a
		// successful Binding_status clears it.
		if(NetCheck.isNetworkConnected(this)==false){
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
		}else{
			 Binding_status(Constants.openid);
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on return from WeChat authorization, so the stored response is handled here.
		if(Constants.resp!=null){
			send1();
		}
	}
	

	  /********************解绑*******************************************/
	private void Resolvebinding_status() {
		// Same timeouts and cache expiry as the bind request: 30000 ms and 20000 ms.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		RequestParams params = new RequestParams();
		// Only userId and styel are sent; unlinking needs no platform id.
		params.addQueryStringParameter("userId",userid);
		params.addQueryStringParameter("type",styel);
		// The base address is read again here rather than taken from urlas.
		String url=PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");//获取服务器地址
		if (NetCheck.isNetworkConnected(Thirdpartboundstate.this)) {
			http.send(HttpRequest.HttpMethod.POST,
					url+"/User/Api/NoBinding/",
					params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							progressDialog = ProgressDialog.show(Thirdpartboundstate.this, "提示", getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(Thirdpartboundstate.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
								// Any MESSAGE other than "SUCCESS", and any JSON error, ends with
								// the Bindrequest_aborted toast.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								Toast.makeText(Thirdpartboundstate.context,context.getResources().getString(R.string.notBindrequest_success), Toast.LENGTH_SHORT).show();
								JSONArray jsonArray = (JSONArray) jsonObject.get("content");
								// The states are reset from the record's qq_openid, sina_openid
								// and weixin_openid values, then chagetextcontent compares each
								// with "1".
								qq_state =((JSONObject) jsonArray.opt(0)).getString("qq_openid").toString();
								sina_state =((JSONObject) jsonArray.opt(0)).getString("sina_openid").toString();
								weixin_state =((JSONObject) jsonArray.opt(0)).getString("weixin_openid").toString();
								chagetextcontent();
								// Local cleanup follows styel. QQ deletes every qqissession row,
								// so the next QQ bind goes through login again. Sina clears the
								// saved Weibo token. WeChat only blanks the stored openid. All
								// three blank the matching preference, which is committed below.
								if(styel.equals("qq")){
									/************qq清除状态*********************************/
									qqissession=new qqissession(Thirdpartboundstate.this,"qqissession",null,1);
									qqissessiondb=qqissession.getReadableDatabase();	
									qqissessiondb.delete("qqissession", null, null);
									qqissessiondb.close();
									person.setQQopenid("");
									editor.putString("spQQopenid","");
								}
								if(styel.equals("sina")){
									AccessTokenKeeper.clear(Thirdpartboundstate.this.getApplicationContext());
									person.setSinaopenid("");
									editor.putString("spSinaopenid","");
								}
								if(styel.equals("weixin")){
									person.setWeixinopenid("");
									editor.putString("spWeixinopenid","");
								}
								editor.commit();

								
								}else{
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
						    		}
									Toast.makeText(Thirdpartboundstate.this, getResources().getString(R.string.Bindrequest_aborted), Toast.LENGTH_LONG).show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(Thirdpartboundstate.this, getResources().getString(R.string.Bindrequest_aborted), Toast.LENGTH_SHORT).show();
						}
						}
						
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork),Toast.LENGTH_LONG).show();
		}
	}
}
