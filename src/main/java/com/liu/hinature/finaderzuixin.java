/*
 * Shows a pull-to-refresh list of records from a POST to "/User/Api/GetRecord" and caches them in
 * two SQLite tables opened through communityrecord helpers. When the device is offline, it
 * rebuilds the list from the cache instead. The list data lives in mlistfinder, the one list the
 * adapter is built on. Every load reopens the helpers, clears or reads the cache, fetches with the
 * current pagenum, then refreshes the adapter and rebinds item clicks. Shared static flags in
 * Constants, set by the home-key receiver, onKeyDown and onActivityResult, tell onResume whether
 * to reload from page 1, only refresh the adapter, or skip its work once.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.dbhelper.util.communityrecord;
import com.liu.hinature.core.delete;
import com.liu.hinature.core.fsetonclickitem;
import com.liu.hinature.core.wrtiesqlitedb;
import com.liu.util.adapter.finderShareAdapter2;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.PaginationListView;
import com.liu.util.listview.XListView;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XListView refresh/load listener, the click listener for the publish views and the
 * PaginationListView load listener.
 */
public class finaderzuixin extends Activity implements XListView.IXListViewListener,View.OnClickListener,PaginationListView.OnLoadListener{
	private RelativeLayout pub_layout,pub_layout_01;
	private TextView mime_circle_pub;
	private XListView circle_list;
	private PaginationListView paginationLv;
	/**
	 * Read from the "PERSON_INFO" extra in initData. Its uid is sent with each request and passed
	 * on to the publish and detail screens.
	 */
	private Person person;
	private finderShareAdapter2 adapter;
	/**
	 * Backs the adapter. readqlite and writrlist append to the list they are given and return it,
	 * so reassigning the result keeps the same object the adapter holds. A single null entry
	 * stands for "no records" and is skipped on click.
	 */
	private ArrayList<Map<String, Object>> mlistfinder = new ArrayList<Map<String, Object>>();
	/**
	 * Last parsed "content" array of a server reply.
	 */
	private List<Map<String, Object>> list = null;
	int num_bad=0;
	/**
	 * Set true when onResume has already started a reload, so the item-flag check later in
	 * onResume is skipped; reset at the end of onResume.
	 */
	Boolean flag_load=false;
	int Limit_good=0,Limit_bad=0;
	String guanzhu="";
	Boolean isoryes=false;
	communityrecord communityrecord;
	communityrecord communityrecord1;
	SQLiteDatabase communitydb;
	SQLiteDatabase communitydb1;
	Itemflagrecord itemflagrecord1;
	SQLiteDatabase itemflagdb1;
	boolean cache_flag=false;
	/**
	 * Collects the record_id of every record added by writrlist; cleared when the item-flag table
	 * reads "true".
	 */
	private List record_id_list=new ArrayList();
	public static final String TAG = "SaveStateActivity";
	/**
	 * Sent as the "count" query parameter. Reset to "1" for a fresh load and replaced by the
	 * "count" field of each SUCCESS reply.
	 */
	String pagenum;
	Boolean statusCode=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS so a home-key press can be noticed;
		// it is unregistered in onDestroy.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mime_community4);
		
