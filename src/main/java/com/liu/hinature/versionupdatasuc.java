/*
 * Shows a newer app version's number and change notes, taken from the launching Intent, and on the
 * upgrade button downloads the APK to external storage on a background thread and opens it in the
 * package installer. doNewVersionUpdate creates the progress dialog, and downFile shows it,
 * streams the response body to a fixed file name, and then calls down. down posts a message to the
 * main-thread handler, which closes the dialog and calls update to launch the installer. Message
 * code 1 also runs takeback, which wipes local databases, login data and image caches before
 * starting the installer and ending the process.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.dbhelper.util.communityrecord;
import com.liu.dbhelper.util.qqissession;
import com.liu.dbhelper.util.speciesnamesqlite;
import com.liu.dbhelper.util.userInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class versionupdatasuc extends Activity implements View.OnClickListener{
	TextView backview;//返回界面按钮
	private Person person;
	String content;
	String route;//下载请求信息
	String versioncode;
	RelativeLayout versioninf;//整个界面信息
	TextView versionnum;//版本号
	String newVerName = "";//新版本名字
	int newVerCode = -1;//新版本号
	String verCode1 ;
	String newVerCode1 ;
	TextView btn_updata;//升级按钮
	ProgressDialog pd = null;//进度条
	String verName;
	int verCode;
	/**
	 * File name under the external storage root: downFile writes it, and update and takeback open
	 * it as the APK to install.
	 */
	String UPDATE_SERVERAPK = "Hinature.apk";//升级的安装包
	Boolean flag = false;// 判断是否重启应用程序
	boolean flags = false;//判断是否可重启
	TextView update_content;//更新内容
	
	/** 数据库相关代码 */
	private List<Map<String, Object>> list = null;
	
	/****************************离线用缓存管理***************************/
	speciesnamesqlite speciesnamesqlite;
	SQLiteDatabase speciesnamedb;
	
	boolean cache_flag=false;//false为不删除缓存，true为删除缓存
	
	//communityrecord 数据库对象
	communityrecord communityrecord;
	SQLiteDatabase communitydb;
	communityrecord communityrecord1;
	SQLiteDatabase communitydb1;
	Itemflagrecord itemflagrecord1;
	SQLiteDatabase itemflagdb1;
	private List record_id_list=new ArrayList(); 

	/** 更新消息 */
	Handler handler = new Handler() {
		// Runs on the main thread. It assumes pd was already created by doNewVersionUpdate,
		// because it cancels pd before anything else.
		public void handleMessage(Message msg) {
			// 调用父类的handleMessage
			super.handleMessage(msg);
			pd.cancel();
			update();
			// Every message launches the installer through update. Only what == 1 also runs the
			// full data wipe in takeback.
			switch (msg.what) {
			case 1:
				takeback();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.versionupdata_suc);
		Intent MimePageActivityIntent = getIntent();
		person = (Person) MimePageActivityIntent
				.getSerializableExtra("PERSON_INFO");
		content = MimePageActivityIntent.getStringExtra("CONTENT");
		route = MimePageActivityIntent.getStringExtra("ROUTE");
		versioncode = MimePageActivityIntent
				.getStringExtra("VERSIONCODE");
		
		versioninf = (RelativeLayout) findViewById(R.id.version_updata);
		versioninf.setOnClickListener(this);
		versionnum = (TextView) findViewById(R.id.updata_versionvalue);//版本号
		backview=(TextView) findViewById(R.id.activity_selectimg_back);
		backview.setOnClickListener(this);
		btn_updata = (TextView) findViewById(R.id.btn_update);//升级按钮
		btn_updata.setOnClickListener(this);
		verCode1 = versioncode;
		update_content = (TextView) findViewById(R.id.update_content);//更新内容
		update_content.setText(content);
		versionnum.setText("自然观察V"+versioncode);
		String verCode1 = this.verCode1;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_selectimg_back://返回按钮
			finish();
			break;
		case R.id.btn_update://升级按钮
			doNewVersionUpdate();
			break;
		default:
			break;
		}

	}

	/** 获取版本号 */
	public void getVerCode(Context context) {
		// Reset first, so a failed lookup leaves -1 rather than an earlier value.
		verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.liu.hinature", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异常", e.getMessage());
		}
	}

	/** 获取版本名称 */
	public void getVerName(Context context) {
		// Reset first, so a failed lookup leaves the name empty rather than holding a stale value.
		verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.liu.hinature", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本名称获取异常", e.getMessage());
		}
	}

	/** 下载新版本进度条 */
	public void doNewVersionUpdate() {
		// The dialog must exist before downFile, because downFile shows it at once and the handler
		// later cancels it.
		pd = new ProgressDialog(this);
		pd.setTitle("正在下载");
		pd.setMessage("请稍后。。。");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// downFile returns as soon as its thread starts, so num holds only what the thread had
		// counted by then. Normal completion is reported through down and the handler instead.
		int num = downFile(route);
		if (num > 0) {
			Message message0 = new Message();
			message0.what = 0;
			handler.sendMessage(message0);
		}
	}

	/** 下载新版本存放位置指定 */
	public int downFile(final String url) {
		// One-element array so the anonymous thread can add to a value this method also reads.
		final int[] count = new int[1];
		// Shown on the calling thread before the worker starts, so the spinner covers the whole
		// download.
		pd.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				// Both the connect and the read timeout are 20000 ms. A stalled server ends in the
				// catch block with the error toast.
				client.getParams().setParameter("http.connection.timeout",
						20000);// 设置网络超时时间
				client.getParams().setParameter("http.socket.timeout", 20000);// 设置网络超时时间
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					// Any status other than 200 becomes an IOException, so the error path handles
					// both HTTP failures and network failures.
					if (response.getStatusLine().getStatusCode() != 200) {
						throw new IOException(response.getStatusLine().toString());
					}
					HttpEntity entity = response.getEntity();
					entity.getContentLength();

					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// Written to the external storage root. FileOutputStream replaces any APK
						// left by an earlier download.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								UPDATE_SERVERAPK);
						fileOutputStream = new FileOutputStream(file);

						byte[] b = new byte[1024];
						int charb = -1;
						// Only the charb bytes read are written, because the last read is usually
						// short. For example, a 2500-byte body is read as 1024, 1024 and 452,
						// leaving count[0] at 2500.
						while ((charb = is.read(b)) != -1) {
							fileOutputStream.write(b, 0, charb);
							count[0] += charb;
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Called only after the stream is flushed and closed, so the installer opens a
					// complete file.
					down();
				} catch (Exception e) {
					e.printStackTrace();
					// The dialog and the Toast belong to the UI, so they are moved off the
					// download thread.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.cancel();
							Toast.makeText(versionupdatasuc.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
		return count[0];
	}

	/** 下载完成后通知主线程 */
	public void down() {
		new Thread() {
			public void run() {
				// obtainMessage leaves what at 0, so this path reaches update but not takeback.
				Message message = handler.obtainMessage();
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/** 清除数据库操作 */
	private void cleansqlitecache(){
		/***************定位信息的缓存删掉****************/
		communityrecord = new communityrecord(versionupdatasuc.this, "communityrecord",null, 1);
        // Deletes every row of the communityrecord table, but only when the query finds at least
        // one row.
        communitydb = communityrecord.getReadableDatabase();
    	/****************总览功能采集数据*****************/
   	    Cursor ccommunity=communitydb.query("communityrecord", null, null, null, null, null, null);
		if(ccommunity.moveToFirst()){
 	      int countpage=ccommunity.getCount(); 
	       if(countpage>0){
	    	   communitydb.delete("communityrecord", null, null);
	    	   
	       }
		}
		
		communitydb.close();
		ccommunity.close();
		/***************定位信息的缓存删掉****************/
		communityrecord1 = new communityrecord(versionupdatasuc.this, "communityrecord1",null, 1);
        communitydb1 = communityrecord1.getReadableDatabase();
    	/****************总览功能采集数据*****************/
   	    Cursor ccommunity1=communitydb1.query("communityrecord", null, null, null, null, null, null);
		if(ccommunity1.moveToFirst()){
 	      int countpage1=ccommunity1.getCount(); 
	       if(countpage1>0){
	    	   communitydb1.delete("communityrecord", null, null);
	    	   
	       }
		}
		
		communitydb1.close();
		ccommunity1.close();
		// 数据库操作类,物种名称
		speciesnamesqlite = new speciesnamesqlite(this, "speciesname",null, 1);
		speciesnamedb = speciesnamesqlite.getReadableDatabase();
				
		// 查询新全国物种名录的数据库数据
		Cursor cuserspeciesname = speciesnamedb.query("speciesname",null, null, null, null, null, null);
				
		if (cuserspeciesname.moveToFirst()) {
			int cuserspeciesnamenum = cuserspeciesname.getCount();
			if(cuserspeciesnamenum>0){
				speciesnamedb.delete("speciesname", null, null);
			}	
		}
		
		speciesnamedb.close();
		cuserspeciesname.close();
		// After the tables are emptied, the files in the app cache directory and the databases
		// directory are removed.
		cleanInternalCache(this);
		cleanDatabases(this);	
	}
	
	/** * 清除内部缓存 */

	public  void cleanInternalCache(Context context) {    
	    deleteFilesByDirectory(context.getCacheDir());
	    
	}

	public  void cleanDatabases(Context context) {    
	    // The path is built from the package name, so it points at this app's own databases
	    // directory.
	    deleteFilesByDirectory(new File("/data/data/"+ context.getPackageName() + "/databases"));
	}

	/** * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理 */

	public  void deleteFilesByDirectory(File directory) {  
	    // Does nothing for null, missing or non-directory arguments. That guard also keeps
	    // listFiles from being looped over when it would fail.
	    if (directory != null && directory.exists() && directory.isDirectory()) { 
	    	// Only direct children are removed. A subdirectory that still has content survives,
	    	// because File.delete does not remove non-empty directories; use delete(File) for
	    	// recursive removal.
	    	for (File item : directory.listFiles()) {
	    		item.delete();
	    	}
	    }
	}

	/** 跳转至升级界面 */
	protected void takeback() {
		// 打开本地应用界面、跳转至升级界面、清空登陆返回的信息、清空数据库中用户信息、用户空间页面申明的全局变量重置信息
		
		
		/**************************换用户清空缓存的数据**************************/
		// 含有location信息的数据库操作
		this.cleansqlitecache();
		/**************************特殊的文件夹的删除**************************/
		userInfo mOpenHelper=new userInfo(this,"userinfo",null,1);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// Removes only the user row whose username equals the person's email. person comes from
		// PERSON_INFO, so takeback needs that extra.
		db.delete("userinfo", "username=?", new String[]{person.getEmail()});//这里的email暂时用作用户名1
		db.close();
		// qq登录的用户清空会话
		qqissession qqissessionHelper = new qqissession(this, "qqissession",null, 1);
		SQLiteDatabase qqissessiondb = qqissessionHelper.getReadableDatabase();
		qqissessiondb.delete("qqissession", null, null);
		qqissessiondb.close();
		// 清除用户的微博用户信息
		AccessTokenKeeper.clear(getApplicationContext());
		// 进行外置sd卡判断
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir3h = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheHomeImg");
			// Each folder is created if missing and then removed below. mkdir does not create
			// parents, and delete ignores a path that exists as neither a file nor a directory.
			if (!autonaviDir3h.exists()) {
				autonaviDir3h.mkdir();
			}
			File autonaviDir3start = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheHomeImg1");
			if (!autonaviDir3start.exists()) {
				autonaviDir3start.mkdir();
			}
			//清除生物多样性调查-数据采集的缓存图片
			File autonaviDir3 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage3");
			if (!autonaviDir3.exists()) {
				autonaviDir3.mkdir();
			}
			File autonaviDir1 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage1");
			if (!autonaviDir1.exists()) {
				autonaviDir1.mkdir();
			}
			File autonaviDir2 = new File(fExternalStorageDirectory,
					"/Android/data/com.liu.hinature/hinaturalCacheImage2");
			if (!autonaviDir2.exists()) {
				autonaviDir2.mkdir();
			}
			File autonaviDir = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage");
			if (!autonaviDir.exists()) {
				autonaviDir.mkdir();
			}
			File autonaviDirname = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImagename");
			if (!autonaviDirname.exists()) {
				autonaviDirname.mkdir();
			}
			//清除生物多样性调查-数据提交的缓存照片
			File autonaviDir4 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage4");
			if (!autonaviDir4.exists()) {
				autonaviDir4.mkdir();
			}
			//清除生物多样性调查-数据提交的缓存照片
			File autonaviDir5 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage5");
			if (!autonaviDir5.exists()) {
				autonaviDir5.mkdir();
			}
			//清除生物多样性调查-注册用户照片
			File autonaviDir6 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage6");
			if (!autonaviDir6.exists()) {
				autonaviDir6.mkdir();//传递云端的图片
			}
			File autonaviDir7 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage7");
			if (!autonaviDir7.exists()) {
				autonaviDir7.mkdir();//生物多样性第二级数据信息采集删除缓存图片
			}
			File mylmageDir1 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/mylmage1");
			if (!mylmageDir1.exists()) {
				mylmageDir1.mkdir();
			}
			File MapImage = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheMap");
			if (!MapImage.exists()) {
				MapImage.mkdir();
			}
			// 回放记录路径
			File myressetlmageDir=new File(fExternalStorageDirectory, "hinaturetest");
			if(!myressetlmageDir.exists()){
				myressetlmageDir.mkdir();
			}
			File localrountlmageDir=new File(fExternalStorageDirectory, "localrount");
			if(!localrountlmageDir.exists()){
				localrountlmageDir.mkdir();
			}
			
			// Each call deletes the folder tree depth-first, including the folder itself.
			delete(autonaviDir);
			delete(autonaviDirname);
			delete(autonaviDir1);
			delete(autonaviDir2);
			delete(autonaviDir3);
			delete(autonaviDir4);
			delete(autonaviDir5);
			delete(autonaviDir6);
			delete(autonaviDir7);
			delete(mylmageDir1);
			delete(MapImage);
			delete(autonaviDir3h);
			delete(myressetlmageDir);
			delete(autonaviDir3start);
			delete(localrountlmageDir);
		}		
		
		//下载并更新界面
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						UPDATE_SERVERAPK)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
		System.exit(0);
		flags = true;
	}

	/** 安装apk */
	public void update() {
		// ACTION_VIEW with the package-archive MIME type asks the system to open the downloaded
		// file with the package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						UPDATE_SERVERAPK)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	

	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when no ConnectivityManager is available or when it reports no networks.
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out.println(i + "===状态===" + info[i].getState());
					System.out.println(i + "===类型===" + info[i].getTypeName());
					// 判断当前网络状态是否为连接状态
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** 关闭数据库 */
	public void CloseDb(){
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/** 按原路径删除文件 */
	public void delete(File file) {
		// A plain file is deleted directly. A path that is neither a file nor a directory, for
		// example a missing one, is left alone.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// An empty directory, or one whose listing fails and returns null, is deleted at once.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			// Children are removed first, because a directory can be deleted only after it is
			// empty.
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	/** 用户按键调用的方法 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back closes the screen and returns false, so the event is not reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag=false;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU){
			// Returning true consumes the Menu key, so no menu opens.
			flag = true;
		} else {
			// Other keys keep the default Activity behaviour.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
