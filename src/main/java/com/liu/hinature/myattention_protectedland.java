/*
 * Shows the collection list that the server returns for the user passed in the intent, requesting
 * it page by page with a POST to the configured base URL plus /User/Api/GetMycollection/ and
 * keeping rows in local SQLite tables. onResume, onRefresh and onLoadMore all lead into the same
 * request-and-rebuild sequence: parse the content array, rebuild mlist from rows stored in
 * attentiondb1, append the new page through writrlist, then refresh one shared adapter. With no
 * network, rows from attentiondb are shown instead and marked offline. A one-row flag table
 * decides whether returning from a detail screen reloads page 1. Leaving through the back key or
 * the back button wipes the image cache folder and both tables.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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
import com.liu.dbhelper.util.myattentionproground;
import com.liu.hinature.core.delete;
import com.liu.hinature.core.progrouditem;
import com.liu.hinature.core.progroundsqlitedb;
import com.liu.util.adapter.specialShareAdapter;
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
 * The XListView listener supplies onRefresh (pull down) and onLoadMore (pull up). The click
 * listener handles the back and publish buttons. PaginationListView.OnLoadListener supplies
 * onLoad.
 */
public class myattention_protectedland extends Activity implements XListView.IXListViewListener,View.OnClickListener,PaginationListView.OnLoadListener {
	
	
	
	/**
	 * Created once, on the first updataadapter call, with the mlist and fivemlist objects of that
	 * moment. Later refreshes only notify it, so those two lists must stay the same instances.
	 * readqlite, readsqlitenew and writrlist return the list they were given, which keeps the
	 * reassignments below harmless.
	 */
	specialShareAdapter adapter ;
	
	/**
	 * Set up in onCreate when the network is up, or in initData when it is not, so it is ready
	 * before the first load runs from onResume.
	 */
	private XListView circle_list;
	//顶部title返回按钮
	private TextView detail_back;
	
	//发布信息布局
	private RelativeLayout pub_layout;
	
	
	private RelativeLayout pub_layout_01;
	private TextView mime_circle_pub;
	
	/**
	 * Read from the PERSON_INFO extra; its uid is sent with every request and passed on to detail
	 * and publish screens.
	 */
	private Person person;
	

	//列表数据集合
	private ArrayList<Map<String,Object>> mlist = new ArrayList<Map<String,Object>>();
	/**
	 * Second list handed to the adapter: a single null entry, or at most the last 7 rows of
	 * attentiondb1 as read by readsqlitenew.
	 */
	private ArrayList<Map<String,Object>> fivemlist= new ArrayList<Map<String,Object>>();
	
	/**
	 * Most recent content array parsed from a server response; it is cleared and re-parsed within
	 * each success callback.
	 */
	private List<Map<String, Object>> list = null;
	
	private PaginationListView paginationLv;
	int num_bad = 0;
	Boolean flag_good = false;
	Boolean flag_bad = false;
	Boolean flag_button = false;
	Boolean flag_button1= false;
	// 当前页码
	String pagenum;
	/**
	 * Set to true by onResume just before its own page-1 load. That stops the flag-table check
	 * later in onResume from loading a second time in the same call.
	 */
	Boolean flag_load = false;
	
	
	//点击查看列表看的控制标识
	boolean flag_item = false ;
	
	
	//创建信息表
	myattentionproground myattentionproground;
	/**
	 * Offline source: initLoadData and onRefresh read this table when there is no network, and
	 * page-1 responses empty it.
	 */
	SQLiteDatabase attentiondb;
	
	myattentionproground myattentionproground1;
	/**
	 * Online working set: emptied before each page-1 load, then read back to rebuild mlist and
	 * fivemlist after every response.
	 */
	SQLiteDatabase attentiondb1;
	
	//列表项是否可点击
	Boolean circle_flag = true;
	int  Limit_good = 0;
	int  Limit_bad = 0;
	String zan = "0";
	
	//关注信息
	String guanzhu = "";
	Boolean isoryes = false;
	
		Itemflagrecord itemflagprogroung1;
		/**
		 * Holds a single flag row; onResume reloads page 1 when that row reads "true" and then
		 * resets it to "false".
		 */
		SQLiteDatabase itemflagdb1;
		/**
		 * Base URL passed to progrouditem when a list item is tapped; the request methods read the
		 * same property again into a local variable.
		 */
		String url = "";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		    
			//无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			//布局文件
			setContentView(R.layout.my_atentionproground);
			
			//列表是否可以上拉的标识
			Constants.xlist_flag = true;
			// Page counter sent as the count parameter; "1" marks a fresh load, which clears the
			// cached tables in the response handlers.
			pagenum = "1";
		
			
			
			// Opens the databases and reads the intent extras before anything below uses person or
			// the tables.
			initData();
			
			zan = "0";
			
