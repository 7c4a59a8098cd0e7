/*
 * Shows a feed of records for the user in the PERSON_INFO extra. Records are fetched page by page
 * with a POST to /User/Api/GetRecord and backed by two SQLite cache files, communityrecord and
 * communityrecord1, that use the same table name. Online loads go through onRefresh or
 * initLoadData, whose callbacks fill mlistfinder with the rows in communityrecord1 (except when
 * the returned count is "2") followed by the new page, then redraw the adapter. Offline loads show
 * only the communityrecord cache. Static flags in Constants, set by the back key, the home-key
 * broadcast and onActivityResult, decide in onResume whether page 1 is fetched again.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
 * Receives XListView pull events through onRefresh and onLoadMore, view clicks through onClick,
 * and PaginationListView loading through onLoad; every path fills mlistfinder and redraws it.
 */
public class finader extends Activity implements XListView.IXListViewListener,
		android.view.View.OnClickListener, PaginationListView.OnLoadListener {
	private XListView circle_list;
	private finderShareAdapter2 adapter;
	/**
	 * Rows shown by the adapter, each a map keyed key_* or a single null placeholder for an empty
	 * feed. readqlite and writrlist append to and return the list they are given, so this field
	 * stays the one object handed to finderShareAdapter2 when the adapter was built.
	 */
	private ArrayList<Map<String, Object>> mlistfinder = new ArrayList<Map<String, Object>>();
	/**
	 * Content array from the last server reply, still under the server's field names until
	 * writrlist maps them.
	 */
	private List<Map<String, Object>> list = null;
	private Person person;
	private RelativeLayout pub_layout, pub_layout_01;// 发布
	private TextView mime_circle_pub;
	/**
	 * Sent as the count parameter; after a SUCCESS reply it is replaced by the reply's count
	 * field, so "1" goes out and, for example, "2" comes back.
	 */
	String pagenum;                                  // 当前第几页
	private PaginationListView paginationLv;
	int num_bad = 0;
	/**
	 * Set by onResume just before it calls onLoadMore so the item flag check later in that same
	 * onResume is skipped; reset to false at its end.
	 */
	Boolean flag_load = false;
	int Limit_good = 0;
	int Limit_bad = 0;
	/**
	 * key_species_guanzhu of the row last opened in Viewrecorddetails, compared in
	 * onActivityResult with the value the detail screen returns.
	 */
	String guanzhu = "";
	Boolean isoryes = false;
	boolean cache_flag = false;// 控制刷新
	/**
	 * record_id of every server row added by writrlist; cleared when the item flag triggers a
	 * reload in onResume.
	 */
	private List record_id_list = new ArrayList();
	/**
	 * Helpers on two database files, communityrecord and communityrecord1, each holding a table
	 * named communityrecord; offline loads display the first, and online loads read the second
	 * back into the list.
	 */
	communityrecord communityrecord,communityrecord1;// 数据库对象
	SQLiteDatabase communitydb, communitydb1;// 数据库对象
	/**
	 * Helper for the itemflagrecord1 database; onResume reloads page 1 when the last row of its
	 * itemflagrecord table reads "true".
	 */
	Itemflagrecord itemflagrecord1;
	Boolean statusCode = false;
	SQLiteDatabase itemflagdb1;
	public static final String TAG = "SaveStateActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.mime_community4);// 加载布局
		// 注册广播
		IntentFilter homeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// onDestroy unregisters this receiver; it sets the same leave flags as the Home branch of
		// onKeyDown.
		registerReceiver(homePressReceiver, homeFilter);
		Constants.xlist_flag = true;
		pagenum = "1";
		// Has to run before any load or click: it reads the person whose uid every request uses,
		// empties both record caches and resets the item flag table.
		initData();
		circle_list = (XListView) findViewById(R.id.circle_list);
		circle_list.setPullLoadEnable(true);
		circle_list.setPullRefreshEnable(true);
		circle_list.setXListViewListener(this);
		circle_list.setRefreshTime(new Date().toLocaleString());

		// 点击布局
		pub_layout = (RelativeLayout) findViewById(R.id.blay);
		pub_layout.setOnClickListener(this);
		mime_circle_pub = (TextView) findViewById(R.id.mime_circle_pub);
		mime_circle_pub.setOnClickListener(this);
		
	}

	// 初始化数据
	private void initData() {
		// Every later request and click calls person.getUid(), so the activity has to be started
		// with this extra.
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
		// 创建数据库，清空缓存
		communityrecord = new communityrecord(finader.this, "communityrecord",
				null, 1);
		//声明数据库对象
		communitydb = communityrecord.getReadableDatabase();
		Cursor ccommunity = communitydb.query("communityrecord", null, null,
				null, null, null, null);
		int countpage = ccommunity.getCount();
		// Emptying on start means no rows from an earlier session are displayed before a fetch
		// writes new ones.
		if (countpage > 0) {
			communitydb.delete("communityrecord", null, null);
		}
		ccommunity.close();

		//创建数据库，清空离线数据
		communityrecord1 = new communityrecord(finader.this, "communityrecord1",null, 1);
		//声明数据库对象
		communitydb1 = communityrecord1.getReadableDatabase();
		// Same table name as above; only the database file differs.
		Cursor ccommunity1 = communitydb1.query("communityrecord", null, null,null, null, null, null);
		int countpage1 = ccommunity1.getCount();
		if (countpage1 > 0) {
			communitydb1.delete("communityrecord", null, null);
		}
		ccommunity1.close();
		
		//点赞评论记录
		itemflagrecord1 = new Itemflagrecord(finader.this,"itemflagrecord1", null, 1);
		itemflagdb1 = itemflagrecord1.getReadableDatabase();
		//存入数据表
		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		// With the row just inserted the count below is above zero, so the table is emptied and
		// left holding one "false" row whatever it held before.
		itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);

		// 点赞评论事件修改
		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null,
				null, null, null, null, null);
		if (itemflaghead1.getCount() > 0) {
			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");
			itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
		}
		itemflaghead1.close();
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is empty.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Both the publish text and the blay layout open PublishedActivity with the same extras;
	 * fromMimePageActivity is passed as the string "false", not as a boolean.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 发布
		case R.id.mime_circle_pub:
			Intent intent3 = new Intent(finader.this, PublishedActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("pubsort", true);
			bundle3.putString("userId", person.getUid());
			bundle3.putString("realName", person.getRealName());
			bundle3.putString("fromMimePageActivity", String.valueOf(false));// 判断哪个界面跳转到发布的界面
			intent3.putExtras(bundle3);
			startActivity(intent3);// 跳到发布界面
			if (pub_layout_01 != null) {
				pub_layout_01.setVisibility(View.GONE);
			}
			break;
		case R.id.blay:
			Intent intent34 = new Intent(finader.this, PublishedActivity.class);
			Bundle bundle34 = new Bundle();
			bundle34.putBoolean("pubsort", true);
			bundle34.putString("userId", person.getUid());
			bundle34.putString("realName", person.getRealName());
			bundle34.putString("fromMimePageActivity", String.valueOf(false));// 判断哪个界面跳转到发布的界面
			intent34.putExtras(bundle34);
			startActivity(intent34);// 跳到发布界面
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新
	 */

	public void onRefresh() {
		// Closing and reopening the helpers gives fresh database handles before the caches are
		// queried; initLoadData and onResume do the same.
		CloseDb();
		communityrecord = new communityrecord(finader.this, "communityrecord",null, 1);
		communitydb = communityrecord.getReadableDatabase();
		communityrecord1 = new communityrecord(finader.this, "communityrecord1",null, 1);
		communitydb1 = communityrecord1.getReadableDatabase();
		
		// Re-applies both pull settings, since an earlier empty page may have turned pull loading
		// off through updatdeandupload.
		circle_list = (XListView) findViewById(R.id.circle_list);
		circle_list.setPullLoadEnable(true);
		circle_list.setPullRefreshEnable(true);
		circle_list.setXListViewListener(this);
		circle_list.setRefreshTime(new Date().toLocaleString());
		// 编辑数据库
		Cursor ccommunity1 = communitydb1.query("communityrecord", null, null,
				null, null, null, null);
		int countpage1 = ccommunity1.getCount();
		ccommunity1.close();
		// Online only: communityrecord1 is emptied, and both image cache directories under
		// external storage are handed to delete.delete, each created first if it does not exist.
		if (NetCheck.isNetworkConnected(finader.this)) {
			if (countpage1 > 0) {
				communitydb1.delete("communityrecord", null, null);
			}
			ccommunity1.close();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File fExternalStorageDirectory = Environment
						.getExternalStorageDirectory();
				// 创建一个文件夹对象，赋值为外部存储器的目录
				File autonaviDir3 = new File(
						fExternalStorageDirectory.getAbsolutePath(),
						"Android/data/com.liu.hinature/hinaturalCacheImage3");
				// 判断文件夹是否存在,如果不存在就创建，否则不创建
				if (!autonaviDir3.exists()) {
					// 通过file的mkdir方法创建目录
					autonaviDir3.mkdir();
				}
				File autonaviDir1 = new File(
						fExternalStorageDirectory.getAbsolutePath(),
						"Android/data/com.liu.hinature/hinaturalCacheImage1");
				// 判断文件夹是否存在,如果不存在就创建，否则不创建
				if (!autonaviDir1.exists()) {
					// 通过file的mkdir方法创建目录
					autonaviDir1.mkdir();
				}
				delete.delete(autonaviDir1);
				delete.delete(autonaviDir3);
			}
		}
		// Offline: only the first cache is shown, each row tagged routepattern "false"; an empty
		// cache yields one null row, which Viewrecorddetails ignores when tapped.
		if (!NetCheck.isNetworkConnected(finader.this)) {
			Toast.makeText(finader.this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT)
					.show();
			if (mlistfinder != null) {
				mlistfinder.clear();
			}
			Cursor c = communitydb.query("communityrecord", null, null, null,
					null, null, null);
			if (c.getCount() > 0) {
				String routepattern = "false";
				if (c.moveToFirst()) {
					mlistfinder = readqlite(c, mlistfinder, routepattern);
				}
				c.close();
			} else {
				mlistfinder.add(null);
				c.close();
			}
			updatalistviewer();
			// 控制滚动加载
			if (mlistfinder != null) {
				if (mlistfinder.size() == 0) {
					circle_list.setPullLoadEnable(false);
					circle_list.setPullRefreshEnable(false);
				}
			}
			// The listener reads mlistfinder at tap time, so it sees whatever rows were just
			// loaded.
			circleonclickitem();
		} else {
			// A refresh always asks for page 1; the reply's count then becomes pagenum.
			pagenum = "1";
			// Timeouts are in milliseconds: 30 s to connect and 40 s for socket reads.
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(40000);
			http.configCurrentHttpCacheExpiry(30 * 1000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil.getPropertiesURL(
					getApplicationContext(), "hinatural");
			if (NetCheck.isNetworkConnected(finader.this)) {
				http.send(HttpRequest.HttpMethod.POST, url
						+ "/User/Api/GetRecord", params,
						new RequestCallBack<String>() {
							public void onFailure(HttpException exception,
									String errorMsg) {
								exception.getExceptionCode();
								Toast.makeText(
										finader.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();
							}

							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {

									list = HttpUtil.getRequest2List(
											responseInfo.result, "content");
									List list2 = list;
									// 异步刷新前先清空数据、再添加数据
									mlistfinder.clear();
									// Zero content rows turn pull-to-load-more off, any rows turn
									// both pulls on. writenonetsqlite then receives the page as
									// requested, before pagenum is replaced below, so a page-1
									// request wipes the first cache before writrlist hands the new
									// rows to wrtiesqlitedb.
									int lengthfg = list.size();
									// 更新和上拉
									updatdeandupload(lengthfg);
									// 写入离线缓存
									writenonetsqlite(pagenum);
									// A reply without MESSAGE or count throws JSONException, which
									// is only printed; the pull settings and cache clearing above
									// have already run by then.
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									// 查询离线数据
									Cursor c1 = communitydb1.query(
											"communityrecord", null, null,
											null, null, null, null);
									// 对离线缓存和缓存数据 进行显示
									if (jsonObject.get("MESSAGE").toString()
											.equals("SUCCESS")) {
										String routepattern = "false";
										// Example: requesting page 1 and getting "2" back skips
										// the cache read below, so page 1 shows server rows only;
										// any other returned count puts every row of
										// communityrecord1 ahead of the new page.
										pagenum = jsonObject.get("count")
												.toString();// 页数+1
										// 末页返回方法；
										if (!pagenum.equals("2")) {
											if (c1.getCount() > 0) {
												// 重新读取离线数据库，对离线数据库重新填充绑定
												if (c1.moveToFirst()) {
													// Cached rows go in first; writrlist appends the new
													// page after them.
													mlistfinder = readqlite(c1,
															mlistfinder,
															routepattern);
												}
												c1.close();
											}
										}
										if (list != null) {
											// Empties the first parse before the same reply is
											// parsed again for writrlist.
											list.clear();
										}
										list = HttpUtil.getRequest2List(
												responseInfo.result, "content");
										// A first entry with no record_id marks an empty page. One
										// null element is added to an empty list instead, so the
										// adapter has to accept null rows.
										if (!list.isEmpty() && list.get(0).get("record_id") != null) {
											mlistfinder = writrlist(
													mlistfinder, list);
										} else if (mlistfinder.isEmpty()) {
											mlistfinder.add(null);
										}
										updatalistviewer();
									}
									// 提示没有更多了
									if (jsonObject.get("MESSAGE").toString()
											.equals("FAILURE")) {
										// A FAILURE reply only redraws what mlistfinder already
										// holds.
										updatalistviewer();
									}
									c1.close();
									// 点击事件
									circleonclickitem();
									statusCode = false;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} else {
				Toast.makeText(finader.this,
						getResources().getString(R.string.checkupnetwork),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * 刷新的数据
	 */
	public void onResume() {

		super.onResume();
		// Nothing is reloaded unless back_flag is true; when it is false it is only set back to
		// true, so the first resume after a confirmed back dialog or a home-key press skips every
		// reload branch.
		if (Constants.back_flag == true) {
			// Records whether the network was up; initLoadData empties communityrecord1 when it
			// finds this false while online.
			if (NetCheck.isNetworkConnected(finader.this)) {
				Constants.leavewifi_flag1 = true;// 离线刷新
			} else {
				Constants.leavewifi_flag1 = false;
			}
			CloseDb();
			communityrecord = new communityrecord(finader.this, "communityrecord",null, 1);
			communitydb = communityrecord.getReadableDatabase();
			communityrecord1 = new communityrecord(finader.this, "communityrecord1",null, 1);
			communitydb1 = communityrecord1.getReadableDatabase();
			// Resume after leaving the app: leave_flag is cleared and leavewifi_flag set so the
			// next writenonetsqlite also empties communityrecord1, then page 1 is loaded again.
			if (Constants.leave_flag == true) {
				Constants.leave_flag = false;
				Constants.leavewifi_flag = true;
				if (NetCheck.isNetworkConnected(finader.this)) {
					// 加载
					Constants.leavewifi_flag1 = true;// 离线刷新
					// 编辑数据库
					Cursor ccommunity1 = communitydb1.query("communityrecord",
							null, null, null, null, null, null);
					int countpage1 = ccommunity1.getCount();
					if (countpage1 > 0) {
						communitydb1.delete("communityrecord", null, null);
					}
					ccommunity1.close();
				} else {
					Constants.leavewifi_flag1 = false;
				}
				pagenum = "1";
				// Makes this onResume skip the item flag check below.
				flag_load = true;
				isoryes = false;
				onLoadMore();
			} else {
				// 详情返回
				if (Constants.flag_item == false) {
					Constants.flag_item = true;
					if (NetCheck.isNetworkConnected(finader.this)) {
						Constants.leavewifi_flag1 = true;// 离线刷新
						// 编辑数据库
						Cursor ccommunity1 = communitydb1.query(
								"communityrecord", null, null, null, null,
								null, null);
						int countpage1 = ccommunity1.getCount();
						if (countpage1 > 0) {
							communitydb1.delete("communityrecord", null, null);
						}
						ccommunity1.close();
					} else {
						Constants.leavewifi_flag1 = false;
					}
					pagenum = "1";
					// 加载
					flag_load = true;
					isoryes = false;
					onLoadMore();
				} else {
					// No change reported: just redraw, building the adapter if no load has built
					// it yet.
					if (mlistfinder != null) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new finderShareAdapter2(finader.this,
									mlistfinder, person, false);
							circle_list.setAdapter(adapter);
						}
					}
				}
			}
			// Only when no reload was started above: read the item flag table, keeping the value
			// of its last row.
			if (flag_load == false) {
				if (itemflagrecord1 != null)
					itemflagrecord1.close();
				itemflagrecord1 = new Itemflagrecord(finader.this,
						"itemflagrecord1", null, 1);
				itemflagdb1 = itemflagrecord1.getReadableDatabase();
					//点赞评论事件修改
				Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null,null, null, null, null, null);
				String isert = "";
				// Only the last row's flag survives the loop; an empty table leaves isert as ""
				// and nothing further happens.
				if (itemflaghead1.moveToFirst() == true) {
					for (int j = 0; j < itemflaghead1.getCount(); j++) {
						itemflaghead1.moveToPosition(j);
						isert = itemflaghead1.getString(itemflaghead1.getColumnIndex("flag"));
						}
					}
				// A "true" flag turns pull loading back on, forgets the collected record ids and
				// reopens the caches; when online it also empties communityrecord1 and reloads
				// from page 1.
				if (isert.equals("true")) {
					circle_list.setPullLoadEnable(true);
					record_id_list.clear();
					CloseDb();
					communityrecord = new communityrecord(finader.this, "communityrecord",null, 1);
					communitydb = communityrecord.getReadableDatabase();
					communityrecord1 = new communityrecord(finader.this, "communityrecord1",null, 1);
					communitydb1 = communityrecord1.getReadableDatabase();
					// 编辑数据库
					Cursor ccommunity1 = communitydb1.query("communityrecord",null, null, null, null, null, null);
					int countpage1 = ccommunity1.getCount();
					ccommunity1.close();
					if (NetCheck.isNetworkConnected(finader.this)) {
						if (countpage1 > 0) {
							communitydb1.delete("communityrecord", null, null);
						}
						ccommunity1.close();
						//刷新加载
						pagenum = "1";
						flag_load = false;
						onLoadMore();
					}
					// 点赞评论事件修改
					if (itemflaghead1.getCount() > 0) {
						itemflagdb1.delete("itemflagrecord", null, null);
						ContentValues headvalues11 = new ContentValues();
						headvalues11.put("flag", "false");
						itemflagdb1.insert("itemflagrecord", "_id",
								headvalues11);
						}
				}
				itemflaghead1.close();
			}
			// Cleared for the next resume whichever branch ran.
			flag_load = false;
		} else {
			Constants.back_flag = true;
		}
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// Pull-up and onResume both land here; the page requested is whatever pagenum holds at
		// that moment.
		Log.i("onLoadMore", "onLoadMore");
		initLoadData();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i("onRestart", "onRestart");
	}

	/**
	 * Closes the three helpers. Every caller here reopens communityrecord and communityrecord1
	 * right after, while only onResume reopens itemflagrecord1.
	 */
	public void CloseDb() {
		// 关闭缓存数据库
		if (communityrecord != null) {
			communityrecord.close();
		}
		if (communityrecord1 != null) {
			communityrecord1.close();
		}
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// 关闭缓存数据库
		if (communitydb != null) {
			communitydb.close();
		}
		if (communityrecord != null) {
			communityrecord.close();
		}
		if (communitydb1 != null) {
			communitydb1.close();
		}
		if (communityrecord1 != null) {
			communityrecord1.close();
		}
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
		if (itemflagdb1 != null) {
			itemflagdb1.close();
		}
		// 移除广播
		if (homePressReceiver != null) {
			try {
				unregisterReceiver(homePressReceiver);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * 继续加载
	 */
	public void onLoad() {
		// 联网
		new Handler().postDelayed(new Runnable() {
			// Runs after a 3 s delay on a Handler of the calling thread. The request in
			// initLoadData is sent asynchronously, so loadComplete is called once it is sent, not
			// when its reply arrives.
			public void run() {
				initLoadData();
				paginationLv.loadComplete();
			}
		}, 3000);
	}

	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		CloseDb();
		communityrecord = new communityrecord(finader.this, "communityrecord",
				null, 1);
		communitydb = communityrecord.getReadableDatabase();
		communityrecord1 = new communityrecord(finader.this, "communityrecord1",
				null, 1);
		communitydb1 = communityrecord1.getReadableDatabase();
		// Offline handling matches onRefresh: show the first cache, or one null row if it is
		// empty.
		if (!NetCheck.isNetworkConnected(finader.this)) {
			Toast.makeText(finader.this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT)
					.show();
			if (mlistfinder != null) {
				mlistfinder.clear();
			}
			Cursor c = communitydb.query("communityrecord", null, null, null,
					null, null, null);
			if (c.getCount() > 0) {
				String routepattern = "false";
				if (c.moveToFirst()) {
					mlistfinder = readqlite(c, mlistfinder, routepattern);
				}
				c.close();
			} else {
				mlistfinder.add(null);
				c.close();
			}
			updatalistviewer();
			//控制滚动加载
			if (mlistfinder != null) {
				if (mlistfinder.size() == 0) {
					circle_list.setPullLoadEnable(false);
					circle_list.setPullRefreshEnable(false);
				}
			}
			//点击事件
			circleonclickitem();
		} else {
			// First online load after an offline one: mark the network as up and empty
			// communityrecord1 before fetching, so the cache read after the reply finds nothing
			// from before the drop.
			if (Constants.leavewifi_flag1 == false) {
				Constants.leavewifi_flag1 = true;
				// 编辑数据库
				Cursor ccommunity1 = communitydb1.query("communityrecord", null,
						null, null, null, null, null);
				int countpage1 = ccommunity1.getCount();
				if (countpage1 > 0) {
					communitydb1.delete("communityrecord", null, null);
				}
				ccommunity1.close();
			}
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(40000);
			http.configCurrentHttpCacheExpiry(30 * 1000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", person.getUid());
			// pagenum is not reset here: callers wanting a fresh feed set it to "1" first, and
			// pull-up sends the count from the last reply.
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil.getPropertiesURL(
					getApplicationContext(), "hinatural");
			if (NetCheck.isNetworkConnected(finader.this)) {
				http.send(HttpRequest.HttpMethod.POST, url
						+ "/User/Api/GetRecord", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception,
									String msg) {
								Toast.makeText(
										finader.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									list = HttpUtil.getRequest2List(
											responseInfo.result, "content");
									List list2 = list;
									// Same order as onRefresh: pull settings from the row count,
									// then writenonetsqlite with the page as requested.
									int lengthfg = list.size();
									// 更新和上拉
									updatdeandupload(lengthfg);
									// 写入离线缓存
									writenonetsqlite(pagenum);
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									// 查询离线数据
									Cursor c1 = communitydb1.query(
											"communityrecord", null, null,
											null, null, null, null);
									// 对离线缓存和缓存数据 进行显示
									if (jsonObject.get("MESSAGE").toString()
											.equals("SUCCESS")) {
										String routepattern = "false";
										pagenum = jsonObject.get("count")
												.toString();// 页数+1
										// Cleared only on SUCCESS, so a FAILURE reply keeps the
										// current rows. Each successful page rebuilds the whole
										// list from communityrecord1 (unless the returned count is
										// "2") plus the new rows.
										mlistfinder.clear();
										// 末页返回方法；
										if (!pagenum.equals("2")) {
											if (c1.getCount() > 0) {
												// 重新读取离线数据库，对离线数据库重新填充绑定
												if (c1.moveToFirst()) {
													mlistfinder = readqlite(c1,
															mlistfinder,
															routepattern);
												}
												c1.close();
											}
										}
										if (list != null) {
											list.clear();
										}
										list = HttpUtil.getRequest2List(
												responseInfo.result, "content");
										if (!list.isEmpty() && list.get(0).get("record_id") != null) {
											mlistfinder = writrlist(
													mlistfinder, list);
										} else if (mlistfinder.isEmpty()) {
											mlistfinder.add(null);
										}
										updatalistviewer();
									}
									// 提示没有更多了
									if (jsonObject.get("MESSAGE").toString()
											.equals("FAILURE")) {
										updatalistviewer();
									}
									c1.close();
									// 控制点击
									circleonclickitem();
									statusCode = false;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
			} else {

				Toast.makeText(finader.this,
						getResources().getString(R.string.checkupnetwork),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 写入离线缓存设置
	 */
	protected void writenonetsqlite(String pagenum2) {
		// pagenum2 is the page that was requested; only a page-1 fetch empties the first cache.
		if (pagenum2.equals("1")) {
			Cursor ccommunity = communitydb.query("communityrecord", null, null,
					null, null, null, null);
			int countpage = ccommunity.getCount();
			if (countpage > 0) {
				communitydb.delete("communityrecord", null, null);
			}
			ccommunity.close();
		}
		// leavewifi_flag, set by onResume after the app was left, empties communityrecord1 on one
		// fetch and then clears itself.
		if (Constants.leavewifi_flag == true) {
			Constants.leavewifi_flag = false;
			// 编辑数据库
			Cursor ccommunity1 = communitydb1.query("communityrecord", null,
					null, null, null, null, null);
			int countpage1 = ccommunity1.getCount();
			if (countpage1 > 0) {
				communitydb1.delete("communityrecord", null, null);
			}
			ccommunity1.close();
		}
	}

	/**
	 * 点击事件
	 */
	private void circleonclickitem() {
		// Each call installs a new listener that replaces the previous one; uid and mlistfinder
		// are read when a row is tapped.
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String uid = person.getUid();
				Viewrecorddetails(position, mlistfinder, uid);
			}
		});
	}

	protected void updatdeandupload(int lengthfg) {
		// Zero rows turn pull-to-load-more off but leave pull-to-refresh as it was; any rows turn
		// both on.
		if (lengthfg == 0) {
			circle_list.setPullLoadEnable(false);
		}
		if (lengthfg > 0) {
			circle_list.setPullLoadEnable(true);
			circle_list.setPullRefreshEnable(true);
		}
	}

	/**
	 * 更新list
	 */
	public ArrayList<Map<String, Object>> writrlist(
			ArrayList<Map<String, Object>> mlist, List<Map<String, Object>> list) {
		// Maps each server row's field names to the adapter's key_* names and appends the map to
		// mlist, tagged routepattern "true" where rows from readqlite carry "false".
		String routepattern1 = "true";
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("key_photo", list.get(i).get("photo"));
			map.put("key_photoname", list.get(i).get("photoname"));
			map.put("key_name", list.get(i).get("real_name"));
			map.put("key_time_name", list.get(i).get("rtime"));
			map.put("key_content_name", list.get(i).get("content"));
			map.put("key_file_path_name", list.get(i).get("file_path"));
			map.put("key_file_thumb_name", list.get(i).get("file_thumb"));
			map.put("key_record_id", list.get(i).get("record_id"));
			map.put("key_location_name", list.get(i).get("location"));
			// species_name and is_img are converted with toString, so every row must contain both
			// keys; a species_name reading "null" is shown as 我不知道.
			if (list.get(i).get("species_name").toString().equals("null")) {
				String spename = "我不知道";
				map.put("key_species_name", spename);
			} else {
				String spename = list.get(i).get("species_name").toString();
				map.put("key_species_name", spename);
			}
			map.put("key_species_env_name", list.get(i).get("env_name"));
			map.put("key_species_nums", list.get(i).get("nums"));
			map.put("key_species_guanzhu", list.get(i).get("guanzhu"));
			map.put("key_species_jianding", list.get(i).get("is_jianding"));
			map.put("key_species_jiandingnum",
					list.get(i).get("count_jianding"));
			map.put("key_species_recordnum", list.get(i).get("count_record"));
			map.put("key_species_code", list.get(i).get("species_code"));
			map.put("key_uid", list.get(i).get("uid"));
			map.put("key_is_img", list.get(i).get("is_img").toString());
			map.put("key_offline_routepattern", routepattern1);
			mlist.add(map);

			record_id_list.indexOf(list.get(i).get("record_id"));
			// Grows by one id per row added, duplicates included.
			record_id_list.add(list.get(i).get("record_id"));

			// Called once per row with the whole list, both helpers, both databases and the index
			// i.
			wrtiesqlitedb.wrtiesqlitedb(list, communityrecord, communityrecord1,
					communitydb, communitydb1, i, this);

		}
		return mlist;
	}

	/*
	 * 读取离线数据，列表绑定数据
	 */
	public ArrayList<Map<String, Object>> readqlite(Cursor c1,
			ArrayList<Map<String, Object>> mlist, String routepattern) {
		// Reads every row by position from 0, so the caller's moveToFirst sets no limit. Columns
		// bak2 to bak5 supply file path, thumbnail, photo and photo name, and is_upload fills
		// key_is_img.
		for (int j = 0; j < c1.getCount(); j++) {
			c1.moveToPosition(j);

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key_name",
					c1.getString(c1.getColumnIndex("real_name")));
			map.put("key_time_name", c1.getString(c1.getColumnIndex("rtime")));
			map.put("key_content_name",
					c1.getString(c1.getColumnIndex("content")));

			map.put("key_file_path_name",
					c1.getString(c1.getColumnIndex("bak2")));
			map.put("key_file_thumb_name",
					c1.getString(c1.getColumnIndex("bak3")));
			map.put("key_record_id",
					c1.getString(c1.getColumnIndex("record_id")));

			map.put("key_location_name",
					c1.getString(c1.getColumnIndex("location")));
			map.put("key_species_name",
					c1.getString(c1.getColumnIndex("species_name")));
			map.put("key_species_nums",
					c1.getString(c1.getColumnIndex("nums")));
			map.put("key_species_guanzhu",
					c1.getString(c1.getColumnIndex("guanzhu")));
			map.put("key_species_jianding",
					c1.getString(c1.getColumnIndex("jianding")));
			map.put("key_species_jiandingnum",
					c1.getString(c1.getColumnIndex("jiandingnum")));
			map.put("key_species_recordnum",
					c1.getString(c1.getColumnIndex("recordnum")));
			map.put("key_species_code",
					c1.getString(c1.getColumnIndex("species_code")));
			map.put("key_species_env_name",
					c1.getString(c1.getColumnIndex("env_name")));

			map.put("key_photo", c1.getString(c1.getColumnIndex("bak4")));
			map.put("key_photoname", c1.getString(c1.getColumnIndex("bak5")));

			map.put("key_uid", c1.getString(c1.getColumnIndex("uid")));
			map.put("key_is_img", c1.getString(c1.getColumnIndex("is_upload")));

			// Every row gets the routepattern passed in; both callers here pass "false".
			map.put("key_offline_routepattern", routepattern);

			mlist.add(map);
		}
		return mlist;
	}

	// 重写返回事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a confirmation dialog and returns false without calling super. Confirming
		// sets the leave flags and brings the home screen forward, leaving this activity in place.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(finader.this)
					.setTitle("友情提示")
					.setMessage("确定要离开吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Constants.back_flag = false;
									Constants.leave_flag = true;
									Intent i = new Intent(Intent.ACTION_MAIN);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addCategory(Intent.CATEGORY_HOME);
									finader.this.startActivity(i);
								}
							}).setNegativeButton("取消", null).create().show();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home sets the same flags directly; the receiver below also sets them when the system
			// closes dialogs for the home key.
			Constants.leave_flag = true;
			Constants.back_flag = false;
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			finader.this.startActivity(i);
			result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 更新数据
	 */
	public void updatalistviewer() {
		// 把拿到的数据加载到适配器中
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new finderShareAdapter2(finader.this, mlistfinder, person,
					false);
			circle_list.setAdapter(adapter);
		}
	}

	/**
	 * 跳转到该详情
	 * 
	 * @param position
	 */
	public void Viewrecorddetails(int position,
			ArrayList<Map<String, Object>> mlist, String uid) {
		// Position runs one ahead of the list index: tapping position 3 opens mlist index 2,
		// position 0 does nothing, and a null placeholder row is not opened.
		if (position > 0 && (mlist == null || mlist.get(position - 1) != null)) {
			Intent MyrecorditemIntent = new Intent(finader.this, Myrecorditem1.class);

			if (mlist != null) {
				// flag_item true reads as no change to onResume unless onActivityResult resets it.
				// guanzhu keeps this row's follow value for that comparison, so each opened row
				// must have key_species_guanzhu.
				Constants.flag_item = true;
				Map<String, Object> mlistitem = new HashMap<String, Object>();
				mlistitem = mlist.get(position - 1);
				guanzhu = mlistitem.get("key_species_guanzhu").toString();
				MyrecorditemIntent = fsetonclickitem.fsetonclickitem(position,
						uid, mlistitem, MyrecorditemIntent,
						"Android/data/com.liu.hinature/hinaturalCacheImage1");
			}
			// Request code 41 is the one onActivityResult handles.
			startActivityForResult(MyrecorditemIntent, 41);
		}
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data must carry wuzhongnone and wuzhongnone1, and resultCode is not checked. A follow
		// value equal to guanzhu sets flag_item true and a different one sets it false. A like
		// value other than "null" then overrides that, with "true" giving true. Example: guanzhu
		// "1" with "0" and "null" returned gives false, so the next onResume passing the back_flag
		// check reloads page 1.
		switch (requestCode) {
		case 41:
			// 关注
			String str;
			str = data.getExtras().get("wuzhongnone").toString();
			if (!str.equals("null")) {
				if (guanzhu.equals(str)) {
					Constants.flag_item = true;
				} else {
					Constants.flag_item = false;
				}
			}
			// 点赞
			String str1;
			str1 = data.getExtras().get("wuzhongnone1").toString();
			if (!str1.equals("null")) {
				if (str1.equals("true")) {
					Constants.flag_item = true;
				} else {
					Constants.flag_item = false;
				}
			}
			break;
		}
	}

	// 保存数据
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Logs the marker string written by onSaveInstanceState; no list state is restored from
		// the bundle.
		Log.v(TAG, savedInstanceState.getString("data"));
		super.onRestoreInstanceState(savedInstanceState);
		Log.v(TAG, "onRestoreInstanceState");
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Only a fixed marker string is saved, under the key data.
		outState.putString("data", "example");
		super.onSaveInstanceState(outState);
		Log.v(TAG, "onSaveInstanceState");
	}

	// 监听Home键
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		// Extra name and value in ACTION_CLOSE_SYSTEM_DIALOGS broadcasts that mark a home-key
		// press.
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					// Same flags as a confirmed back dialog: the resume after returning skips
					// reloading, and the resume after that reloads page 1.
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						Constants.leave_flag = true;
						Constants.back_flag = false;
					}
				}
			}
		}
	};

}
