/*
 * Launch screen that first shows a welcome image, then offers login and register buttons, or skips
 * to Home1 when a stored user exists. onCreate reads the single cached welcome row: bak1 holds a
 * local file path, and bak2 holds a server URL that is used when the file will not load and the
 * device is online. Otherwise the bundled drawable is shown. It then asks the server for the
 * current welcome image asynchronously, replaces the cached row and hands the file to a background
 * thread, so the new image takes effect on a later launch. The activity also joins
 * NetBroadcastReceiver's listener list to keep Constants.ontime_net current.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.config.Constants;
import com.liu.dbhelper.util.DatabaseContext;
import com.liu.dbhelper.util.SdCardDBHelper1;
import com.liu.dbhelper.util.sinaqq;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.BroadcastReceiverMgr;
import com.liu.hinature.core.NetBroadcastReceiver;
import com.liu.hinature.core.NetUtil;
import com.liu.hinature.core.sdclass;
import com.liu.util.t.MyThread1;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动主界面,两个选项,登录和注册
 *
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends Activity implements NetBroadcastReceiver.netEventHandler {
	/** 按钮:登录 */
	@OnClick(R.id.login_btn_login)
	public void login_btn_login(View v) {
		// 创建Intent,切换界面
		Intent login_btn_login = new Intent(this, Login1.class);
		startActivity(login_btn_login);
	}

	/** 按钮:注册 */
	@OnClick(R.id.login_btn_reg)
	public void login_btn_reg(View v) {

		// 创建Intent,切换界面
		Intent login_btn_reg = new Intent(this, Register.class);
		startActivity(login_btn_reg);
	}
	
	/**
	 * Opened in onCreate before Home() runs; Home reads every profile value from here.
	 */
	private SharedPreferences sp;
	userInfo userinfo;
	SQLiteDatabase db;
	SQLiteDatabase selfdb;
	SQLiteDatabase sinaqqdb;
	ContentValues sinaqqvalues;
	SdCardDBHelper1 welcomerecord;
	DatabaseContext dbContext;
	BitmapUtils bitmapUtils;
	sinaqq sinaqq;
	/**
	 * Ends up holding the "sinaqq" column of the last row, or stays null when that table is empty.
	 */
	String isorn=null;
	@ViewInject(R.id.image_welcome)
	private ImageView image_welcome;
	/**
	 * The "aa" default is overwritten during onCreate and again in the network callback; the
	 * handler treats it as a server-relative path.
	 */
	String webviewstring="aa";
	String webviewstring_name="aa";
	RelativeLayout login_welcome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Binds image_welcome and the @OnClick methods; it has to run after setContentView and
		// before image_welcome is used below.
		ViewUtils.inject(this); 
		// Also added in onStart, so the list can hold this activity twice; onStop's loop removes
		// every copy.
		NetBroadcastReceiver.mListeners.add(this);//注册广播监听器
		dbContext = new DatabaseContext(this);
		// Creates the welcomerecord database if absent and closes that handle at once; the helper
		// then opens its own connection.
		dbContext.openOrCreateDatabase("welcomerecord", 1, null, null).close();
		welcomerecord = new SdCardDBHelper1(dbContext);
		selfdb = welcomerecord.getReadableDatabase();
		bitmapUtils = new BitmapUtils(this);
		Cursor cwelcome = selfdb.query(SdCardDBHelper1.DATABASE_NAME, null, null, null, null, null, null);
		 int countpage=cwelcome.getCount();
		 if (countpage>0) 
		 {
			 	// Each pass overwrites the image, so only the last row decides; load_welcomestring
			 	// keeps the table to one row.
			 	for (int j = 0; j < cwelcome.getCount(); j++)
				{
					cwelcome.moveToPosition(j);
					 webviewstring=cwelcome.getString(cwelcome.getColumnIndex("bak1"));
					// Returns null when the file is missing or cannot be decoded, which sends
					// control to the URL or drawable fallback.
					Bitmap bitmap = getLoacalBitmap(webviewstring);
			            if (bitmap != null) 
			            {
			            	image_welcome.setImageBitmap(bitmap);  //设置Bitmap
	  					}
			            else
			            {
			            	if (NetCheck.isNetworkConnected(MainActivity.this)) 
			            	{
			            		webviewstring=cwelcome.getString(cwelcome.getColumnIndex("bak2"));
								bitmapUtils.display(image_welcome,webviewstring);
							}
			            	else 
			            	{ 
			            		image_welcome.setImageDrawable(getResources().getDrawable(R.drawable.welcome));
		            		   }
						}
				}
		}
		 else 
		 {
			 image_welcome.setImageDrawable(getResources().getDrawable(R.drawable.welcome));
		}
		 cwelcome.close();

		// Saved into Constants so other screens can read the SD card result.
		boolean  sdflag = sdclass.getSDPath1();
		Constants.sd_flag=sdflag;
		
		// Returns straight away; the response is handled later on the callback, so this screen
		// keeps the image chosen above.
		load_welcomestring();
		sinaqq = new sinaqq(MainActivity.this, "sinaqq", null, 1);
		sinaqqdb = sinaqq.getReadableDatabase();
		sinaqqvalues = new ContentValues();
		Cursor sinaqqc = sinaqqdb.query("sinaqq", null, null, null, null, null, null);
		// moveToFirst is false on an empty table, which leaves isorn null.
		if (sinaqqc.moveToFirst()) {
			for (int j = 0; j < sinaqqc.getCount(); j++) {
				sinaqqc.moveToPosition(j);
				isorn = sinaqqc.getString(sinaqqc
						.getColumnIndex("sinaqq"));
			}
		}
		sinaqqc.close();
		sinaqq.close();


		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userinfo = new userInfo(MainActivity.this, "userinfo", null, 1);
		db = userinfo.getReadableDatabase();
		Cursor c = db.query("userinfo", new String[] { "username" }, null, null,
				null, null, null);
		// Any row at all counts as a stored login. db is closed on this path only; otherwise it
		// stays open until onDestroy.
		if (c.getCount() > 0) {
			// 创建Intent，切换Activity
			Home();
			db.close();
		}
		c.close();
	}
	private String load_welcomestring()
	{
		// Connection and socket timeouts are both 30 000 ms; repeated identical requests within 20
		// 000 ms may be answered from cache.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);//设置超时时间
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20 * 1000);
		// LOADING starts with "/", so the configured base must not end with one.
		String path = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		if(NetCheck.isNetworkConnected(MainActivity.this))
		{
			String url = path+HinaturalApi.LOADING;// 欢迎页
			
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(MainActivity.this,
									MainActivity.this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT)
									.show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The callback can arrive after onDestroy has closed the helper, and
							// returning here avoids querying a closed database.
							if (!selfdb.isOpen()) {
								return;
							}
							JSONObject jsonObject = null;
							try { 
								jsonObject = new JSONObject(arg0.result);
								// A missing MESSAGE key throws JSONException, which is caught
								// below and only printed.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									
									Cursor ccommunity = selfdb.query(SdCardDBHelper1.DATABASE_NAME, null, null, null, null, null, null);
									if (ccommunity.getCount()>0) {
										// Clears all old rows so the one insert below leaves a
										// single row for onCreate to read.
										selfdb.delete(SdCardDBHelper1.DATABASE_NAME, null, null);
									}
									ccommunity.close();
									ContentValues values = new ContentValues();
									JSONArray jsonArray = (JSONArray) jsonObject
											.get("content");
									
									// Only the first entry of content is used.
									webviewstring = ((JSONObject)jsonArray.opt(0)).getString("file_path").toString();
									webviewstring_name = ((JSONObject)jsonArray.opt(0)).getString("file_name").toString();
									String cacheTo= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.liu.hinature/hinaturalwelcome/"+"welcome"+"/";
									// Rejects names that resolve outside the welcome folder, such
									// as "../x.png". The old row is already deleted by now, so a
									// rejected name leaves the table empty and the next launch
									// shows the bundled drawable.
									if (!isInsideFolder(new File(cacheTo), webviewstring_name)) {
										Toast.makeText(MainActivity.this, getResources().getString(R.string.about_webview_error), Toast.LENGTH_LONG).show();
										return;
									}
									// bak1 is the local file expected in the welcome folder; bak2
									// is the base URL, "/", and file_path.
									values.put("bak1", cacheTo+webviewstring_name);
									values.put("bak2", PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+webviewstring);
									selfdb.insert(SdCardDBHelper1.DATABASE_NAME, "_id", values);
									
									
									// mkdir creates a single level, so the parent folder is made
									// before the welcome folder inside it.
									File fdir = new File(Environment.getExternalStorageDirectory()
											.getAbsolutePath(),
											"/Android/data/com.liu.hinature/hinaturalwelcome/");
									if (!fdir.exists()) {
										fdir.mkdir();
									}
									
									File fimagefile = new File(Environment.getExternalStorageDirectory()
											.getAbsolutePath(),
											"/Android/data/com.liu.hinature/hinaturalwelcome/"+"welcome"+"/");
									if (!fimagefile.exists()) {
										fimagefile.mkdir();
									}
									String path1="/Android/data/com.liu.hinature/hinaturalwelcome/"+"welcome"+"/";
									
									// The thread gets the file name, the server-relative path and
									// the folder relative to external storage, and runs off the
									// main thread.
									MyThread1 mythread1 = new MyThread1(webviewstring_name,webviewstring,path1,MainActivity.this, "11");
									mythread1.start();
									
								} else {
									Toast.makeText(MainActivity.this, getResources().getString(R.string.about_webview_error), Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							}
					});
		}
		else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
		// Gives back webviewstring as it stands when the request is sent, before the callback
		// changes it; onCreate ignores the result.
		return webviewstring;
	}
	
	/**
	 * Copies each stored profile value into a Person, using "" for any missing key, and passes it
	 * to Home1 under "PERSON_INFO".
	 */
	private void Home() {
		Person p = new Person();
		p.setName(sp.getString("spUsername", ""));
		p.setUid(sp.getString("spUid", ""));
		p.setRealName(sp.getString("spRealName", ""));
		p.setAvatorUrl(sp.getString("spAvatorUrl", ""));
		p.setSex(sp.getString("spSex", ""));
		p.setLocation(sp.getString("spLocation", ""));
		p.setIntro(sp.getString("spIntro", ""));
		p.setTel(sp.getString("spTel", ""));
		p.setPhone(sp.getString("spPhone", ""));
		p.setQiq(sp.getString("spQiq", ""));
		p.setEmail(sp.getString("spEmail", ""));
		p.setQQopenid(sp.getString("spQQopenid", ""));
		p.setSinaopenid(sp.getString("spSinaopenid", ""));
		p.setWeixinopenid(sp.getString("spWeixinopenid", ""));
		// 创建Intent,传递数据
		Intent intent = new Intent(this, Home1.class);
		// 传递对象
		intent.putExtra("PERSON_INFO", p);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void CloseDb() {
		userinfo.close();
	}

	/**
	 * Closes the userinfo database and both helpers; closing welcomerecord also shuts selfdb,
	 * which is why onSuccess checks isOpen.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) {
			db.close();
		}
		if (userinfo != null) {
			userinfo.close();
		}
		if (welcomerecord != null) {
			welcomerecord.close();
		}
	}


	// 网络状态改变
	public void onNetChange() {
		// A state of 0 means offline; any other value sets the shared flag to online.
		if (NetUtil.getNetworkState(MainActivity.this) == 0) {
			Constants.ontime_net = false;
		} else {
			Constants.ontime_net = true;
		}
	}

	protected void onStart() {
		super.onStart();
		// 注册
		NetBroadcastReceiver.mListeners.add(this);
		Log.d(TAG, "onStart");
	}

	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
	}

	protected void onStop() {
		super.onStop();
		// remove returns true while a copy remains, so the loop removes every registration added
		// by onCreate, onStart and onRestart.
		while (NetBroadcastReceiver.mListeners.remove(this)) {
		}
		Log.d(TAG, "onStop");
	}

	protected void onRestart() {
		super.onRestart();
		// 注册
		NetBroadcastReceiver.mListeners.add(this);
		Log.d(TAG, "onRestart");

	}

	private BroadcastReceiverMgr mBroadcastReceiver;

	public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
	public static final String TAG = "MyBroadcastReceiver";
	/**
	 * Built during construction on the main thread, so handleMessage runs there. Message 1 shows
	 * the server image from base + "/" + webviewstring; other codes are ignored.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bitmapUtils.display(image_welcome,PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+webviewstring);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Canonical paths resolve ".." and links, and the base gets a trailing separator so a sibling
	 * such as "welcome2" cannot pass as a prefix match. For example, folder /s/welcome with name
	 * "../x" gives /s/x, which does not start with "/s/welcome/", so the result is false. An empty
	 * name resolves to the folder itself and also fails. An IOException returns false.
	 */
	private static boolean isInsideFolder(File folder, String name) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return new File(folder, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Returns null when the file is missing, because of the caught FileNotFoundException, or when
	 * decodeStream cannot decode it. The finally block closes the stream on both paths and ignores
	 * close errors.
	 */
	public static Bitmap getLoacalBitmap(String url) {
	     FileInputStream fis = null;
	     try {
	          fis = new FileInputStream(url);
	          return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        

	     } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	     } finally {
	          if (fis != null) {
	               try {
	                    fis.close();
	               } catch (IOException e) {
	               }
	          }
	     }
	}

}