			// initData covers the opposite case, so the list gets its pull settings and listener
			// whichever way the check goes.
			if (NetCheck.isNetworkConnected(this)) {//有网络时初始化列表控件
				// 上拉下拉列表控件
				circle_list = (XListView) findViewById(R.id.circle_list);
				// 允许上拉刷新操作
				circle_list.setPullLoadEnable(true);
				// 允许下拉刷新操作
				circle_list.setPullRefreshEnable(true);
				circle_list.setXListViewListener(this);
				circle_list.setRefreshTime(new Date().toLocaleString());
			}
			
			//发布按钮(+)
			pub_layout = (RelativeLayout) findViewById(R.id.blay);
			pub_layout.setOnClickListener(this);
			
			mime_circle_pub = (TextView) findViewById(R.id.mime_circle_pub);
			mime_circle_pub.setOnClickListener(this);
			
			//返回按钮
			detail_back = (TextView) findViewById(R.id.mimedetail_back);
			detail_back.setOnClickListener(this);
		}

		
		private void initData() {
			
			//创建信息表
			myattentionproground = new myattentionproground(this,"myattentionproground",null,1);
			// getReadableDatabase normally returns a writable handle, which the deletes and
			// inserts done through these fields rely on.
			attentiondb = myattentionproground.getReadableDatabase();
			//创建第二个信息表
			myattentionproground1 = new myattentionproground(this,"myattentionproground1",null,1);
			attentiondb1= myattentionproground1.getReadableDatabase();
			
			person = (Person)getIntent().getSerializableExtra("PERSON_INFO");
		
			//查询URL
	    	url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			
			//标识表
			itemflagprogroung1 = new Itemflagrecord(this,"itemflagprogroung1",null,1);
			itemflagdb1 = itemflagprogroung1.getReadableDatabase();
			ContentValues  itemflagrvalues1 = new ContentValues();
			itemflagrvalues1.put("flag", "false");
			// The insert guarantees at least one row, so the count check below always finds rows
			// and resets the table to exactly one "false" row. Example: 3 stale rows plus this
			// insert gives 4, all deleted, then 1 row is inserted.
			itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
			
			Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
			//表数据进行判断，不能超过一条
			if(itemflaghead1.getCount()>0){
				itemflagdb1.delete("itemflagrecord", null, null);	
				ContentValues  headvalues11 = new ContentValues();
				headvalues11.put("flag", "false");
				itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
			}
			itemflaghead1.close();
			
			// Mirror of the connected branch in onCreate.
			if (!NetCheck.isNetworkConnected(this)) {//无网络时初始化列表控件
				// 上拉下拉列表控件
				circle_list = (XListView) findViewById(R.id.circle_list);
				// 允许上拉刷新操作
				circle_list.setPullLoadEnable(true);
				// 允许下拉刷新操作
				circle_list.setPullRefreshEnable(true);
				circle_list.setXListViewListener(this);
				circle_list.setRefreshTime(new Date().toLocaleString());
			}
			
		}


	

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return true;

		
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			item.getItemId();
			
			return super.onOptionsItemSelected(item);
			
		}
		
		@Override
		public void onClick(View view) {
			// The back button clears caches before finishing; both publish views open
			// PublishedActivity with the same extras, with pubsort true and fromMimePageActivity
			// "false".
			switch (view.getId()) {
			
			case R.id.mimedetail_back:
				deletecache();
				finish();
				break;
			case R.id.blay:
				Intent intent34 = new Intent(this, PublishedActivity.class);
				Bundle bundle34 = new Bundle();
				bundle34.putBoolean("pubsort", true);
				bundle34.putString("userId", person.getUid());
				bundle34.putString("realName", person.getRealName());
				bundle34.putString("fromMimePageActivity",
						String.valueOf(false));
				intent34.putExtras(bundle34);
				startActivity(intent34);
				break;
			case R.id.mime_circle_pub:
				Intent intent3 = new Intent(this, PublishedActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putBoolean("pubsort", true);
				bundle3.putString("userId", person.getUid());
				bundle3.putString("realName", person.getRealName());
				bundle3.putString("fromMimePageActivity",
						String.valueOf(false));
				intent3.putExtras(bundle3);
				startActivity(intent3);
				if (pub_layout_01 != null) {
					pub_layout_01.setVisibility(View.GONE);
				}
				break;
			
			
				

			}
		}

		
		
		

		

		/**
		 * 退出时删除缓存
		 */
		private void deletecache() {
			
			//动态缓存图片删除
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The cache folder is created first if missing, so delete.delete always receives
				// an existing directory.
				File fExternalStorageDirectory = Environment
						.getExternalStorageDirectory();
				File autonaviDir7 = new File(fExternalStorageDirectory,
						"Android/data/com.liu.hinature/hinaturalCacheImage7");
				if (!autonaviDir7.exists()) {
					autonaviDir7.mkdir();
				}

				delete.delete(autonaviDir7);
			}
			//删除表数据
			Cursor ccommunity = attentiondb.query("myattentionproground", null, null,
					null, null, null, null);
			// Counted first so the delete runs only when the table has rows; the same check is
			// repeated for the second database.
			int countpage = ccommunity.getCount();
			if (countpage > 0) {
				attentiondb.delete("myattentionproground", null, null);
			}
			ccommunity.close();
			

			
			Cursor ccommunity1 = attentiondb1.query("myattentionproground", null, null,
					null, null, null, null);
			int countpage1 = ccommunity1.getCount();
			if (countpage1 > 0) {
				attentiondb1.delete("myattentionproground", null, null);
			}
			ccommunity1.close();
			
			
		}


		/**
		 * Pull-down handler: reconfigures the list, then either reloads page 1 from the server or
		 * shows the offline table.
		 */
		@Override
		public void onRefresh() {
			//新网络请求
			circle_list = (XListView) findViewById(R.id.circle_list);
			// 允许上拉刷新操作
			circle_list.setPullLoadEnable(true);
			// 允许下拉刷新操作
			circle_list.setPullRefreshEnable(true);
			circle_list.setXListViewListener(this);
			circle_list.setRefreshTime(new Date().toLocaleString());
			
			
			// The count is taken before the network check; online, it decides whether attentiondb1
			// must be emptied before the fresh request.
			Cursor ccommunity1 = attentiondb1.query("myattentionproground", null, null,
					null, null, null, null);
			int countpage1 = ccommunity1.getCount();

					if (NetCheck.isNetworkConnected(this)) {// 有网络启动连接网络请求数据
						
						/**
						 * 下拉刷新前先清除数据库里面的数据
						 */
						if (countpage1 > 0) {
							attentiondb1.delete("myattentionproground", null, null);

						}
						ccommunity1.close();
						
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							File fExternalStorageDirectory = Environment
									.getExternalStorageDirectory();
							File autonaviDir7 = new File(
									fExternalStorageDirectory,
									"Android/data/com.liu.hinature/hinaturalCacheImage7");
							if (!autonaviDir7.exists()) {
								autonaviDir7.mkdir();
							}
					
							delete.delete(autonaviDir7);
						}
						// A refresh always restarts from the first page, which also makes the
						// success handler clear attentiondb.
						pagenum = "1";
						// Connect and socket timeouts are 30000 ms each; the xUtils response cache
						// expiry is 20 * 1000 = 20 000 ms.
						HttpUtils http = new HttpUtils(30000);
						http.configTimeout(30000);
						http.configSoTimeout(30000);
						http.configCurrentHttpCacheExpiry(20 * 1000);
						
				        // 在此对象中添加需要请求的数据
						final RequestParams params = new RequestParams();
						// The same three query parameters (uid, count, type) are used by
						// initLoadData, so both paths ask the server for the same list.
						params.addQueryStringParameter("uid",person.getUid());
						params.addQueryStringParameter("count", pagenum);
						params.addQueryStringParameter("type",
								"dt_reserve");
						
						String url = PropertiesUtil.getPropertiesURL(getApplicationContext(),
								"hinatural");

							http.send(HttpRequest.HttpMethod.POST,
									url + "/User/Api/GetMycollection/", params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(
												HttpException exception,
												String message) {
											// 请求失败
											Toast.makeText(
													myattention_protectedland.this,
													getResources()
															.getString(
																	R.string.connection_error),
													Toast.LENGTH_SHORT)
													.show();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											try {
												// 获取数据
												list = HttpUtil.getRequest2List(
														responseInfo.result,
														"content");
												List listfg = list;
												// The content array size decides, through
												// updateorupload, whether pulling up for more stays
												// enabled.
												int lengthfg = listfg.size();


												String routepattern = "false";
												updateorupload(lengthfg);
												// Adding then clearing leaves mlist empty but keeps
												// the instance the adapter already holds.
												mlist.add(null);
												mlist.clear();
												// fivemlist starts as one null entry; it is cleared
												// again if the response carries usable rows.
												fivemlist.clear();
												fivemlist.add(null);
												// On the first page the offline table is emptied, so
												// only data from this refresh is stored in it
												// afterwards.
												if(pagenum.equals("1")){
													Cursor ccommunity = attentiondb
															.query("myattentionproground", null,
																	null, null, null, null, null);
													int countpage = ccommunity.getCount();
													// 删除表数据
													if (countpage > 0) {
														attentiondb.delete("myattentionproground",
																null, null);

													}
													ccommunity.close();
				
													}
												// Rows already stored in attentiondb1 come first in
												// mlist and are marked offline ("false"); they are
												// read before the new page is appended.
												Cursor c1 = attentiondb1.query("myattentionproground",
														null, null, null, null, null, null);
												if (c1.getCount() > 0) {
													if (c1.moveToFirst()) {
														circle_flag = true;
														mlist = readqlite(c1, mlist,
																routepattern);
													}
													c1.close();
												}

												// JSON解析
												final JSONObject jsonObject = new JSONObject(
														responseInfo.result);
												// 得到二级的message值
												if (jsonObject
														.get("MESSAGE")
														.toString()
														.equals("SUCCESS")) {
													String routepattern1 = "true";
													// The server's count value replaces pagenum and is
													// sent with the next request.
													pagenum = jsonObject.get("count").toString();
												
								              
													if(list != null){
													    list.clear();
												    }	
													// 解析list<map>的集合
													list = HttpUtil.getRequest2List(
															responseInfo.result,
															"content");
													
													// Rows are taken only when the first item has a
													// protect_id. If nothing usable arrived and mlist is
													// still empty, a single null entry stands in for the
													// list, and circle_flag false makes item clicks do
													// nothing.
													if (list.size() > 0 && list.get(0).get("protect_id") != null ) {
														fivemlist.clear();
														circle_flag = true;
														mlist = writrlist(mlist,
																list, routepattern1);
													} else if (mlist.size() == 0) {
														mlist.add(null);
														circle_flag = false;
													}
													updataadapter();
													
												}
												
												// Read after writrlist has run, so fivemlist
												// reflects the table as it stands after this
												// response; an empty table leaves a null entry.
												Cursor c = attentiondb1.query(
														"myattentionproground", null, null,
														null, null, null, null);
												if (c.getCount() > 0) {
													if (c.moveToFirst()) {
														fivemlist = readsqlitenew(c,
																fivemlist);

													}
													c.close();
												} else {
													fivemlist.add(null);
												}
												
												
												// A FAILURE reply still redraws the list with
												// whatever mlist holds from the cache. A missing
												// MESSAGE key throws JSONException, which skips the
												// rest of the handler.
												if (jsonObject
														.get("MESSAGE")
														.toString()
														.equals("FAILURE")) {
													updataadapter();
												}
												
												// 设置列表项点击事件
												listitemonclick();
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
						
						
					}
					
					

					// Offline view: rows come from attentiondb only and are marked "false".
					if (!NetCheck.isNetworkConnected(this)) {// 断开网络
						Toast.makeText(this, "网络连接不可用，请连接网络", Toast.LENGTH_LONG)
								.show();

						mlist.add(null);
						mlist.clear();
						String routepattern = "false";
						Cursor c = attentiondb.query("myattentionproground", null,
								null, null, null, null, null);
						// With stored rows, mlist lists them all; otherwise a null entry and
						// circle_flag false give an empty, non-clickable list.
						if (c.getCount() > 0) {
							if (c.moveToFirst()) {
								circle_flag = true;
								mlist = readqlite(c, mlist, routepattern);
							}
							c.close();
						} else {
							mlist.add(null);
							circle_flag = false;
						}
						// 显示适配器内容
						updataadapter();
						if (mlist.size() == 0) {
							circle_list.setPullLoadEnable(false);
							circle_list.setPullRefreshEnable(false);
						}
						// 设置列表项点击事件
						listitemonclick();
					}
				
		}

		
		/**
		 * Reads the newest rows at the end of the cursor, at most 7, in table order, and appends
		 * them to mlistfive using the same keys as readqlite.
		 */
		protected ArrayList<Map<String, Object>> readsqlitenew(Cursor c1,
			ArrayList<Map<String, Object>> mlistfive) {
		
			int numsqlit = c1.getCount();
			int num = numsqlit;
		   	 
			// 最多读取最后7条
			if(numsqlit>=7){
				num = 7;
			}
		   	 // Example: 10 rows gives num 7, and i from 7 down to 1 visits positions 3 to 9. With
		   	 // 4 rows, positions 0 to 3 are visited.
		   	 for(int i = num;i>0;i--){
				 c1.moveToPosition(numsqlit-i);
				 Map<String, Object> map = new HashMap<String, Object>();
				 map.put("spe_id", c1.getString(c1.getColumnIndex("groid")));
				 map.put("key_name", c1.getString(c1.getColumnIndex("cnname")));
				 map.put("key_area", c1.getString(c1.getColumnIndex("area")));
				 map.put("spe_type", c1.getString(c1.getColumnIndex("type")));
				 map.put("spe_level", c1.getString(c1.getColumnIndex("level")));
				 map.put("spe_btime", c1.getString(c1.getColumnIndex("btime")));
				 map.put("spe_department", c1.getString(c1.getColumnIndex("deparment")));
				 map.put("spe_protection", c1.getString(c1.getColumnIndex("majorobject")));
				 map.put("spe_divisions", c1.getString(c1.getColumnIndex("locationdivision")));
				 map.put("spe_discription", c1.getString(c1.getColumnIndex("procontent")));
				 map.put("spe_ldname", c1.getString(c1.getColumnIndex("ldname")));
				 map.put("spe_ptype_name", c1.getString(c1.getColumnIndex("ptype_name")));
				 map.put("spe_hotarea_name", c1.getString(c1.getColumnIndex("hotarea_name")));
				 map.put("key_img", c1.getString(c1.getColumnIndex("bak4")));
				 map.put("spe_photoname", c1.getString(c1.getColumnIndex("bak5")));
				 map.put("spe_guanzhu", c1.getString(c1.getColumnIndex("guanzhu")));
				 
				 // Every entry built here is marked key_type "2" and offline, whatever the cursor
				 // holds.
				 map.put("key_type", "2");
				 
				 map.put("key_offline_routepattern", "false");
	            
				 mlistfive.add(map);
				 
		    }
		   
		return mlistfive;
	}

		/**
		 * Empty page: disables pull-up loading and clears Constants.xlist_flag. Non-empty: enables
		 * both. Size 0 is the only value that switches loading off.
		 */
		protected void updateorupload(int lengthfg) {
		if (lengthfg == 0) {
			Constants.xlist_flag = false;
			circle_list.setPullLoadEnable(false);
		}
		if (lengthfg > 0) {
			circle_list.setPullLoadEnable(true);
			Constants.xlist_flag = true;
		}
	}

		/**
		 * 上拉下拉控件
		 * 显示适配器内容
		 */
		private void updataadapter() {
		// Notifying works only because mlist and fivemlist keep their identity; a new list object
		// assigned after creation would not be seen by the adapter.
		if (adapter != null) {
			// 已存在适配器，直接刷新
			adapter.notifyDataSetChanged();

		} else {
			// 首次调用时创建适配器
			
			adapter = new specialShareAdapter(this,mlist,fivemlist);
			circle_list.setAdapter(adapter);
		}

	}


		/**
		 * listitem的点击事件
		 */
		private void listitemonclick() {
					
			// 设置ListItem 的点击事件
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Listener replaced on each load; it uses whatever mlist holds when the tap happens.
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int arg2, long arg3) {
						if (arg2 >= 0) {
							if (circle_flag == true) {
								if (mlist != null) {
									// Makes the next onResume skip its automatic reload when the
									// detail screen closes.
									flag_item = true;
								
								Map<String, Object> cg = new HashMap<String, Object>();

								// The position is shifted by one, so position 1 maps to mlist
								// index 0.
								cg = mlist.get(arg2 - 1);

								// Kept in a field; spe_id becomes the id passed to progrouditem
								// together with the base URL and the user id.
								guanzhu = cg.get("spe_guanzhu").toString();
								String sianum = cg.get("spe_id")
										.toString();
								String personuid1 = person.getUid();

								/**
								 * 有网络时查询详细信息，否则提示检查网络
								 */
								if (NetCheck
										.isNetworkConnected(myattention_protectedland.this)) {
									progrouditem.progrouditem(sianum, url,
											personuid1,
											myattention_protectedland.this);

								} else {
									Toast.makeText(
											myattention_protectedland.this,
											getResources()
													.getString(
															R.string.checkupnetwork),
											Toast.LENGTH_LONG).show();
								}
								}
							}
						}
					}
				});
		}

		
		
		/**
		 * 解析集合
		 * @param mlist1 列表数据集合
		 * @param list1 服务器返回的数据
		 * @param routepattern1
		 * @return
		 */
		protected ArrayList<Map<String, Object>> writrlist(
				ArrayList<Map<String, Object>> mlist1,List<Map<String,Object>> list1, String  routepattern1){
		// Appends one map per server row to mlist1, renaming server keys to the keys the adapter
		// reads, and passes each row index to progroundsqlitedb along with both helpers and both
		// databases.
		for(int i = 0;i<list1.size();i++){
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("spe_id", list1.get(i).get("protect_id"));
		map.put("key_name", list1.get(i).get("protect_name"));
		// Server divisions goes to key_area and server area goes to spe_divisions; readqlite fills
		// the same keys from the area and locationdivision columns.
		map.put("key_area", list1.get(i).get("divisions"));
		map.put("spe_type", list1.get(i).get("type_name"));
		map.put("spe_level", list1.get(i).get("level"));
		map.put("spe_btime", list1.get(i).get("create_date"));
		map.put("spe_department", list1.get(i).get("department"));
		map.put("spe_protection", list1.get(i).get("protection"));
		map.put("spe_divisions", list1.get(i).get("area"));
		map.put("spe_discription", list1.get(i).get("content"));
		map.put("spe_guanzhu", list1.get(i).get("guanzhu"));
		map.put("key_img", list1.get(i).get("img"));
		map.put("spe_photoname", list1.get(i).get("photoname"));
		map.put("spe_ptype_name", list1.get(i).get("ptype_name"));
		map.put("spe_hotarea_name", list1.get(i).get("hotarea_name"));
		map.put("spe_ldname", list1.get(i).get("ldname"));
		map.put("key_type", "2");
		// Callers pass "true" here, which marks rows that came straight from the server.
		map.put("key_offline_routepattern", routepattern1);
		
		// The map is added before progroundsqlitedb is called for the same index i, so the list
		// and the call stay in step row by row.
		mlist1.add(map);
		
		// 保存到数据库
		progroundsqlitedb.progroundsqlitedb(list1,myattentionproground,myattentionproground1,
				attentiondb,attentiondb1,i,myattention_protectedland.this); 
		}
		return mlist1;
	}

		/**
		 * 读取离线信息的函数
		 *参数说明：c1 游标		mlist1该条目的特殊地标集合
		 */
		protected ArrayList<Map<String, Object>> readqlite(Cursor c1,
				ArrayList<Map<String, Object>> mlist1,String routepattern) {
			// Walks every cursor row from position 0, so the result keeps table order and appends
			// after anything already in mlist1.
			for (int j = 0; j < c1.getCount(); j++) {
				c1.moveToPosition(j);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("spe_id", c1.getString(c1.getColumnIndex("groid")));
				map.put("key_name", c1.getString(c1.getColumnIndex("cnname")));
				// Column names such as deparment and bak4 must match the table exactly;
				// getColumnIndex returns -1 for an unknown name.
				map.put("key_area", c1.getString(c1.getColumnIndex("area")));
				map.put("spe_type", c1.getString(c1.getColumnIndex("type")));
				map.put("spe_level", c1.getString(c1.getColumnIndex("level")));
				map.put("spe_btime", c1.getString(c1.getColumnIndex("btime")));
				map.put("spe_department",c1.getString(c1.getColumnIndex("deparment")));
				map.put("spe_protection", c1.getString(c1.getColumnIndex("majorobject")));
				map.put("spe_divisions", c1.getString(c1.getColumnIndex("locationdivision")));
				map.put("spe_discription", c1.getString(c1.getColumnIndex("procontent")));
				map.put("key_img", c1.getString(c1.getColumnIndex("bak4")));
				map.put("spe_photoname", c1.getString(c1.getColumnIndex("bak5")));
				map.put("spe_guanzhu", c1.getString(c1.getColumnIndex("guanzhu")));
				
				map.put("spe_ldname", c1.getString(c1.getColumnIndex("ldname")));
				map.put("spe_ptype_name", c1.getString(c1.getColumnIndex("ptype_name")));
				map.put("spe_hotarea_name", c1.getString(c1.getColumnIndex("hotarea_name")));

				
				 map.put("key_type", "2");
				 // Callers in this class always pass "false", marking rows read from local
				 // storage.
				 map.put("key_offline_routepattern", routepattern);
				 
				 mlist1.add(map);
				 
        

		       }

	return mlist1;
		}		
		


		
		/**
		 * Runs after onCreate too, so the first page is loaded here rather than in onCreate.
		 */
		@Override
		public void onResume() {
			super.onResume();
			// Coming back from a detail screen keeps the current list and only checks the flag
			// table below.
			if(flag_item){
				flag_item = false;
			}else{
				//新网络请求
				
				Cursor ccommunity1 = attentiondb1.query("myattentionproground", null, null,
						null, null, null, null);
				int countpage1 = ccommunity1.getCount();

						// attentiondb1 is emptied only when online, so the page-1 rebuild starts
						// from an empty working set.
						if (NetCheck.isNetworkConnected(this)) {// 有网络启动连接网络请求数据
							
							/**
							 * 刷新前先清除数据库里面的数据
							 */
							if (countpage1 > 0) {
								attentiondb1.delete("myattentionproground", null, null);

							}
							ccommunity1.close();
							
						}
				
			// flag_load true stops the flag-table branch below for this call; it is set back to
			// false at the end of onResume.
			pagenum = "1";
			flag_load = true;
			isoryes = false;
			onLoadMore();
			}
			// Runs only when the reload above was skipped, that is, right after returning from a
			// detail screen.
			if (!flag_load) {
				Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null,
						null, null, null, null, null);
				String	isert = "";
				if (itemflaghead1.moveToFirst()) {
					// If several rows exist, the loop leaves isert holding the value of the last
					// one.
					for (int j = 0; j < itemflaghead1.getCount(); j++) {
						itemflaghead1.moveToPosition(j);
						isert = itemflaghead1.getString(itemflaghead1
								.getColumnIndex("flag"));
					}
				}
				

			
						// A stored "true" forces a page-1 reload when online; the flag row is
						// reset to "false" whether or not the reload ran.
						if (isert.equals("true")) {
							// 上拉下拉列表控件
							
							circle_list.setPullLoadEnable(true);
							Cursor ccommunity1 = attentiondb1.query("myattentionproground", null, null,
									null, null, null, null);
							int countpage1 = ccommunity1.getCount();
							if (NetCheck.isNetworkConnected(this)) {//有网络启动连接网络请求数据
								/**
								 * 刷新前先清除数据库里面的数据
								 */
								if (countpage1 > 0) {
									attentiondb1.delete("myattentionproground", null, null);

								}
								ccommunity1.close();
								
								// Same reload as the automatic one: page 1 through onLoadMore and
								// initLoadData.
								pagenum = "1";
								flag_load = false;
								onLoadMore();

							}
			
							// 重置标识表
							if (itemflaghead1.getCount() > 0) {
								// Keeps the table at a single "false" row, so one "true" triggers
								// only one reload.
								itemflagdb1.delete("itemflagrecord", null, null);
								ContentValues itemflagrvalues1 = new ContentValues();
								itemflagrvalues1.put("flag", "false");
								itemflagdb1.insert("itemflagrecord", "_id",
										itemflagrvalues1);
							}
							itemflaghead1.close();
						}
					} 
			//复原
			flag_load = false;
		}
						

	
		/**
		 * Pull-up handler; it shares initLoadData with onResume, and the current pagenum decides
		 * what the request asks for.
		 */
		@Override
		public void onLoadMore() {
			Log.i("onLoadMore", "onLoadMore");
			initLoadData();
		}
	
		
		@Override
		public void onRestart() {
			super.onRestart();
			Log.i("onRestart", "onRestart");
		}
		
		/**
		 * Sends the user to the home screen in a new task instead of finishing, so this activity
		 * stays alive in the background.
		 */
		@Override
		public void onBackPressed() {
			
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			this.startActivity(i);
			
		 
		}
		
		/**
		 * Closes the three helpers, each null-checked.
		 */
		public  void CloseDb(){
		if(myattentionproground!=null)
		{
			myattentionproground.close();
		}
			
		if(myattentionproground1!=null)
		{
			myattentionproground1.close();
		}
			
		if(itemflagprogroung1 !=null)
		{
			itemflagprogroung1.close();
		}	
		
		}
	
		
		/**
		 * Closes each database handle before its helper, each null-checked, so a field that was
		 * never opened is skipped.
		 */
		@Override
		protected void onDestroy()
		{
			super.onDestroy();
			if(attentiondb != null)
			{
				attentiondb.close();
			}
			if(myattentionproground !=null)
			{
				myattentionproground.close();
			}
		
			if(attentiondb1 != null)
			{
				attentiondb1.close();
			}
			if(myattentionproground1 !=null)
			{
				myattentionproground1.close();
			}
			
			if(itemflagprogroung1 != null)
			{
				itemflagprogroung1.close();
			}
			if(itemflagdb1 != null)
			{
				itemflagdb1.close();
			}
			
		}
			
		
		
		/**
		 * Waits 3 s before loading and then marks the pagination list as done.
		 */
		@Override
		public void onLoad() {
			//延迟3秒
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					initLoadData();
					paginationLv.loadComplete();
				}
			}, 3*1000);
		}
		
		
		//加载更多数据，上啦加载
		@SuppressLint("SimpleDateFormat")
		private void initLoadData() {

			// Offline path, as in onRefresh: show attentiondb rows, or a null entry when the table
			// is empty.
			if (!NetCheck.isNetworkConnected(this)) {// 断开网络
				Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT)
						.show();
				mlist.clear();
				String routepattern = "false";
				Cursor c = attentiondb.query("myattentionproground", null, null, null, null, null, null);
				// As elsewhere, rows make circle_flag true and an empty table leaves a single null
				// entry with clicks disabled.
				if (c.getCount() > 0) {
					if (c.moveToFirst()) {
						circle_flag = true;
						mlist = readqlite(c, mlist, routepattern);
					}
					c.close();
				} else {
					mlist.add(null);
					circle_flag = false;
				}
				// 显示适配器内容
				updataadapter();
				if (mlist.size() == 0) {
					circle_list.setPullLoadEnable(false);
					circle_list.setPullRefreshEnable(false);
				}
				// 点击执行点击事件
				listitemonclick();
						
			} else {
				
				// Timeouts and cache expiry are the same as in onRefresh: 30000 ms and 20 000 ms.
				HttpUtils http = new HttpUtils(30000);
				http.configTimeout(30000);
				http.configSoTimeout(30000);
				http.configCurrentHttpCacheExpiry(20 * 1000);
				
				
		        // 在此对象中添加需要请求的数据
				final RequestParams params = new RequestParams();
				params.addQueryStringParameter("uid",person.getUid());
				params.addQueryStringParameter("count", pagenum);
				params.addQueryStringParameter("type",
						"dt_reserve");
				
				// 查询URL
				String url = PropertiesUtil.getPropertiesURL(getApplicationContext(),
						"hinatural");
				
				// Checked again because the else branch was chosen by the same test; the request
				// is sent only inside this check.
				if (NetCheck.isNetworkConnected(this)) {
					http.send(HttpRequest.HttpMethod.POST,
							url + "/User/Api/GetMycollection/", params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,
										String message) {
									// 请求失败
									Toast.makeText(myattention_protectedland.this,
											getResources().getString(
													R.string.connection_error),
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										// 获取数据
										list = HttpUtil.getRequest2List(
												responseInfo.result, "content");
										List listfg = list;
										// Size of the first parse; it drives the empty-first-page
										// check and updateorupload.
										int lengthfg = listfg.size();

										// mlist is emptied in place, and fivemlist is reset to one
										// null entry before the lists are rebuilt.
										mlist.clear();
										fivemlist.clear();
										fivemlist.add(null);
										
										

										// An empty first page gets a fresh adapter holding one
										// null entry, pull-to-refresh disabled and clicks off.
										// This is the one place the adapter is replaced after
										// creation.
										if (pagenum.equals("1")
												&& lengthfg == 0) {
											mlist.clear();
											list.clear();
											circle_list
													.setPullRefreshEnable(false);
											mlist.add(null);
											circle_flag = false;
											// 刷新适配器
											adapter = new specialShareAdapter(
													myattention_protectedland.this,
													mlist,fivemlist);
											circle_list.setAdapter(adapter);
										}
										updateorupload(lengthfg);
										// Any first page also empties the offline table; the null
										// placeholder added here is cleared again just below.
										if (pagenum.equals("1")) {
											mlist.clear();
											list.clear();
											Cursor ccommunity = attentiondb.query(
													"myattentionproground", null, null,
													null, null, null, null);
											int countpage = ccommunity.getCount();
											// 删除表数据
											if (countpage > 0) {
												attentiondb.delete("myattentionproground",
														null, null);

											}
											ccommunity.close();
											mlist.add(null);
											circle_flag = false;
										}
										// mlist is rebuilt from scratch on every response: stored
										// attentiondb1 rows first, then the new page.
										mlist.clear();
										
										String routepattern = "false";
										// Rows already in attentiondb1 are marked offline
										// ("false"); on page 1 onResume or onRefresh has usually
										// emptied this table before the request.
										Cursor c1 = attentiondb1.query("myattentionproground",
												null, null, null, null, null, null);
										if (c1.getCount() > 0) {
											if (c1.moveToFirst()) {
												circle_flag = true;
												mlist = readqlite(c1, mlist,
														routepattern);
											}
											c1.close();
										}

										// JSON解析
										final JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										// 得到二级的message值
										if (jsonObject
												.get("MESSAGE")
												.toString()
												.equals("SUCCESS")) {
											String routepattern1 = "true";
											// The server's count value replaces pagenum and is
											// sent with the next pull-up request.
											pagenum = jsonObject.get("count").toString();

											
											
											if(list != null){
											    list.clear();
											}
											// 解析list<map>的集合
											list = HttpUtil.getRequest2List(
													responseInfo.result, "content");
											int length = list.size();
											if (length > 0) {

												// The new page is appended only when its first item
												// carries protect_id; otherwise mlist keeps just the
												// stored rows.
												if (list.get(0).get("protect_id") != null) {

													fivemlist.clear();
													circle_flag = true;

													mlist = writrlist(
															mlist, list,
															routepattern1);
												}

											} else {
												// The placeholder is added only if the stored rows
												// left mlist empty.
												if (mlist.size() == 0) {
													mlist.add(null);
													circle_flag = false;
												}
											}
											updataadapter();
											
										}
										
										// Reads up to the last 7 rows of attentiondb1 after
										// writrlist has run; with an empty table fivemlist gets
										// another null entry.
										Cursor c = attentiondb1.query(
												"myattentionproground", null, null,
												null, null, null, null);
										if (c.getCount() > 0) {
											if (c.moveToFirst()) {
												fivemlist = readsqlitenew(c,
														fivemlist);
											}
											c.close();
										} else {
											fivemlist.add(null);
										}
										
										
										// On FAILURE the list shows the stored rows, or the null
										// placeholder if there are none.
										if (jsonObject
												.get("MESSAGE")
												.toString()
												.equals("FAILURE")) {
											if (mlist.size() == 0) {
												mlist.add(null);
												circle_flag = false;
											}
											updataadapter();
										}

										// Re-registered after each response so taps resolve
										// against the rebuilt mlist.
										listitemonclick();
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				}
			}
				
		}
			
		

		
		/**
		 * The menu key is consumed and does nothing. The back key clears caches and finishes here
		 * without calling super, so onBackPressed's home-screen jump is not used for it.
		 */
		@Override
		public  boolean onKeyDown(int keyCode, KeyEvent event){
			if(keyCode == KeyEvent.KEYCODE_MENU)  
	        {
	            return true;
	        }
	        else if(keyCode==KeyEvent.KEYCODE_BACK)
	        {
	        	// Same cleanup as the back button: wipes the cache folder and both tables before
	        	// the activity closes.
	        	deletecache();
	            finish();
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    } 
		
	
}