		IntentFilter home_filter=new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homePressReceiver, home_filter);
		Constants.xlist_flag=true;
		pagenum="1";
		// Opens the databases and reads person before any click or load can use them.
		initData();
		circle_list = (XListView) findViewById(R.id.circle_list);
		// Enabling both gestures and registering this activity means pull-down calls onRefresh and
		// pull-up calls onLoadMore.
		circle_list.setPullLoadEnable(true);
		circle_list.setPullRefreshEnable(true);
		circle_list.setXListViewListener(this);
		circle_list.setRefreshTime(new Date().toLocaleString());
		pub_layout=(RelativeLayout)findViewById(R.id.blay);
		pub_layout.setOnClickListener(this);		
		mime_circle_pub=(TextView)findViewById(R.id.mime_circle_pub);
		mime_circle_pub.setOnClickListener(this);	
	}
	
	/**
	 * Reads the person extra and opens the three helpers. It then leaves itemflagrecord with a
	 * single "false" row: a row is inserted first, so the count check finds at least one row,
	 * deletes them all and inserts one fresh "false" row. onResume reloads only when that table's
	 * last row reads "true".
	 */
	private void initData(){
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
		communityrecord= new communityrecord(this, "communityrecord", null, 1);
		communitydb= communityrecord.getReadableDatabase();
		//communityrecord1
		communityrecord1= new communityrecord(this, "communityrecord1", null, 1);
		communitydb1= communityrecord1.getReadableDatabase();	
		//itemflagrecord1
		itemflagrecord1= new Itemflagrecord(this, "itemflagrecord1", null, 1);
		itemflagdb1= itemflagrecord1.getReadableDatabase();	
		
		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag","false");
		itemflagdb1.insert("itemflagrecord","_id", itemflagrvalues1);
		
		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
	    if(itemflaghead1.getCount() >0){
	    	itemflagdb1.delete("itemflagrecord", null,null);
	    	ContentValues headvalues11 = new ContentValues();
	    	headvalues11.put("flag","false");
	    	itemflagdb1.insert("itemflagrecord","_id", headvalues11);
	    }
		itemflaghead1.close();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mime_circle_pub:
			Intent intent3 = new Intent(finaderzuixin.this,com.liu.hinature.PublishedActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("pubsort", true);
			bundle3.putString("userId", person.getUid());
			bundle3.putString("realName", person.getRealName());
			bundle3.putString("fromMimePageActivity", String.valueOf(false));
			intent3.putExtras(bundle3);
			startActivity(intent3);
			if (pub_layout_01 != null) {
				pub_layout_01.setVisibility(View.GONE);
			}
			break;
		case R.id.blay:
			Intent intent34 = new Intent(finaderzuixin.this,com.liu.hinature.PublishedActivity.class);
			Bundle bundle34 = new Bundle();
			bundle34.putBoolean("pubsort", true);
			bundle34.putString("userId", person.getUid());
			bundle34.putString("realName", person.getRealName());
			bundle34.putString("fromMimePageActivity", String.valueOf(false));
			intent34.putExtras(bundle34);
			startActivity(intent34);
			break;
		default:
			break;	
		 }
	}
	
	@Override
	public void onRefresh() {
		// Closes the previous helpers before creating new ones, so each reload works with fresh
		// database handles.
		closeCommunityHelpers();
		
		communityrecord= new communityrecord(this, "communityrecord", null, 1);
		communitydb= communityrecord.getReadableDatabase();
		//communityrecord1
		communityrecord1= new communityrecord(this, "communityrecord1", null, 1);
		communitydb1= communityrecord1.getReadableDatabase();	
		
		circle_list = (XListView) findViewById(R.id.circle_list);
		circle_list.setPullLoadEnable(true);
		circle_list.setPullRefreshEnable(true);
		circle_list.setXListViewListener(this);
		circle_list.setRefreshTime(new Date().toLocaleString());

		//配置缓存						
		Cursor ccommunity1 = communitydb1.query("communityrecord", null, null, null, null, null, null);
		int countpage1 = ccommunity1.getCount();	
		//读表结束			
		ccommunity1.close();
			// Only with a network is the cached copy thrown away. Each image directory is created
			// when missing and then passed to delete.delete.
			if (NetCheck.isNetworkConnected(finaderzuixin.this)) {		
					if(countpage1>0){
					communitydb1.delete("communityrecord",null, null);
						}
				    ccommunity1.close();	
					//删除sd卡中的数据	
				      if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){   
				    	   File fExternalStorageDirectory=Environment.getExternalStorageDirectory(); 
				    	     File autonaviDir3 = new File(fExternalStorageDirectory.getAbsolutePath(),
				    					"Android/data/com.liu.hinature/hinaturalCacheImage3");
				    			if (!autonaviDir3.exists()) {
				    				autonaviDir3.mkdir();
				    			}
				    			File autonaviDir1 = new File(fExternalStorageDirectory.getAbsolutePath(),
				    					"Android/data/com.liu.hinature/hinaturalCacheImage1");
				    			if (!autonaviDir1.exists()) {
				    				autonaviDir1.mkdir();
				    			}
				    		delete.delete(autonaviDir1);
				    		delete.delete(autonaviDir3);
				      	}						
					}
			
			// Offline path. Cached rows come back with routepattern "false", which marks them as
			// read from the database. An empty table yields one null placeholder, and if the list
			// still ends up empty both pull gestures are turned off.
			if (!NetCheck.isNetworkConnected(finaderzuixin.this)) {	
		  	      //没网络的话直接从数据库读出来
				    Toast.makeText(finaderzuixin.this, "网络连接不可用,请连接网络",
							Toast.LENGTH_SHORT).show();  
				    if (mlistfinder != null) {
	 					mlistfinder.clear();
	 				}
				    Cursor c = communitydb.query("communityrecord", null, null,null, null, null, null);	    
				    if (c.getCount()>0) {
				    	String routepattern="false";
				    	if (c.moveToFirst()) {						
					    	mlistfinder=readqlite(c,mlistfinder,routepattern);					    		
						}
					c.close();
				    } else {
						mlistfinder.add(null);
						c.close();
					} 
					updatalistviewer();	 
	
	 				if(mlistfinder!=null && mlistfinder.size()==0){
	 					circle_list.setPullLoadEnable(false);
	 					circle_list.setPullRefreshEnable(false);
	 					}
	
	 				circleonclickitem();		  		
			 } else {
					pagenum="1";
					// Connection timeout 30000 ms, socket timeout 40000 ms, and responses cached
					// for 30 seconds.
					HttpUtils http = new HttpUtils(30000);
						http.configTimeout(30000);
						http.configSoTimeout(40000);
						http.configCurrentHttpCacheExpiry(30*1000);
					RequestParams params = new RequestParams();
					        params.addQueryStringParameter("uid",person.getUid());
					        params.addQueryStringParameter("count", pagenum);
			 		// The base URL comes from the "hinatural" entry of the app's properties.
			 		String url=PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");
			 		if(NetCheck.isNetworkConnected(finaderzuixin.this)){
			 			http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/GetRecord",
				                   params, new RequestCallBack<String>() {
				               @Override
				               public void onFailure(HttpException arg0, String arg1) {
				            	    arg0.getExceptionCode();
				            	    Toast.makeText(finaderzuixin.this,getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
				               }
				               public void onSuccess(ResponseInfo<String> arg0) {			               
				            	   JSONObject jsonObject;
				            	try {
				            		// The number of parsed items decides the pull gestures through
				            		// updatdeandupload. Then writenonetsqlite, with pagenum still
				            		// "1" here, empties communitydb before writrlist stores the
				            		// new page.
				            		list=HttpUtil.getRequest2List(arg0.result, "content");
						            mlistfinder.clear();
						            
						            int lengthfg=list.size();
						            updatdeandupload(lengthfg);
						            writenonetsqlite( pagenum);
						            
						            jsonObject = new JSONObject(arg0.result);			            		    
				            		
						    		// Opened before writrlist runs, so it reads only rows already
						    		// held in communitydb1.
						    		Cursor c1 = communitydb1.query("communityrecord", null, null,null, null, null, null);
						    		
						    		if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
					    				String routepattern="false";
					    				// The server's count replaces pagenum. Unless the new
					    				// value is "2", the rows in communitydb1 are read back
					    				// first and the new page is appended after them. Example:
					    				// sending "2" and receiving "3" puts the stored rows ahead
					    				// of the second page. Sending "1" and receiving "2" shows
					    				// only the fresh page.
					    				pagenum=jsonObject.get("count").toString();

						    			if (!pagenum.equals("2")) {
						    			if (c1.getCount()>0) {						    				
						    				if (c1.moveToFirst()) {
							    				mlistfinder = readqlite(c1, mlistfinder, routepattern);
												}
						    				c1.close();		      						    					 					    					
							        		}	
						    			}
						    			if (list!=null) {
						    				list.clear();
										}
						    			list=HttpUtil.getRequest2List(arg0.result, "content");			    				
						    			// A first item with a record_id marks a page of records.
						    			// Otherwise a single null entry is added to an empty list.
						    			if (!list.isEmpty() && list.get(0).get("record_id")!=null) {
						    				mlistfinder=writrlist(mlistfinder,list);				    							    			
										} else if (mlistfinder.isEmpty()) {
											mlistfinder.add(null);
										}
						    		
						    			updatalistviewer();						    				
						    		}
						    		// On FAILURE the adapter is refreshed over a list already
						    		// cleared at the top of onSuccess, so an empty list is shown.
						    		// initLoadData clears only on SUCCESS and keeps the old items.
						    		if(jsonObject.get("MESSAGE").toString().equals("FAILURE")){	
						    			
						    			updatalistviewer();
						    		} 
						    		c1.close();
						    		// Rebinds item clicks after the data has changed.
						    		circleonclickitem();
						    		statusCode=false;
						    		
				            	}catch (JSONException e) {
				            	        e.printStackTrace();
					            }  	
				               }

							});
								}else{
									Toast.makeText(finaderzuixin.this,getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();					    					
									}	
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();		
		if(Constants.back_flag){
			if (NetCheck.isNetworkConnected(finaderzuixin.this)) {
				Constants.leavewifi_flag1=true;
			}else{
				Constants.leavewifi_flag1=false;
				}
			
			
			closeCommunityHelpers();
			communityrecord= new communityrecord(this, "communityrecord", null, 1);
			communitydb= communityrecord.getReadableDatabase();
			//communityrecord1
			communityrecord1= new communityrecord(this, "communityrecord1", null, 1);
			communitydb1= communityrecord1.getReadableDatabase();			
		// After a home press it reloads from page 1. Setting leavewifi_flag makes the next
		// writenonetsqlite also empty communitydb1, and flag_load keeps the item-flag check below
		// from reloading a second time.
		if (Constants.leave_flag) {
			Constants.leave_flag=false;
			Constants.leavewifi_flag=true;
			if (NetCheck.isNetworkConnected(finaderzuixin.this)) {	
			      Constants.leavewifi_flag1=true;
			      
			      // 配置缓存						
					Cursor ccommunity1 = communitydb1.query("communityrecord", null, null, null, null, null, null);
					int countpage1 = ccommunity1.getCount();	
					// 读表结束			
									if(countpage1>0){
										communitydb1.delete("communityrecord",null, null);
											}
									ccommunity1.close();
			
			
			
			      }else{
			    	  Constants.leavewifi_flag1=false; 
			    	  }
					pagenum="1";
					flag_load=true;
					isoryes=false;
					onLoadMore();
					
		}else if (!Constants.flag_item) {
				Constants.flag_item=true;	
				if (NetCheck.isNetworkConnected(finaderzuixin.this)) {
				      Constants.leavewifi_flag1=true; 
				      
				      // 配置缓存						
						Cursor ccommunity1 = communitydb1.query("communityrecord", null, null, null, null, null, null);
						int countpage1 = ccommunity1.getCount();	
						// 读表结束			
										if(countpage1>0){
											communitydb1.delete("communityrecord",null, null);
												}
										ccommunity1.close();
				      }else{
				    	  Constants.leavewifi_flag1=false; 
				    	  }
						pagenum="1";
						flag_load=true;
						isoryes=false;
						onLoadMore();
						
			} else{				
				if (mlistfinder!=null) {
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new finderShareAdapter2(this, mlistfinder,
							person,false);
					circle_list.setAdapter(adapter);
				
				}}
			}			
				// Reloads when itemflagrecord reads "true". The loop visits every row, so isert
				// ends with the last row's flag, and an empty table leaves "". After a "true"
				// reload the table is reset to a single "false" row so the next resume does not
				// reload again.
				if (!flag_load) {
					// 记录变更标志为true时清空缓存并重新加载
					if (itemflagrecord1 != null)
						itemflagrecord1.close();
					itemflagrecord1= new Itemflagrecord(this, "itemflagrecord1", null, 1);
					itemflagdb1= itemflagrecord1.getReadableDatabase();	
					Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
					String isert="";
					if (itemflaghead1.moveToFirst()) {
						for (int j = 0; j < itemflaghead1.getCount(); j++) {
							itemflaghead1.moveToPosition(j);
							isert=itemflaghead1.getString(itemflaghead1.getColumnIndex("flag"));
						}
					}
					if(isert.equals("true")){
						circle_list.setPullLoadEnable(true);			
						record_id_list.clear();
						closeCommunityHelpers();
						communityrecord= new communityrecord(finaderzuixin.this, "communityrecord", null, 1);
						communitydb= communityrecord.getReadableDatabase();	
						communityrecord1= new communityrecord(finaderzuixin.this, "communityrecord1", null, 1);
						communitydb1= communityrecord1.getReadableDatabase();
						
						// 配置缓存						
						Cursor ccommunity1 = communitydb1.query("communityrecord", null, null, null, null, null, null);
						int countpage1 = ccommunity1.getCount();	
						// 读表结束			
						ccommunity1.close();
							// Only with a network is communitydb1 emptied and page 1 requested;
							// offline, the record ids are still cleared and the flag reset.
							if (NetCheck.isNetworkConnected(finaderzuixin.this)) {		
									if(countpage1>0){
									communitydb1.delete("communityrecord",null, null);
										}
								    ccommunity1.close();
								    
								    pagenum="1";
									flag_load=false;
									onLoadMore();		
								
						
					}
											
					if(itemflaghead1.getCount() >0){
				    	itemflagdb1.delete("itemflagrecord", null,null);
				    	ContentValues headvalues11 = new ContentValues();
				    	headvalues11.put("flag","false");
				    	itemflagdb1.insert("itemflagrecord","_id", headvalues11);
				    }
					}
					itemflaghead1.close();	
					}
					
				// Cleared so the next resume runs the item-flag check again.
				flag_load=false;
			}else {
			Constants.back_flag=true;
			}
	}
	
	@Override
	public void onLoadMore() {
		Log.i("onLoadMore", "onLoadMore");
		initLoadData();
		};

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i("onRestart", "onRestart");
	}

	/**
	 * Closes only the two community helpers; the item-flag helper stays open. Callers create new
	 * helpers right after calling this.
	 */
	private void closeCommunityHelpers() {
		if (communityrecord != null)
			communityrecord.close();
		if (communityrecord1 != null)
			communityrecord1.close();
	}
	
	/**
	 * Closes all three helpers.
	 */
	public void CloseDb(){
 		// 关闭数据库构建函数
 		closeCommunityHelpers();
 		if (itemflagrecord1 != null)
 			itemflagrecord1.close();
 	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (communitydb != null)
			communitydb.close();
		if (communityrecord != null)
			communityrecord.close();
		if (communitydb1 != null)
			communitydb1.close();
		if (communityrecord1 != null)
			communityrecord1.close();
		if (itemflagrecord1 != null)
			itemflagrecord1.close();
		if (itemflagdb1 != null)
			itemflagdb1.close();
		if (homePressReceiver != null) {
			try {
				unregisterReceiver(homePressReceiver);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Only the "homekey" reason of a system-dialog broadcast counts. It sets the same two flags as
	 * the Home branch of onKeyDown, and onResume reads them.
	 */
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {

		final String SYSTEM_DIALOG_REASON_KEY = "reason";

		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

				if (reason != null) {

					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						Constants.leave_flag = true;
						Constants.back_flag = false;
					}

				}

			}

		}

	};
	
	@Override
	public void onLoad() {
		// 3秒后再加载
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initLoadData();
				paginationLv.loadComplete();// 结束异步
			}
		}, 3000);
		
	}
	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		closeCommunityHelpers();
		communityrecord= new communityrecord(this, "communityrecord", null, 1);
		communitydb= communityrecord.getReadableDatabase();
		//communityrecord1
		communityrecord1= new communityrecord(this, "communityrecord1", null, 1);
		communitydb1= communityrecord1.getReadableDatabase();	
		if (!NetCheck.isNetworkConnected(finaderzuixin.this)) {	
	  	      //没网络的话直接从数据库读出来
			    Toast.makeText(finaderzuixin.this, "网络连接不可用,请连接网络",
						Toast.LENGTH_SHORT).show();  
			    if (mlistfinder != null) {
 					mlistfinder.clear();
 				}
			    Cursor c = communitydb.query("communityrecord", null, null,null, null, null, null);	    
			    if (c.getCount()>0) {
			    	String routepattern="false";
			    	if (c.moveToFirst()) {						
				    	mlistfinder=readqlite(c,mlistfinder,routepattern);					    		
					}
				c.close();
			    } else {
					mlistfinder.add(null);
					c.close();
				} 
				updatalistviewer();	 

 				if(mlistfinder!=null && mlistfinder.size()==0){
 					circle_list.setPullLoadEnable(false);
 					circle_list.setPullRefreshEnable(false);
 					}

 				circleonclickitem();
		  		
		 } else {
			 // leavewifi_flag1 is false when the last resume found no network. The first online
			 // load after that drops the stale communitydb1 rows once and flips the flag, so later
			 // pages keep what is stored.
			 if (!Constants.leavewifi_flag1) {
				 Constants.leavewifi_flag1=true;
				// 配置缓存						
					Cursor ccommunity1 = communitydb1.query("communityrecord", null, null, null, null, null, null);
					int countpage1 = ccommunity1.getCount();	
				// 读表结束			
								if(countpage1>0){
									communitydb1.delete("communityrecord",null, null);
										}
							    ccommunity1.close();
			}				
				HttpUtils http = new HttpUtils(30000);
					http.configTimeout(30000);
					http.configSoTimeout(40000);
					http.configCurrentHttpCacheExpiry(30*1000);
				RequestParams params = new RequestParams();
				        params.addQueryStringParameter("uid",person.getUid());
				        params.addQueryStringParameter("count", pagenum);
		 		String url=PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");
		 		if(NetCheck.isNetworkConnected(finaderzuixin.this)){
		 			http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/GetRecord",
			                   params, new RequestCallBack<String>() {
			               @Override
			               public void onFailure(HttpException arg0, String arg1) {
			            	   Toast.makeText(finaderzuixin.this,getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			               }
			               @SuppressWarnings("null")
			    
						public void onSuccess(ResponseInfo<String> arg0) {			               
			            	   JSONObject jsonObject;
			            	try {
			            		list=HttpUtil.getRequest2List(arg0.result, "content");
			            
					            int lengthfg=list.size();
					            updatdeandupload(lengthfg);
					            writenonetsqlite( pagenum);
					            
					            jsonObject = new JSONObject(arg0.result);			            		    
			            		
					    		Cursor c1 = communitydb1.query("communityrecord", null, null,null, null, null, null);
					    		
					    		if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
				    				String routepattern="false";
				    				pagenum=jsonObject.get("count").toString();
				    				// Cleared only after SUCCESS, so a FAILURE reply leaves the
				    				// current items on screen.
				    				mlistfinder.clear();
					    			if (!pagenum.equals("2")) {
					    			if (c1.getCount()>0) {						    				
					    				if (c1.moveToFirst()) {
						    				mlistfinder = readqlite(c1, mlistfinder, routepattern);
											}
					    				c1.close();		      						    					 					    					
						        		}	
					    			}
					    			if (list!=null) {
					    				list.clear();
									}
					    			list=HttpUtil.getRequest2List(arg0.result, "content");
					    				
					    			if (!list.isEmpty() && list.get(0).get("record_id")!=null) {
					    				mlistfinder=writrlist(mlistfinder,list);				    							    			
									} else if (mlistfinder.isEmpty()) {
										mlistfinder.add(null);
									}
					    		
									updatalistviewer();	
									
					    		}
					    		if(jsonObject.get("MESSAGE").toString().equals("FAILURE")){	
					    			
					    			updatalistviewer();
					    		}
					    		
					    		circleonclickitem();
					    		statusCode=false;
					    		c1.close();
			            	}catch (JSONException e) {
			            	        e.printStackTrace();
				            }  	
			               }
						});	
		 		}else{
							Toast.makeText(finaderzuixin.this,getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();					    					
							}	
	}
	}

	/**
	 * A request for page "1" empties communitydb so the new first page replaces the offline copy.
	 * leavewifi_flag is a one-shot request to empty communitydb1. Example: "3" with the flag false
	 * deletes nothing.
	 */
	protected void writenonetsqlite(String pagenum2) {
		if (pagenum2.equals("1")) {
			// 配置缓存						
			Cursor ccommunity = communitydb.query("communityrecord", null, null, null, null, null, null);
			int countpage = ccommunity.getCount();	
			// 读表结束			
			if(countpage>0){
				communitydb.delete("communityrecord",null, null);
					}
			    ccommunity.close();
		}
		
		if (Constants.leavewifi_flag) {
			Constants.leavewifi_flag=false;
			// 配置缓存						
			Cursor ccommunity1 = communitydb1.query("communityrecord", null, null, null, null, null, null);
			int countpage1 = ccommunity1.getCount();	
			// 读表结束			
			if(countpage1>0){
				communitydb1.delete("communityrecord",null, null);
					}
			    ccommunity1.close();			
		}		
	}
	/**
	 * Replaces the click listener on each call. The raw list position is passed on unchanged.
	 */
	private void circleonclickitem() {
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String uid = person.getUid();
				Viewrecorddetails(position,mlistfinder,uid);  
				} });
		}
	/**
	 * An empty page turns off pull-up but keeps pull-down, so the user can still refresh. Any
	 * non-empty page turns both on.
	 */
	protected void updatdeandupload(int lengthfg) {
		if(lengthfg==0){//停止加载
			circle_list.setPullLoadEnable(false);
		}
		if(lengthfg>0){//开始加载
			circle_list.setPullLoadEnable(true);
			circle_list.setPullRefreshEnable(true);
		}
	}
	/**
	 * Maps server field names to the adapter's "key_" names and marks each row with routepattern
	 * "true", meaning it came from the network. Each item must carry species_name, because
	 * toString is called on it. The string "null" becomes "我不知道". Every item's index is also
	 * handed to wrtiesqlitedb together with both helpers and databases.
	 */
	public ArrayList<Map<String, Object>> writrlist(ArrayList<Map<String, Object>> mlist,List<Map<String, Object>> list) {
		String routepattern1="true";
		for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_photo",list.get(i).get("photo"));
				map.put("key_photoname",list.get(i).get("photoname"));
				map.put("key_name", list.get(i).get("real_name"));
				map.put("key_time_name", list.get(i).get("rtime"));
				map.put("key_content_name", list.get(i).get("content"));
				map.put("key_file_path_name", list.get(i).get("file_path"));
				map.put("key_file_thumb_name", list.get(i).get("file_thumb"));	
				map.put("key_record_id", list.get(i).get("record_id"));
				map.put("key_location_name", list.get(i).get("location"));
				if(list.get(i).get("species_name").toString().equals("null")){
					String spename="我不知道";						
					map.put("key_species_name", spename);}
				else{
					String spename=list.get(i).get("species_name").toString();						
					map.put("key_species_name", spename);}			
				
				map.put("key_species_env_name", list.get(i).get("env_name"));
				map.put("key_species_nums", list.get(i).get("nums"));
				map.put("key_species_guanzhu", list.get(i).get("guanzhu"));
				map.put("key_species_jianding", list.get(i).get("is_jianding"));	
				map.put("key_species_jiandingnum", list.get(i).get("count_jianding"));
				map.put("key_species_recordnum", list.get(i).get("count_record"));
				map.put("key_species_code", list.get(i).get("species_code"));
				map.put("key_uid", list.get(i).get("uid"));								
				map.put("key_offline_routepattern", routepattern1);
				
				mlist.add(map);	
		record_id_list.indexOf(list.get(i).get("record_id"));	
		record_id_list.add(list.get(i).get("record_id"));
		wrtiesqlitedb.wrtiesqlitedb(list, communityrecord, communityrecord1,communitydb, communitydb1, i,finaderzuixin.this);
		}
		return mlist;
	}
	/**
	 * Visits every row by absolute position, so callers only need moveToFirst to confirm the
	 * cursor is not empty. The bak2 to bak5 columns hold the file path, thumbnail, photo and photo
	 * name.
	 */
	public ArrayList<Map<String, Object>> readqlite(Cursor c1,ArrayList<Map<String, Object>> mlist, String routepattern) {
		for (int j = 0; j < c1.getCount(); j++) {
			c1.moveToPosition(j);					
	    	HashMap<String, Object> map = new HashMap<String, Object>();
	    	map.put("key_name",c1.getString(c1.getColumnIndex("real_name")));
	    	map.put("key_time_name",c1.getString(c1.getColumnIndex("rtime")));
	    	map.put("key_content_name",c1.getString(c1.getColumnIndex("content")));
	    	map.put("key_file_path_name",c1.getString(c1.getColumnIndex("bak2")));
	    	map.put("key_file_thumb_name",c1.getString(c1.getColumnIndex("bak3")));
	    	map.put("key_record_id",c1.getString(c1.getColumnIndex("record_id")));
	    	map.put("key_location_name",c1.getString(c1.getColumnIndex("location")));
	    	map.put("key_species_name",c1.getString(c1.getColumnIndex("species_name")));
	    	map.put("key_species_nums",c1.getString(c1.getColumnIndex("nums")));
	    	map.put("key_species_guanzhu",c1.getString(c1.getColumnIndex("guanzhu")));
	    	map.put("key_species_jianding",c1.getString(c1.getColumnIndex("jianding")));	
	    	map.put("key_species_jiandingnum",c1.getString(c1.getColumnIndex("jiandingnum")));
	    	map.put("key_species_recordnum",c1.getString(c1.getColumnIndex("recordnum")));
	    	map.put("key_species_code",c1.getString(c1.getColumnIndex("species_code")));
	    	map.put("key_species_env_name",c1.getString(c1.getColumnIndex("env_name")));
			map.put("key_photo",c1.getString(c1.getColumnIndex("bak4")));	
			map.put("key_photoname",c1.getString(c1.getColumnIndex("bak5")));
			map.put("key_uid",c1.getString(c1.getColumnIndex("uid")));	
			map.put("key_offline_routepattern", routepattern);
	    	mlist.add(map);
		}
		return mlist;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
  	 	if (keyCode == KeyEvent.KEYCODE_BACK) {
  		 	  // 返回键回到桌面
  		 	  Intent i = new Intent (Intent.ACTION_MAIN );
  		 	  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  		 	  i.addCategory(Intent.CATEGORY_HOME);
  		 	  startActivity(i);
  		 	  return false;
  	  	}else
  	  	 	if (keyCode == KeyEvent.KEYCODE_HOME) {
  	  	 		Constants.leave_flag = true;
  					Constants.back_flag = false;
					Intent i = new Intent (Intent.ACTION_MAIN );
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
  	  	 	}
  		return super.onKeyDown(keyCode, event);
  	}
	
	/**
	 * Built once over mlistfinder. Later calls only notify, which works because mlistfinder is
	 * always the same object.
	 */
	public void updatalistviewer() {
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new finderShareAdapter2(this, mlistfinder,person,false);
			circle_list.setAdapter(adapter);
		}	
	}
	
	/**
	 * Position 0 never opens anything, and the item index is position - 1, so tapping position 3
	 * opens element 2. A null placeholder entry is ignored. The item's key_species_guanzhu value
	 * is kept in guanzhu for onActivityResult to compare against.
	 */
	public void Viewrecorddetails(int position,ArrayList<Map<String, Object>> mlist,String uid) {
		if (position>0 && (mlist==null || mlist.get(position-1)!=null)) {
			Intent MyrecorditemIntent = new Intent(finaderzuixin.this, com.liu.hinature.Myrecorditem1.class);
			if (mlist!=null) {
				Constants.flag_item=true;
				Map<String, Object> mlistitem = new HashMap<String, Object>();
				mlistitem=mlist.get(position-1);
				 guanzhu=mlistitem.get("key_species_guanzhu").toString();	
				 MyrecorditemIntent=fsetonclickitem.fsetonclickitem(position, uid, mlistitem, MyrecorditemIntent, "Android/data/com.liu.hinature/hinaturalCacheImage1");
				}
		    startActivityForResult(MyrecorditemIntent, 41);
			}
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case (41) : {		
			String str = data.getExtras().get("wuzhongnone").toString();
		      if ( !str.equals("null")) {
		    	  //查看中有过改变
		    	  if(guanzhu.equals(str)){
					//没变过数据
		    		  Constants.flag_item=true;}
				  else{
					  Constants.flag_item=false;}
			  
		    	  } 

		   	String str1 = data.getExtras().get("wuzhongnone1").toString();
			  if ( !str1.equals("null")) {
				  //查看中有过改变
				  if(str1.equals("true")){
					  Constants.flag_item=true;
					  }
				  else{
					  Constants.flag_item=false;}
				  
				  }	
		    } 
			break;	
		default:
			break;
		}
	}
	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v(TAG, savedInstanceState.getString("data"));
		super.onRestoreInstanceState(savedInstanceState);
		Log.v(TAG, "onRestoreInstanceState");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("data", "example");
		super.onSaveInstanceState(outState);
		Log.v(TAG, "onSaveInstanceState");
	}

}
