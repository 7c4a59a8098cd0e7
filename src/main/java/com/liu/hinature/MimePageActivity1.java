/*
 * Shows the signed-in user's "mine" page and sends the user from there to other screens, each of
 * which receives the Person passed in under PERSON_INFO. In onCreate, and again when the detail
 * screen returns, the avatar and name come from the first row of the local "personname" database
 * if its uid matches the user; otherwise they come from the Person object. Click handlers start
 * the other screens, clear the cache directory, or run logout. Logout clears stored login data,
 * local tables and cache folders, then kills the process. The back key and a home-press broadcast
 * receiver both set the shared flags Constants.leave_flag and Constants.back_flag.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.config.Constants;
import com.liu.dbhelper.util.communityrecord;
import com.liu.dbhelper.util.personname;
import com.liu.dbhelper.util.qqissession;
import com.liu.dbhelper.util.speciesnamesqlite;
import com.liu.dbhelper.util.userInfo;

import java.io.File;

public class MimePageActivity1  extends Activity implements View.OnClickListener {
	/**
	 * Log tag used by onSaveInstanceState and onRestoreInstanceState.
	 */
	public static final String TAG="SaveStateActivity";
	private RelativeLayout mime_layout_05,mime_layout_06,mime_layout_16;
	private RelativeLayout mime_layout_01,mime_layout_02,mime_layout_03,mime_layout_07,mime_layout_08,mimeclear_layout_02;
	private ImageView avator;
	private TextView name,account;
	/**
	 * Set once in onCreate from the launching intent and passed on unchanged to every screen this
	 * page starts.
	 */
	private Person person;
	//personname是我的数据库
	personname personname;
	/**
	 * Opened in onCreate and queried again in onActivityResult, so it must stay open for the whole
	 * life of the activity; onDestroy closes it.
	 */
	SQLiteDatabase personnamedb;
	 /**
	  * Assigned only in cleansqlitecache: two helpers for two separate database files,
	  * "communityrecord" and "communityrecord1", which both contain a table named communityrecord.
	  */
	 communityrecord communityrecord,communityrecord1;
	 SQLiteDatabase communitydb,communitydb1;
	 speciesnamesqlite speciesnamesqlite;
	 SQLiteDatabase speciesnamedb;
	/**
	 * Holds the avatar path read from the personname row; the literal text "null", not a null
	 * reference, means no stored image.
	 */
	String phoroute="null";
    /**
     * Assigned in the logout handler to the "offline_record" database.
     */
    SQLiteDatabase db;
    communityrecord offlinerecord;
    private ProgressDialog ad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mimepage3);
        // Registering here lets homePressReceiver see ACTION_CLOSE_SYSTEM_DIALOGS broadcasts,
        // which carry the home-key reason, for as long as the activity exists.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homePressReceiver, homeFilter);
        // The helper has to exist before the personname query further down.
        personname	=	new personname(this,"personname",null,1);
		personnamedb=personname.getReadableDatabase();
		//个人信息界面
		mime_layout_05=(RelativeLayout) findViewById(R.id.mime_layout_05);
		mime_layout_05.setOnClickListener(this);
		//浏览记录
		mime_layout_01=(RelativeLayout) findViewById(R.id.mime_layout_01);
		mime_layout_01.setOnClickListener(this);
		//离线存储
		mime_layout_02=(RelativeLayout) findViewById(R.id.mime_layout_02);
		mime_layout_02.setOnClickListener(this);	
		//缓存清除
		mimeclear_layout_02=(RelativeLayout) findViewById(R.id.mimeclear_layout_02);
		mimeclear_layout_02.setOnClickListener(this);	
		//我的关注列表
		mime_layout_03=(RelativeLayout) findViewById(R.id.mime_layout_03);
		mime_layout_03.setOnClickListener(this);
		mime_layout_06=(RelativeLayout) findViewById(R.id.mime_layout_06);
		mime_layout_06.setOnClickListener(this);	
		//设置
		mime_layout_07=(RelativeLayout) findViewById(R.id.mime_layout_07);
		mime_layout_07.setOnClickListener(this);						
				//关于我们
		 mime_layout_16=(RelativeLayout) findViewById(R.id.mime_layout_16);
		 mime_layout_16.setOnClickListener(this);				
			//退出
		 mime_layout_08=(RelativeLayout) findViewById(R.id.mime_layout_08);
		 mime_layout_08.setOnClickListener(this);		
        // Precondition: the launching intent must carry a Person under PERSON_INFO; the code below
        // calls getUid, getAvatorUrl and getName on it with no null check.
        person=(Person) getIntent().getSerializableExtra("PERSON_INFO");
        BitmapUtils bitmapUtils=new BitmapUtils(this);
        avator=(ImageView) findViewById(R.id.mime_img_05);	
	    name=(TextView) findViewById(R.id.text_01);
	    account=(TextView) findViewById(R.id.edit_text_02);
		// Only the first row is examined. Example: the row has uid "7" and the user's uid is "7",
		// so the row's personnames and real_name are used; if the user's uid is "8", the Person's
		// avatar URL and real name are used instead.
		Cursor cname =personnamedb.query("personname", null, null, null, null, null, null);
		if (cname.getCount()>0) {
			 if(cname.moveToFirst())	{
				    cname.moveToPosition(0);	
					String nameuid1=cname.getString(cname.getColumnIndex("uid"));
					if(person.getUid().equals(nameuid1)){
						phoroute=cname.getString(cname.getColumnIndex("personnames"));
						// When the stored path is "null", nothing is displayed and the layout's
						// own image stays, but the name is still taken from the row.
						if(!phoroute.equals("null")){
		    			// The image URL is the value the properties utility returns for key
		    			// "hinatural", then "/", then the relative path; BitmapUtils loads it into
		    			// the ImageView.
		    			bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+phoroute);
						}
			         name.setText(cname.getString(cname.getColumnIndex("real_name")));
				}else{
				     // This check and the two like it below compare with the text "null", so a
				     // real null avatar URL would throw here.
				     if(!person.getAvatorUrl().equals("null")){
					     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
					} else{
						 // Fallback image bundled with the app, used when the Person has no
						 // avatar.
						 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
			     	}
					name.setText(person.getRealName());
				}
			}else{
				  if(!person.getAvatorUrl().equals("null")){
					     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
					} else{
						 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
			     	}
					name.setText(person.getRealName());
			}cname.close();
		}else{
			  if(!person.getAvatorUrl().equals("null")){
				     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
				} else{
					 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
		     	}
				name.setText(person.getRealName());
		}
		// The account line always comes from the Person, whichever branch set the avatar and name.
		account.setText(person.getName());
	}
	@Override
	public void onClick(View v) {
		// Every branch except the two confirmation dialogs starts another screen and hands it the
		// same Person under PERSON_INFO.
		switch (v.getId()) {
		//更新和设置
		case R.id.mime_layout_07:
			Intent setintent=new Intent(this,updata_setting.class);
        	setintent.putExtra("PERSON_INFO", person);
        	startActivity(setintent);
			break;
		//关于我们
			case R.id.mime_layout_16:
				Intent AboutUsIntent=new Intent(this,us_advice.class);
	        	AboutUsIntent.putExtra("PERSON_INFO", person);
	        	startActivity(AboutUsIntent);
				break;
		//点击个人信息
		case R.id.mime_layout_05:
			Intent intent1=new Intent(this,MimeDetailActivity.class);
			intent1.putExtra("PERSON_INFO", person);
			// Request code 1 is the value onActivityResult checks before refreshing the avatar and
			// name.
			startActivityForResult(intent1,1);
			break;
		//最近浏览
		case R.id.mime_layout_01:
			  Intent intent1find=new Intent(this,MineRecord1.class);
			  intent1find.putExtra("PERSON_INFO", person);
			  startActivity(intent1find);
			break;
		//我的关注
		case R.id.mime_layout_03:  
			  Intent intent3find=new Intent(this,my_attention.class);
			  intent3find.putExtra("PERSON_INFO", person);
			  startActivity(intent3find);		  
			break;
		//离线存储
		case R.id.mime_layout_02:
			Intent gcontentintent=new Intent(this,offlinesave.class);
			gcontentintent.putExtra("PERSON_INFO", person);
		    startActivity(gcontentintent);
		   break;
			//缓存清除
			case R.id.mimeclear_layout_02:
				{	
				// Asks for confirmation before clearing; only the positive button touches any
				// files.
				Dialog dialoglocal_clean =new AlertDialog.Builder(this)
		    	.setTitle("友情提示")
		    	.setMessage("确定要清除缓存吗？")
		    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {						
		    	   public void onClick(DialogInterface dialog, int which) {
		    		   // Removes the entries of the app's internal cache directory through
		    		   // deleteFilesByDirectory.
		    		   cleanInternalCache(MimePageActivity1.this);
		    	}
		    		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		    		
		    		// The empty body is enough, because AlertDialog dismisses itself when a button
		    		// is pressed.
		    		public void onClick(DialogInterface dialog, int which) {
		    			
		    		}
		    	}).create();//创建按钮	
		    	dialoglocal_clean.show();
				}
				break;
			case R.id.mime_layout_06:
						Intent activityintent=new Intent(this,Advince.class);
				    	activityintent.putExtra("PERSON_INFO", person);
				    	startActivity(activityintent);	
				break;
			case R.id.mime_layout_23:
				Intent updataintent=new Intent(this,VesionUpdata3.class);
		    	updataintent.putExtra("PERSON_INFO", person);
		    	startActivity(updataintent);	
				break;
			case R.id.mime_layout_08:
		    	// The logout runs entirely inside the positive button, in this order: stored login
		    	// rows, token, local tables, external folders, process exit.
		    	Dialog dialoglocal =new AlertDialog.Builder(this)
		    	.setTitle("友情提示")
		    	.setMessage("确定要退出吗？")
		    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {						
		    		public void onClick(DialogInterface dialog, int which) {							
		    			// Removes the saved login row whose username column equals the Person's
		    			// email.
		    			userInfo helper=new userInfo(MimePageActivity1.this,"userinfo",null,1);
		    			SQLiteDatabase db=helper.getReadableDatabase();
	    				db.delete("userinfo", "username=?", new String[]{person.getEmail()});
	    				db.close();	
	    				
	    				// Deletes every row of the qqissession table, because the where clause is
	    				// null.
	    				SQLiteDatabase	qqissessiondb	=	new qqissession(MimePageActivity1.this,"qqissession",null,1).getReadableDatabase();
	    				qqissessiondb.delete("qqissession",	null,	null);
	    				qqissessiondb.close();
	    				//	注销操作
		    			AccessTokenKeeper.clear(getApplicationContext());
		    			// Empties the local record and species tables, then also clears the
		    			// internal cache directory.
		    			cleansqlitecache();
		    		   //创建并清空各缓存目录
		    		   if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			   				File fExternalStorageDirectory=Environment.getExternalStorageDirectory();
			    		   // mkdir creates only the last path level, so it fails if
			    		   // Android/data/com.liu.hinature does not exist; delete then finds
			    		   // nothing there and does nothing.
			    		   File autonaviDir3h=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheHomeImg");
			    		   if(!autonaviDir3h.exists()){
			    			   autonaviDir3h.mkdir();
			    		   }
			    		   File autonaviDir3start=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheHomeImg1");
			    		   if(!autonaviDir3start.exists()){
			    			   autonaviDir3start.mkdir();
			    		   }
			    		   File autonaviDir3=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage3");
			    		   if(!autonaviDir3.exists()){
			    			   autonaviDir3.mkdir();
			    		   }
			    		   File autonaviDir1=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage1");
			    		   if(!autonaviDir1.exists()){
			    			   autonaviDir1.mkdir();
			    		   }
				    		File autonaviDir2=new File(fExternalStorageDirectory,"/Android/data/com.liu.hinature/hinaturalCacheImage2");
				    		if(!autonaviDir2.exists()){
				    			autonaviDir2.mkdir();
				    		}
				    		File autonaviDir=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage");
				    		if(!autonaviDir.exists()){
				    			autonaviDir.mkdir();
				    		}
				    		File autonaviDirname=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImagename");
				    		if(!autonaviDirname.exists()){
				    			autonaviDirname.mkdir();
				    		}
		
				    		File autonaviDir4=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage4");
				    		if(!autonaviDir4.exists()){
				    			autonaviDir4.mkdir();
				    		}
				    		File autonaviDir5=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage5");
				    		if(!autonaviDir5.exists()){
				    			autonaviDir5.mkdir();
				    		}		
				    		File autonaviDir6=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage6");
				    		if(!autonaviDir6.exists()){
				    			autonaviDir6.mkdir();
				    		}
				    		File autonaviDir7=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage7");
				    		if(!autonaviDir7.exists()){
				    			autonaviDir7.mkdir();
				    		}
				    		File mylmageDir1=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/mylmage1");
				    		if(!mylmageDir1.exists()){
				    			mylmageDir1.mkdir();
				    		}
				    		File MapImage=new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheMap");
				    		if(!MapImage.exists()){
				    			MapImage.mkdir();
				    		}
				    		File myressetlmageDir=new File(fExternalStorageDirectory,"hinaturetest");
				    		if(!myressetlmageDir.exists()){
				    			myressetlmageDir.mkdir();
				    		}
				    		File localrountlmageDir=new File(fExternalStorageDirectory,"localrount");
				    		if(!localrountlmageDir.exists()){
				    			localrountlmageDir.mkdir();
				    		}
				    		// None of these folders sits inside another, so the order of these
				    		// recursive deletes does not matter. After this, none of the folders
				    		// exist, including the ones just created above.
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
		    	db	=	new communityrecord(MimePageActivity1.this,"offline_record",null,1).getReadableDatabase();
			    Cursor c = db.query("communityrecord", null, "is_upload=?", new String[]{"0"}, null, null, null);
			    Cursor cm= db.query("communityrecord", null, "is_upload=?", new String[]{"0"}, null, null, null);
			int quantity=c.getCount();
			int ad=3+4;	
	    		 // Opens the launcher home screen and then kills this process at once, so
	    		 // onDestroy never runs to close personnamedb; the process exit releases every
	    		 // handle instead.
	    		 Intent intent = new Intent(Intent.ACTION_MAIN);
	    		 intent.addCategory(Intent.CATEGORY_HOME);
	    		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		 startActivity(intent);
	    		 android.os.Process.killProcess(android.os.Process.myPid());
	    	
	    		}
	    	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    		
	    		public void onClick(DialogInterface dialog, int which) {
	    		}
	    	}).create();//创建按钮	
	    	dialoglocal.show();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Only request code 1 is handled, which is the one the personal-info click uses.
		  if (requestCode ==1) {
			    BitmapUtils bitmapUtils=new BitmapUtils(this);
			    // Expects data carrying a "backData" extra. The "false" branch and the other
			    // branch run the same lookup, so the returned value does not change what is
			    // displayed.
			    if(data.getExtras().getString("backData").equals("false")){
			    	// Repeats the onCreate lookup so that changes made on the detail screen show
			    	// up.
			    	Cursor cname =personnamedb.query("personname", null, null, null, null, null, null);
			    	if (cname.getCount()>0) {
			    		 if(cname.moveToFirst())	{
			    			    cname.moveToPosition(0);	
			    				String nameuid1=cname.getString(cname.getColumnIndex("uid"));
			    				if(person.getUid().equals(nameuid1)){
			    					phoroute=cname.getString(cname.getColumnIndex("personnames"));
			    					if(!phoroute.equals("null")){
			    	    			bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+phoroute);
			    					}
									 name.setText(cname.getString(cname.getColumnIndex("real_name")));
			    			}else{
			    			     if(!person.getAvatorUrl().equals("null")){
									     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
									} else{
										 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
	         			     	}
								name.setText(person.getRealName());
			    			}
			    		}else{
							  if(!person.getAvatorUrl().equals("null")){
							     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
							} else{
								 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
        			     	}
							name.setText(person.getRealName());
			    		}
			    		cname.close();
			    	}else{
			    		  if(!person.getAvatorUrl().equals("null")){
							     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
							} else{
								 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
        			     	}
							name.setText(person.getRealName());
			    	}
			    }else{
			    	// Same first-row uid match and fallbacks as the branch above.
			    	Cursor cname =personnamedb.query("personname", null, null, null, null, null, null);
			    	if (cname.getCount()>0) {
			    		 if(cname.moveToFirst())	{
			    			    cname.moveToPosition(0);	
			    				String nameuid1=cname.getString(cname.getColumnIndex("uid"));
			    				if(person.getUid().equals(nameuid1)){
			    					phoroute=cname.getString(cname.getColumnIndex("personnames"));
			    					if(!phoroute.equals("null")){
			    	    			bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+phoroute);
			    					}
									 name.setText(cname.getString(cname.getColumnIndex("real_name")));
			    			}else{
			    			     if(!person.getAvatorUrl().equals("null")){
									     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
									} else{
										 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
	         			     	}
								name.setText(person.getRealName());
			    			}
			    		}else{
							  if(!person.getAvatorUrl().equals("null")){
							     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
							} else{
								 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
        			     	}
							name.setText(person.getRealName());
			    		}
			    		cname.close();
			    	}else{
			    		  if(!person.getAvatorUrl().equals("null")){
							     bitmapUtils.display(avator, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+person.getAvatorUrl());
							} else{
								 bitmapUtils.display(avator, "assets/defaults/defaults.jpg");
        			     	}
							name.setText(person.getRealName());
			    	}
			    }
		  }
}
	// 删除文件
	public void delete(java.io.File file) {
		 // A plain file is deleted at once. A path that is neither a file nor a directory, such as
		 // one that does not exist, falls through both checks and is left alone.
		 if (file.isFile()) {
	            file.delete();
	            return;
	        }
	 
	        if(file.isDirectory()){
	            File[] childFiles = file.listFiles();
	            // listFiles returns null when the directory cannot be read; in that case, as with
	            // an empty directory, only the directory itself is deleted.
	            if (childFiles == null || childFiles.length == 0) {
	                file.delete();
	                return;
	            }
	            // Depth-first. For dir/a/b.txt, b.txt is deleted, then a, then dir at the line
	            // after the loop, because File.delete succeeds on a directory only once it is
	            // empty.
	            for (int i = 0; i < childFiles.length; i++) {
	                delete(childFiles[i]);
	            }
	            file.delete();
	        }
	    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation. Confirming sends the user to the home screen without
		// finishing this activity, after first setting the shared flags.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Dialog dialog =new AlertDialog.Builder(this)
	    	.setTitle("友情提示")
	    	.setMessage("确定要离开吗？")
	    	.setPositiveButton("确定", new DialogInterface.OnClickListener() {						
	    		public void onClick(DialogInterface dialog, int which) {
	    			Constants.leave_flag=true;
					Constants.back_flag=false;
	    			Intent intent = new Intent(Intent.ACTION_MAIN);
	    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			 intent.addCategory(Intent.CATEGORY_HOME);
	    			 startActivity(intent);
	    	}
		}).setNegativeButton("取消", null).create();//创建按钮	
	    	dialog.show();	
	    	// Returns without calling super, so the default back handling in super.onKeyDown is
	    	// not run for this key.
	    	return false;
	}
		
		else if(keyCode==KeyEvent.KEYCODE_HOME){
			Constants.leave_flag=true;
			Constants.back_flag=false;
			Intent back = new Intent(Intent.ACTION_MAIN);
			back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			back.addCategory(Intent.CATEGORY_HOME);
			startActivity(back); 
		}
		return super.onKeyDown(keyCode, event);
		}
	
	/**
	 * Sets the same two flags as the KEYCODE_HOME branch of onKeyDown, whenever the system reports
	 * that dialogs closed because home was pressed.
	 */
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {

		final String SYSTEM_DIALOG_REASON_KEY = "reason";

		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Some close-dialog broadcasts carry no reason; the null check stops those from
				// throwing.
				if (reason != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						// home key press
						Constants.leave_flag=true;
						Constants.back_flag=false;
					}
				}
			}
		}

	};
	/**
	 * Version passed to the three helpers in cleansqlitecache. If it differs from the version a
	 * database file was created with, SQLiteOpenHelper calls the upgrade path, or by default
	 * throws on a downgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * Deletes all rows from the communityrecord table in both community database files and from
	 * the speciesname table, then clears the internal cache directory.
	 */
	private void cleansqlitecache() {
		communityrecord	=	new communityrecord(MimePageActivity1.this,"communityrecord",null,DATABASE_VERSION);
		communitydb		=	communityrecord.getReadableDatabase();
		Cursor ccommunity	=	communitydb.query("communityrecord",	null,	null,	null,	null, 	null, 	null);
		int countpage=ccommunity.getCount();
		// Counting first only skips a delete that would remove nothing; a delete with a null where
		// clause on an empty table returns 0 either way.
		if(countpage>0){
			communitydb.delete("communityrecord",	null,	null);
		}ccommunity.close();
		communityrecord1	=	new communityrecord(MimePageActivity1.this,"communityrecord1",null,DATABASE_VERSION);
		communitydb1		=	communityrecord1.getReadableDatabase();
		Cursor ccommunity1	=	communitydb1.query("communityrecord",null,	null,	null,	null, 	null, 	null);
		int countpage1=ccommunity1.getCount();
				if(countpage1>0)
		{
					communitydb1.delete("communityrecord",null,null);
					}ccommunity1.close();
		speciesnamesqlite	=	new speciesnamesqlite(MimePageActivity1.this,"speciesname",null,DATABASE_VERSION);
		speciesnamedb	=	speciesnamesqlite.getReadableDatabase();
		Cursor cuserspeciesname	=	speciesnamedb.query("speciesname",null,null,null,null,null,null);
		if(cuserspeciesname.getCount()>0){
			speciesnamedb.delete("speciesname",	null,	null);
		}cuserspeciesname.close();	
		cleanInternalCache(MimePageActivity1.this);
}

	// 清除应用缓存
    public void cleanInternalCache(Context context) {
        // Works on context.getCacheDir, the app's private cache, not on the external folders the
        // logout handler removes.
        deleteFilesByDirectory(context.getCacheDir());
      
    }

    // 清除应用数据库
    public void cleanDatabases(Context context) {
        // Targets the fixed path /data/data/<package name>/databases and hands it to the same
        // non-recursive deleter.
        deleteFilesByDirectory(new File("/data/data/"
                + context.getPackageName() + "/databases"));
    }

	   // 删除目录下的文件
      public void deleteFilesByDirectory(File directory) {
        // Nothing happens for a null, missing or non-directory argument. Unlike delete(File) this
        // does not recurse: any subdirectory that still has contents makes File.delete return
        // false and stays in place.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
     }

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Closing the helper also closes the databases it opened, personnamedb among them.
	 */
	public void CloseDb() {
		// 关闭SQLIte
		if (personname!= null) {
			personname.close();	}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database handle first and then its helper; the null checks cover a destroy
		// that happens before onCreate assigned them.
		if (personnamedb != null) {
			personnamedb.close();
		}
		if (personname != null) {
			personname.close();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {//进行恢复
		// The system calls this only when saved state exists, so "data" holds the value written in
		// onSaveInstanceState.
		Log.v(TAG, savedInstanceState.getString("data"));
		super.onRestoreInstanceState(savedInstanceState);
		Log.v(TAG, "onRestoreInstanceState");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {//先保存		
		// Puts a fixed marker into the saved state before super saves the view state;
		// onRestoreInstanceState only logs it back.
		outState.putString("data", "example");
		super.onSaveInstanceState(outState);
		Log.v(TAG, "onSaveInstanceState");

	}
}
