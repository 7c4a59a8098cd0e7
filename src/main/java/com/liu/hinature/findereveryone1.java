/*
 * Shows one user's species records as a pull-to-refresh list, under a header with that user's
 * avatar, name and two counts taken from the launching intent. Records come page by page from the
 * GetRecordByUserId endpoint. initData loads the first page, onRefresh reloads from page 1, and
 * onLoadMore and onLoad append the next page; each maps server rows into mlist through
 * writrlistsqlite and redraws through the inner adapter. The server's "count" value is kept in
 * pagenum and sent with the next request. One-row SQLite flag tables and local cache tables are
 * shared with onResume, which reads the flags to decide whether to reload from page 1. Rows let
 * the user toggle follow state and request identification, and tapping a row opens its detail
 * screen for a result that can suppress the next reload.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.dbhelper.util.Numrecord;
import com.liu.dbhelper.util.communityrecord;
import com.liu.dbhelper.util.personname;
import com.liu.dbhelper.util.updownrecord;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.Headportrait;
import com.liu.hinature.core.Judgeerrorcode;
import com.liu.hinature.core.delete;
import com.liu.hinature.core.setonclickitem;
import com.liu.imageload.util.ImageLoader;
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
 * Implements both list libraries' callbacks: XListView drives onRefresh and onLoadMore, and
 * PaginationListView drives onLoad; all of them end in a GetRecordByUserId request.
 */
public class findereveryone1 extends Activity implements XListView.IXListViewListener, View.OnClickListener, PaginationListView.OnLoadListener {

	/**
	 * 记录Map数据
	 */
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	/**
	 * 查询记录Adapter
	 */
	private communityeveyoneAdapter adapter;
	/**
	 * 消息记录list
	 */
	private XListView circle_list;
	public CursorWindow window = new CursorWindow(false);
	/**
	 * 头部人头像
	 */
	private ImageView avator;
	/**
	 * 名字
	 */
	private TextView name_tv;
	/**
	 * 鉴定数
	 */
	private TextView jianding_num;
	/**
	 * 记录数
	 */
	private TextView record_num;
	private RelativeLayout pub_layout;
	private RelativeLayout pub_layout_01;
	private TextView mime_circle_pub;
	private TextView detail_back;
	/**
	 * Rows parsed from the "content" array of the most recent response; writrlistsqlite reads it
	 * when filling mlist.
	 */
	private List<Map<String, Object>> list = null;
	private int adapterCount = 0;
	/**
	 * Cleared at the start of every refresh and reload in this class.
	 */
	private List record_id_list = new ArrayList<String>();
	/**
	 * Person from the PERSON_INFO extra. Methods here dereference it without a null check, so the
	 * launching intent must supply it.
	 */
	private Person person1;
	/**
	 * Base server address, reread from the "hinatural" property before each request and handed to
	 * each new adapter.
	 */
	String URL = "";
	String guanzhu = "";//进入详情时记录的关注状态
	String pername = "";//名字
	String jdnum = "";//鉴定数量
	String recnum = "";//记录数量
	/**
	 * Set by onActivityResult; when true, the next onResume only clears it and skips its refresh
	 * work.
	 */
	boolean flag_item = false;
	///////////////数据库标识///////
	communityrecord everyrecorder;//记录全局
	/**
	 * Handle on the "everyrecorder" database. Its communityrecord table is emptied on refresh, on
	 * reloads while online, and by deleteSQLite.
	 */
	SQLiteDatabase everydb;//记录全局
	/**
	 * Helper for a one-row table whose "flag" column is "true" after a follow toggle; onResume
	 * reads that value and reloads when it is "true".
	 */
	Itemflagrecord itemflagrecord1;//记录变更标识
	SQLiteDatabase itemflagdb1;
	Itemflagrecord itemflagrecord2;
	communityrecord offlinerecord;//离线记录
	/**
	 * Handle on the "pagerecord" database; its communityrecord table is emptied whenever paging
	 * restarts at page 1.
	 */
	SQLiteDatabase pagedb;
	/**
	 * Page cursor sent as the "count" parameter. It starts as "1" and is replaced by the server's
	 * "count" value after each successful response.
	 */
	String pagenum;//页数
	communityrecord pagerecord;//页数存储
	SQLiteDatabase db1;
	/**
	 * Holds one row with the number of rows found in the offline_record database when initData
	 * ran.
	 */
	Numrecord numrecord;//离线记录数
	SQLiteDatabase numdb;
	BitmapUtils bitmapUtils;//头像
	private PaginationListView paginationLv;//分页列表
	/////////////////////////标识//////////
	String personuid = "";//用户uid
	
	/**
	 * Stays the literal "null" in this class, so Headportraitwetherempty falls back to the
	 * person's avatar URL.
	 */
	String phoroute = "null";//头像路径
	
	/**
	 * Set true by onRestart and back to false by onResume.
	 */
	boolean pageflag = false;
	boolean pageflag1 = false;
	boolean haedflag = false;
	
	/**
	 * 离线请求标识
	 */
	boolean offflag = false;//离线上传标识
	boolean off1flag = false;//离线上传标识1
	
	/**
	 * Set true on every full pass of onResume.
	 */
	boolean startflag = false;//是否已执行过onResume()
	boolean srartflagg = false;
	boolean backflag = false;
	boolean backflag1 = false;
	
	/**
	 * Marks that the current onResume has already started a reload, so later branches in the same
	 * pass do not start a second one.
	 */
	boolean flag_load = false;//加载更多标识
	
	/**
	 * Starts as "0"; the first full onResume or the first successful initial load sets it to "2",
	 * which later resumes test.
	 */
	String backvalue = "0";
	
	Boolean flagcall = false;
	String sinaname = null;
	String email = null;
	String id = null;
	/**
	 * Result of Judgeerrorcode for the last response; response handling goes on only while it is
	 * false.
	 */
	Boolean statusCode = false;//网络请求错误标识
	
	/**
	 * Builds the screen. initData starts the first-page request, then the list, its header and the
	 * two publish views and the back view are wired to this activity as click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findeveryone);
		
		// Static flag in Constants that updataanduplaoad later flips according to whether the last
		// page had rows.
		Constants.xlist_flag = true;
		// Paging always starts from page 1 when the activity is created.
		pagenum = "1";//请求页数指标
		// Reads the server base address from the "hinatural" property; the requests read it again
		// before each send.
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		URL = url;
		/**
		 * 初始化准备
		 */
		initData();
		// initData above must run before getheadView, which queries personnamedb opened there. The
		// list view is found and configured whether or not the network is available at creation.
            circle_list = (XListView) findViewById(R.id.circle_list);
            circle_list.addHeaderView(getheadView());
            circle_list.setPullLoadEnable(true);
            circle_list.setXListViewListener(this);
            circle_list.setRefreshTime(new Date().toLocaleString());
		/**
		 * 发表新动态
		 */
		pub_layout = (RelativeLayout)findViewById(R.id.blay);
		// The layout and the text inside it share one onClick case, so tapping either opens the
		// publish screen.
		pub_layout.setOnClickListener(this);
		mime_circle_pub = (TextView)findViewById(R.id.mime_circle_pub);
		mime_circle_pub.setOnClickListener(this);
		/**
		 * 返回键
		 */
		detail_back = (TextView)findViewById(R.id.mimedetail_back);
		detail_back.setOnClickListener(this);
	}

	/**
	 * listview头部数据
	 * @return view
	 */
	private View getheadView(){
		// Inflates the list header and fills the counts from the intent extras. The avatar is
		// drawn by Headportrait from the cached login row, and the BitmapUtils it returns replaces
		// the one created here.
		bitmapUtils = new BitmapUtils(this);
		View view = LayoutInflater.from(this).inflate(R.layout.circle_head_layout1, null);
		name_tv = (TextView)view.findViewById(R.id.name);
		jianding_num = (TextView)view.findViewById(R.id.jiand_num);
		record_num = (TextView)view.findViewById(R.id.rec_num);
		avator = (ImageView)view.findViewById(R.id.img_head);
		jianding_num.setText(jdnum);
		record_num.setText(recnum);
		
		// Headportrait must finish reading the cursor before returning, because the cursor is
		// closed right after the call.
		Cursor cname = personnamedb.query("personname", null, null, null, null, null, null);//执行数据库的查询操作
		bitmapUtils = Headportrait.Headportrait(cname,person1,bitmapUtils,phoroute,avator);
		cname.close();
		return view;
	}
	
	
	userInfo userinfo;//登陆记录存储
	personname personname;//工具类
	SQLiteDatabase personnamedb;
	updownrecord updownrecord;//工具类
	SQLiteDatabase updowndb;

	/**
	 * Reads the intent extras and opens the local databases. It resets the flag tables to known
	 * single rows and, when online, sends the first-page request whose callback builds the
	 * adapter.
	 */
	private void initData() {
		Intent MineRecordIntent = getIntent();
		// Both person1 and personuid come from the launching intent; person1.getUid() is called
		// below, so PERSON_INFO must be present.
		person1 = (Person)MineRecordIntent.getSerializableExtra("PERSON_INFO");//上层Intent参数获取
		personuid = MineRecordIntent.getStringExtra("personuid");
		jdnum = MineRecordIntent.getStringExtra("jdnum");
		recnum = MineRecordIntent.getStringExtra("recnum");
		/**
		 * 数据库
		 */
		everyrecorder = new communityrecord(this,"everyrecorder",null,1);//全部记录数据库
		everydb = everyrecorder.getReadableDatabase();
		pagerecord = new communityrecord(this,"pagerecord",null,1);
		pagedb = pagerecord.getReadableDatabase();
		offlinerecord = new communityrecord(this,"offline_record",null,1);
		db1 = offlinerecord.getReadableDatabase();
		int countaa;
		// Counts the stored offline records; the count is saved into numrecord below.
		Cursor c1 = db1.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
		countaa = c1.getCount();
		c1.close();
		String offlinenum = String.valueOf(countaa);
		/**
		 * 用户名处理
		 */
		personname = new personname(this,"personname",null,1);
		personnamedb = personname.getReadableDatabase();
		Cursor cname = personnamedb.query("personname", null, null, null, null, null, null);//执行数据库的查询操作
		// The cached real_name is used only when the first cached login row has the same uid as
		// person1; otherwise the passed person's name is shown.
		if(cname.getCount()>0){//存在登陆信息
			if (cname.moveToFirst()) {
				cname.moveToPosition(0);
				String nameuid1 = cname.getString(cname.getColumnIndex("uid"));
				if (person1.getUid().equals(nameuid1)) {
					pername = cname.getString(cname.getColumnIndex("real_name"));//缓存中获得登陆用户名
				}else{
					pername = person1.getRealName();//使用传入用户的名字
				}
			}else{
				pername = person1.getRealName();//使用传入用户的名字
			}
		}else{
			pername = person1.getRealName();//使用传入用户的名字
		}
		cname.close();
		
		// Insert-then-trim leaves exactly one "false" row. An empty table gets one row from the
		// insert. A table that held one "true" row has two rows after the insert, so all rows are
		// deleted and a single "false" row is written back.
		updownrecord = new updownrecord(this,"updownrecord",null,1);//数据库
		updowndb = updownrecord.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("updownnum", "false");
		updowndb.insert("updownrecord", "_id", values);
		Cursor chead = updowndb.query("updownrecord", null, null, null, null, null, null);//执行数据库的查询操作
		if (chead.getCount() > 1) {
			updowndb.delete("updownrecord", null, null);
			ContentValues headvalues1 = new ContentValues();
			headvalues1.put("updownnum", "false");
			updowndb.insert("updownrecord", "_id", headvalues1);
		}
		chead.close();
		
		/**************离线记录数***************/
		numrecord = new Numrecord(this,"numrecord",null,1);
		numdb = numrecord.getReadableDatabase();
		ContentValues numvalues = new ContentValues();
		numvalues.put("num", offlinenum);
		numdb.insert("numrecord", "_id", numvalues);
		Cursor cnum= numdb.query("numrecord", null, null, null, null, null, null);//执行数据库的查询操作
		if(cnum.getCount() > 1){
			numdb.delete("numrecord", null, null);
			ContentValues numvalues1 = new ContentValues();
			numvalues1.put("num", offlinenum);
			numdb.insert("numrecord", "_id", numvalues1);
		}
		cnum.close();
		/***************记录变更标识初始化处理********************/
		itemflagrecord1 = new Itemflagrecord(this,"itemflagrecord1",null,1);
		itemflagdb1 = itemflagrecord1.getReadableDatabase();
		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);//执行数据库的查询操作
		if(itemflaghead1.getCount()>0){
			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");
			itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
		}
		itemflaghead1.close();
		// Offline, only a toast is shown and no request is sent; onResume then puts the single
		// null placeholder row in the list.
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用，请连接网络", Toast.LENGTH_LONG).show();
		} else {
			// Connect and socket timeouts are 30 seconds; HttpUtils caches responses for 20
			// seconds here, against 30 seconds in the other requests.
			HttpUtils http = new HttpUtils(30 * 1000);
			http.configTimeout(30 * 1000);
			http.configSoTimeout(30 * 1000);
			http.configCurrentHttpCacheExpiry(20 * 1000);
			RequestParams params = new RequestParams();
			// userId carries the intent's personuid extra and uid carries the uid of the person
			// whose records are listed; count is the page cursor.
			params.addQueryStringParameter("userId", personuid);
			params.addQueryStringParameter("uid", person1.getUid());
			params.addQueryStringParameter("count", pagenum);//页数
			String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			URL = url;
			if (NetCheck.isNetworkConnected(this)) {
				// The request is asynchronous. Its callback uses circle_list and the header text
				// views, which onCreate assigns only after initData returns.
				http.send(HttpRequest.HttpMethod.POST, url + "" + "/User/Api/GetRecordByUserId/",params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(findereveryone1.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
								// Judgeerrorcode gets the HTTP status; the body is parsed only
								// when it returns false and the status is 200.
								statusCode = Judgeerrorcode.Judgeerrorcode(findereveryone1.this,arg0.statusCode);//判断网络请求错误码
								if(statusCode == false){//如果没有网络请求异常
									if (arg0.statusCode == 200) {
										String phtonyote;
										phtonyote = "null";
										phtonyote = Headportraitwetherempty(phoroute, phtonyote);//头像路径处理
								        backflag1 = true;
										// Marks that a page has loaded, so the next onResume
										// reloads from page 1.
										backvalue = "2";
										list = HttpUtil.getRequest2List(arg0.result, "content");// json解析 
										int lengthfg = list.size();
										JSONObject jsonObject = new JSONObject(arg0.result);
										
										// An empty first page gives the placeholder adapter here;
										// the SUCCESS branch below then adds a second null to
										// mlist.
										mlist.clear();
										if(pagenum.equals("1")){//如果第一次访问没有记录
											if(lengthfg  == 0){//如果第一次加载无记录
												mlist.clear();
												mlist.add(null);
												adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
												circle_list.setAdapter(adapter);
												/**
												 * 头部数据更新
												 */
												name_tv.setText(pername);
												jianding_num.setText(jdnum);
												record_num.setText(recnum);
											}
										}
										
										/***********上拉加载更多数据处理**********/
										updataanduplaoad(lengthfg);
										
										
										// If MESSAGE or count is missing, JSONObject.get throws
										// JSONException; the catch below then skips the adapter
										// rebuild and the click listener.
										if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
											pagenum = (String) jsonObject.get("count").toString();
											if(lengthfg>0){
												// writrlistsqlite appends into mlist and returns
												// that same list object, so the reassignment keeps
												// one shared list.
												mlist = (ArrayList<Map<String, Object>>)writrlistsqlite(mlist,list,phtonyote);
											}else{
												mlist.add(null);
											}
										}
										// Each successful first load binds a new adapter, which
										// also resets that adapter's identify-panel flags.
										adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
										circle_list.setAdapter(adapter);
										/**
										 * 头部数据更新
										 */
										name_tv.setText(pername);
										jianding_num.setText(jdnum);
										record_num.setText(recnum);
										
										// Row taps are wired only after a successful load.
										circleonclickitem();//item 点击事件响应
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
				});	
			}
			
		}
	}

	/***********************上拉加载更多数据处理*****************************/
	protected void updataanduplaoad(int lengthfg) {
		if(lengthfg > 0){
     		circle_list.setPullLoadEnable(true);//true可以加载，false不可以加载
			Constants.xlist_flag = true;
     	}
     	if(lengthfg == 0){
     		Constants.xlist_flag = false;
     		circle_list.setPullLoadEnable(false);//true可以加载，false不可以加载
     	}
	}
	/************************************************************************/
	
	private String Headportraitwetherempty(String phoroute, String phtonyote) {//个人头像路径获取处理
		String phtonyote1 = null;
		if(!phoroute.equals("null")){
			phtonyote1 = phoroute;
		}else{
			phtonyote1 = person1.getAvatorUrl();
		}
		
		return phtonyote1;
	}

	/**
	 * Maps each server row into the keys getView reads and appends it to the given mlist. The
	 * second species-name check turns the text "null" into fixed placeholder text. Callers call it
	 * only when the page has at least one row.
	 */
	protected ArrayList<Map<String, Object>> writrlistsqlite(
			ArrayList<Map<String, Object>> mlist, List<Map<String, Object>> list,String phtonyote) {
		String offlinestring1 = "";
		String routepattern1 = "true";
		// Only the first row's record_id is checked; if it is null, no row of the page is added.
		if((list.get(0).get("record_id"))!= null){
			for (int i = 0; i < list.size(); i++) {
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("key_name", list.get(i).get("real_name"));
				map.put("key_time_name", list.get(i).get("rtime"));
				map.put("key_content_name", list.get(i).get("content"));
				map.put("key_file_path_name", list.get(i).get("file_path"));
				map.put("key_file_thumb_name", list.get(i).get("file_thumb"));//图片缩略图
				map.put("key_record_id", list.get(i).get("record_id"));
				map.put("key_location_name", list.get(i).get("location"));
				// toString() is called on species_name, so every row must carry that key.
				if(list.get(i).get("species_name").toString().equals("null")){
					String spename = "我不知道";
					map.put("key_species_name", spename);
				}else{
					String spename = list.get(i).get("species_name").toString();
    				map.put("key_species_name", spename);
    		    }
				map.put("key_species_nums", list.get(i).get("nums"));
				map.put("key_species_env", list.get(i).get("env"));
				map.put("key_species_guanzhu", list.get(i).get("guanzhu"));//关注
				map.put("key_species_jianding", list.get(i).get("is_jianding"));//鉴定
				map.put("key_species_jiandingnum", list.get(i).get("count_jianding"));//鉴定数
				map.put("key_species_recordnum", list.get(i).get("count_record"));//记录数
				map.put("key_species_code", list.get(i).get("species_code"));
				map.put("key_species_env_name", list.get(i).get("env_name"));//环境
				map.put("key_uid",list.get(i).get("uid"));
				map.put("key_species_phtoroute", list.get(i).get("species_img"));
				map.put("key_species_phtoroutename", list.get(i).get("spe_photoname"));
				// Every server row gets an empty offline marker and routepattern "true". With
				// "true", getView loads the species image from the server base URL plus "/" plus
				// species_img.
				map.put ("key_offline_record", offlinestring1);
				map.put ("key_offline_routepattern", routepattern1);
				mlist.add(map);
			}
		}
		return mlist;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			deletecache();//删除缓存
			finish();
			break;
		case R.id.mime_circle_pub:
		case R.id.blay:
			// pubsort true and fromMimePageActivity "false" go in the bundle as a boolean and a
			// string.
			Intent intent3 = new Intent(findereveryone1.this, PublishedActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("pubsort", true);
			bundle3.putString("userId", person1.getUid());
			bundle3.putString("realName", person1.getRealName());
			bundle3.putString("fromMimePageActivity", String.valueOf(false));
			intent3.putExtras(bundle3);
			startActivity(intent3);
			
			/**
			 * 发表新动态
			 */
			if (pub_layout_01 != null) {
				pub_layout_01.setVisibility(View.GONE);//隐藏
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 自定义adapter
	 *  
	 */

	public class communityeveyoneAdapter extends BaseAdapter {
		
		/**
		 * Renders mlist rows and handles the per-row follow and identify buttons. Every
		 * construction in this class passes online=true and onlineis=false.
		 */
		private Context mContext;
		private List<? extends Map<String,Object>> data;
		private LayoutInflater mInflater;
		/**
		 * The follow and identify requests are sent only while this is true; otherwise a toast
		 * asks for a network connection.
		 */
		public boolean onlines = true;
		/**
		 * Shared by all rows, not per row: each one records that an identify panel was opened by
		 * the last identify response.
		 */
		boolean flag_button = false;
		boolean flag_button1 = false;
		/**
		 * Set true when a follow or identify response arrives.
		 */
		boolean isstart_flag = false;
		/**
		 * 构造函数
		 */
		public communityeveyoneAdapter(Context context, List<Map<String,Object>> list,Person person,boolean online,boolean onlineis,String URL,String personuid){
			// Keeps the caller's list itself, not a copy, so later appends to mlist show up after
			// notifyDataSetChanged.
			this.data=list;//获取父控件传过来的list
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//初始化LayoutInflater对象
			this.mContext = context;
			onlines = online;
			url = URL;
			personuid1 = personuid;
			isstart_flag = onlineis;
			
			// Every new adapter replaces the static image loader in Constants.
			Constants.mImageLoader = new ImageLoader(context);
		}
		@Override
		public int getCount() {
			// A placeholder list holding one null counts as one row.
			return data.size();//返回listview item的总条数
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the row map.
			return position;
		}
		
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		public String url;//接口
		
		public String personuid1;//用户uid
		

		/**
		 * Inflates or reuses a row and fills it only when the first entry of data is a real
		 * record. It resets the panels, picks the button labels from the row's state and attaches
		 * fresh follow and identify listeners.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			final int position2 = position;
            		if (convertView == null) {//convertView 为滚出屏幕并且被回收的itemview
            			
            			holder = new ViewHolder();
            			// Passing parent with attachToRoot false keeps the row layout's own
            			// parameters without adding the row to the list.
            			convertView = LayoutInflater.from(mContext).inflate(R.layout.findereveryoadpter, parent,false);
            			holder.contenttime_tv = (TextView) convertView.findViewById(R.id.contenttime);
            			holder.content_tv = (TextView) convertView.findViewById(R.id.content);
            			holder.userimg_iv = (ImageView) convertView.findViewById(R.id.iv);
            			holder.LocationStr = (TextView) convertView.findViewById(R.id.locationTitle);
            			holder.species_name = (TextView) convertView.findViewById(R.id.species_name);
            			holder.species_nameX = (TextView) convertView.findViewById(R.id.speciesX);
            			holder.species_nameNum = (TextView) convertView.findViewById(R.id.speciesNum);
            			holder.mime_location = (RelativeLayout) convertView.findViewById(R.id.mime_location);
            			holder.bad_num1 = (TextView) convertView.findViewById(R.id.bad_num1);
            			holder.good_num1 = (TextView) convertView.findViewById(R.id.good_num1);
            			holder.cai_zan = (RelativeLayout) convertView.findViewById(R.id.zan_cai_pinlun);
            			holder.sheng_specialn = (TextView) convertView.findViewById(R.id.sheng_special);
            			//鉴定
            			holder.jianding = (RelativeLayout) convertView.findViewById(R.id.jianding);
            			holder.jianding1 = (RelativeLayout) convertView.findViewById(R.id.jianding1);
            			holder.jd_peoplename = (TextView) convertView.findViewById(R.id.jd_peoplename);
            			holder.jd_specialname = (TextView) convertView.findViewById(R.id.jd_specialname);
            			holder.jd_timename = (TextView) convertView.findViewById(R.id.jd_timename);
            			holder.content_n = (RelativeLayout) convertView.findViewById(R.id.content_n);
            			
            			convertView.setTag(holder);
            			convertView.setId(position);
            			
            		} else {
            			holder = (ViewHolder) convertView.getTag();
            		}
            		
            		// Only the first entry is checked. With the list [null], the single row is
            		// inflated but left blank and no listeners are attached.
            		if (data.get(0)!= null) {
            			holder.good_num1.setVisibility(View.VISIBLE);
            			holder.bad_num1.setVisibility(View.VISIBLE);
            			/* 鉴定状态
                   		 */
                   		 String numjd;
                   		 // "1" shows the identified label and "0" the identify label; any other
                   		 // value keeps the text a recycled view already has.
                   		 numjd = data.get(position).get("key_species_jianding").toString();
                   		 if(numjd.equals("1")){
                   			holder.good_num1.setText("已鉴定");
                   		 }
                   		 if(numjd.equals("0")){
                   			holder.good_num1.setText("鉴  定");
                   		 }
         			    
            			// Takes the first 10 characters of rtime, so rtime must be at least 10
            			// characters long.
            			holder.contenttime_tv.setText(data.get(position).get("key_time_name").toString().substring(0, 10).trim());
                   		if(data.get(position).get("key_location_name").toString()!= null) {
                   			holder.mime_location.setVisibility(View.VISIBLE);
                   		}
                   		/**
                   		 * 地点显示
                   		 */
                   		holder.content_n.setVisibility(View.GONE);
                   		holder.jianding.setVisibility(View.GONE);
            			holder.jianding1.setVisibility(View.GONE);
                   		holder.LocationStr.setText(data.get(position).get("key_location_name").toString());
                   		/**
	       			     * 内容
	       			     */
	       			    if(data.get(position).get("key_species_name").toString().equals("null")||data.get(position).get("key_species_name").toString().equals("")){
	       					String spename = "我不知道";
	       					holder.species_name.setText(spename);
	       			    }else{
	       			    	String spename = data.get(position).get("key_species_name").toString();
	       			    	 holder.species_name.setText(spename);
	       			    }
                   		
    		    		 holder.species_nameX.setText("*");
    		    		 holder.species_nameNum.setText(data.get(position).get("key_species_nums").toString());
                   		
                   		holder.cai_zan.setVisibility(View.VISIBLE);
                   		/*
                   	     * 关注：0 加关注，1 取消关注
                   		 * */
                   		String numgz = data.get(position).get("key_species_guanzhu").toString();
            			if(numgz.equals("1")){
                        	holder.bad_num1.setText("取消关注");
                        }
            			if(numgz.equals("0")){
                        	holder.bad_num1.setText("加关注");
                        }
            			// Picks the image source. With "true", species_img "img/a.jpg" becomes the
            			// base URL plus "/img/a.jpg"; with "false", the stored path is displayed
            			// as is.
            			boolean onlines1 = data.get(position).get("key_offline_routepattern").toString().equals("true");
            			boolean onlines2 = data.get(position).get("key_offline_routepattern").toString().equals("false");
            			//物种头像
            			BitmapUtils speciesbitmapUtils = new BitmapUtils(mContext);
            			if(onlines1){
            				speciesbitmapUtils.display(holder.userimg_iv,PropertiesUtil.getPropertiesURL(mContext, "hinatural") + "/"+ data.get(position).get("key_species_phtoroute").toString());
            			}
            			if(onlines2){
            				String pho = data.get(position).get("key_species_phtoroute").toString();
            				speciesbitmapUtils.display(holder.userimg_iv, pho);
            			}
            			
            			// The holder is copied to a final variable for the listeners; rebinding
            			// replaces the listeners, so a reused view acts on its current position.
            			final ViewHolder holder1 = holder;
            			
            			/**
        			     * 鉴定
        			     */
            			holder.good_num1.setOnClickListener(new  View.OnClickListener(){
            				@Override
            				public void onClick(View v) {
            					// Sends the captured position, so the identify request uses the
            					// record this view was last bound to.
            					jiandingbutton(position2,v,holder1);
            				}
            			});
            			/**
        			     * 关注
        			     */
            			holder.bad_num1.setOnClickListener(new View.OnClickListener(){

        					@Override
        					public void onClick(View v) {
        						int vid = v.getId();//控件ID赋给vid
        						// Only taps that come from this row's follow button send a
        						// request.
        						if(vid == holder1.bad_num1.getId()){
        							final String rid_goodname = data.get(position).get("key_record_id").toString();//记录id
        							final String gzs;
        							gzs = data.get(position).get("key_species_guanzhu").toString();
        							RequestParams params = new RequestParams(); //post方法时调用，设定http request parameter
        							// Uses the activity's personuid field from the intent, not the
        							// adapter's personuid1.
        							params.addQueryStringParameter("uid", personuid);//个人id
        							params.addQueryStringParameter("type", "dt_record");//类型
        							params.addQueryStringParameter("rid", rid_goodname);//记录id
        							// Sends the current follow state; the server's "content" value
        							// in the reply is the new state.
        							params.addQueryStringParameter("guanzhu", gzs);//关注
        							HttpUtils http = new HttpUtils(30*1000);
        							http.configTimeout(30*1000);
        							http.configSoTimeout(30*1000);
   									http.configCurrentHttpCacheExpiry(30*1000);//设置缓存时间
        							if(onlines){
        								http.send(HttpRequest.HttpMethod.POST,url+"/User/Api/guanzhu/",params,new RequestCallBack<String>() {

        									@Override
        									public void onFailure(HttpException arg0, String arg1) {
        										Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
        									}

        									@Override
        									public void onSuccess(ResponseInfo<String> arg0) {
        										try {
        											JSONObject jsonObject = new JSONObject(arg0.result);
        											isstart_flag = true;
        											// Reopens the flag database when it is null or
        											// closed, for example after onDestroy has closed it.
        											if (itemflagdb1 == null || !itemflagdb1.isOpen()) {
        												itemflagrecord1 = new Itemflagrecord(findereveryone1.this,"itemflagrecord1",null,1);//记录变更标识
        												itemflagdb1 = itemflagrecord1.getReadableDatabase();
        											}
        											// Rewrites the flag table as one "true" row, but
        											// only when it already has a row; an empty table
        											// stays empty. onResume reads this row and reloads
        											// from page 1.
        											Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);//执行数据库的查询操作
        											if(itemflaghead1.getCount()>0){
        												itemflagdb1.delete("itemflagrecord", null, null);
        												ContentValues headvalues11 = new ContentValues();
        												headvalues11.put("flag", "true");
        												itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
        											}
        											itemflaghead1.close();
        											// Sets the static finder_flag in Constants to true
        											// after every successful follow response.
        											Constants.finder_flag = true;
        											final String yesorno = jsonObject.get("content").toString();
        											// Stores the new state in the row map, so later
        											// binds and the next toggle use it. For example,
        											// sending "0" and getting "1" stores "1" and
        											// switches the label to unfollow.
        											data.get(position).put("key_species_guanzhu", yesorno);//同步
        											if(yesorno.equals("1")){
        					                        	holder1.bad_num1.setText("取消关注");
        					                        }
        				        					if(yesorno.equals("0")){
        					                        	holder1.bad_num1.setText("加关注");
        					                        }
        										} catch (JSONException e) {
        											e.printStackTrace();
        										}
        										Log.i("saveRecord", arg0.result);//获取信息
        									}

        								});
        							}else{
        								Toast.makeText(mContext, mContext.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
        							}
        						}
        					}

        				});
            		
            		} 
		       		    
    			return convertView;
		}
		
		/**
		 * 鉴定
		 */
		protected void jiandingbutton(final int position3, View v, final ViewHolder holder) {
			// Handles a tap on a row's identify button. If either shared panel flag is set, the
			// tap only hides that panel on the tapped row and clears the flag. Otherwise it sends
			// the identify request and acts on the returned is_jianding value.
			int vid = v.getId();//点击控件的id赋值给int型
			final ViewHolder holder1 = holder;
			if(vid == holder1.good_num1.getId()){//鉴定按钮
				if(flag_button){
					holder1.jianding.setVisibility(View.GONE);
					flag_button = false;
				}else if(flag_button1){
					holder1.jianding1.setVisibility(View.GONE);
					flag_button1 = false;
				}else{
					final String rid_goodname = data.get(position3).get("key_record_id").toString();//记录id
					final String rid_goodname1 = rid_goodname;
					// The record's current species_code is kept for the detail screen started in
					// the "1" case.
					final String special_oldid = data.get(position3).get("key_species_code").toString();//提交鉴定老品种id
					RequestParams params = new RequestParams(); //post方法时调用，设定http request parameter
					params.addQueryStringParameter("uid", personuid);//个人id
					params.addQueryStringParameter("rid", rid_goodname);//记录id
					HttpUtils http = new HttpUtils(30*1000);
					http.configTimeout(30*1000);
					http.configSoTimeout(30*1000);
							http.configCurrentHttpCacheExpiry(30*1000);//设置缓存时间
					if(onlines){
						http.send(HttpRequest.HttpMethod.POST,url+"/User/Api/Jianding/",params,new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									new JSONObject(arg0.result);//校验返回是否为合法JSON
									isstart_flag = true;
									
									// Reads the first element of the content list, so the response
									// must hold at least one element.
									List<Map<String, Object>> listnh = HttpUtil.getRequest2List(arg0.result, "content");
									
									String isornojd = listnh.get(0).get("is_jianding").toString();//鉴定状态
									// "2" fills and shows the panel with the identified species
									// name, user name and time; "0" shows the other panel; "1"
									// opens the species screen.
									if(isornojd.equals("2")){
										String spename = listnh.get(0).get("jianding_speciesname").toString();//鉴定种名
										String pelname = listnh.get(0).get("realname").toString();//用户名
										String timname = listnh.get(0).get("ctime").toString();//时间
										holder1.jd_specialname.setText(spename);
										holder1.jd_peoplename.setText(pelname);
										holder1.jd_timename.setText(timname);
										holder1.jianding.setVisibility(View.VISIBLE);
										flag_button = true;
									
									}
									
									if(isornojd.equals("0")){
										holder1.jianding1.setVisibility(View.VISIBLE);
										flag_button1 = true;
										
									}
									
									if(isornojd.equals("1")){
										// Starts myrecordspecial with request code 41, the code
										// onActivityResult handles, passing personuid1, the record
										// id and the old species code.
										Intent wuzhongIntent = new Intent(mContext, myrecordspecial.class);
										wuzhongIntent.putExtra("uid", personuid1);
										wuzhongIntent.putExtra("rid", rid_goodname1);
										wuzhongIntent.putExtra("special_oldid",special_oldid);
										((Activity) mContext).startActivityForResult(wuzhongIntent,41);
									}
									
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Log.i("saveRecord", arg0.result);//获取信息
							}

						});
					}else{
						Toast.makeText(mContext, "网络不可用，请连接网络", Toast.LENGTH_LONG).show();
					}
				}
				
			}
				
			}
		
		/**
    	 * 共用部件
    	 */
        public class ViewHolder {
        	/**
        	 * Holds the views looked up once per inflated row; fields that getView does not look
        	 * up stay null.
        	 */
        	public TextView contenttime_tv ;
        	public TextView content_tv ;
        	public TextView species_name;//species_name名称
        	public TextView species_nameX;
        	public TextView species_nameNum;
        	public TextView LocationStr;
        	public TextView bad_num1;
        	public TextView good_num1;
        	public ImageView userimg_iv;
        	public RelativeLayout mime_location;
        	public RelativeLayout cai_zan;
        	
        	public TextView good_num3;
        	public ImageView good_img1;
        	public TextView bad_num3;
    		public ImageView bad_img1;
    		public RelativeLayout comgoodhandle;
    		public ImageView comgood_iv;
    		public TextView good_tv;
    		public TextView good_num5;
    		public ImageView good_img;
    		public TextView sharecontent_tv,env_name,sheng_special,sheng_specialx,sheng_specialn;
    		public TextView isoffline;
    		public ImageView comment_img;
    		public TextView comment_tv;
    		public TextView circlename_tv;
    		public LinearLayout comment_ll;
    		public EditText content_value;
    		public LinearLayout contentimg_ll;
    		public TextView fromcircle_tv;
    		public TextView goodname_tv;
    		public ImageView shareimg_iv;
    		public TextView username_tv;
    		/*******鉴定**********/
    		public Button button_jianding;
    		public RelativeLayout jianding,jianding1,content_n;
    		public TextView jd_specialname,jd_peoplename,jd_timename;
        }
		
		/**
		 * Pairs an image id with its URL, both set once by the constructor.
		 */
		class ImageData {

            public long imageID;
            public String imageURL;
            public ImageData(long imageID, String imageURL){
                this.imageID = imageID;
                this.imageURL = imageURL;
            }
        }

		}
	
	 /**
	  * Pull-down refresh. When online it empties the all-records table and both image cache
	  * folders and requests page 1. mlist is cleared in place and refilled when the reply arrives;
	  * the page cache table and pagenum are reset right after sending.
	  */
	 @Override
	public void onRefresh() {// 下拉刷新
		 record_id_list.clear();
		 if (NetCheck.isNetworkConnected(this)) {
			/**
			 * 数据库清理
			 */
			everydb.delete("communityrecord", null, null);
		 	/**
			 * 缓存清理
			 */
		 	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Each folder is created when missing, so delete.delete always gets an existing
				// directory; one block handles each of the two cache folders.
				File fExternalStorageDirectory = Environment.getExternalStorageDirectory(); // 获取根目录
				File autonaviDir = new File(fExternalStorageDirectory, "hinaturalCacheImage");// 缓存文件夹路径
				if (!autonaviDir.exists()) {
					autonaviDir.mkdir();
				}
				delete.delete(autonaviDir);
			}
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File fExternalStorageDirectory = Environment.getExternalStorageDirectory(); // 获取根目录
				File autonaviDir = new File(fExternalStorageDirectory, "hinaturalCacheImagename");// 缓存文件夹路径
				if (!autonaviDir.exists()) {
					autonaviDir.mkdir();
				}
				delete.delete(autonaviDir);
			}
			HttpUtils http = new HttpUtils(30 * 1000);
			http.configTimeout(30 * 1000);
			http.configSoTimeout(30 * 1000);
			http.configCurrentHttpCacheExpiry(30 * 1000);
			RequestParams params = new RequestParams();
			// Restarts paging from the first page.
			pagenum = "1";
			
			params.addQueryStringParameter("userId", personuid);
			params.addQueryStringParameter("uid", person1.getUid());
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			URL = url;
			int lengthnum = 0;
			// Stores the adapter's row count before the request in adapterCount.
			if (adapter != null) {
				lengthnum =  adapter.getCount();
				adapterCount = lengthnum;
			}
			
			if (NetCheck.isNetworkConnected(this)) {
				http.send(HttpRequest.HttpMethod.POST, url + "" + "/User/Api/GetRecordByUserId/",params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(findereveryone1.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							statusCode = Judgeerrorcode.Judgeerrorcode(findereveryone1.this,arg0.statusCode);//判断网络请求错误码
							if(statusCode == false){//如果没有网络请求异常
								if (arg0.statusCode == 200) {
									String phtonyote;
									/**
									 * 个人头像
									 */
									phtonyote = "null";
									phtonyote = Headportraitwetherempty(phoroute, phtonyote);//头像路径处理
									JSONObject jsonObject = new JSONObject(arg0.result);
								    list = HttpUtil.getRequest2List(arg0.result, "content");
									int lengthfg = list.size();
									// An empty first page builds a placeholder adapter here; the
									// SUCCESS branch below clears mlist again and adds one null,
									// so the list ends as [null].
									if(pagenum.equals("1")){
										if(lengthfg == 0){//第一次请求无数据
											mlist.clear();
											mlist.add(null);
											adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
											circle_list.setAdapter(adapter);
											/**
											 * 头部数据更新
											 */
											name_tv.setText(pername);
											jianding_num.setText(jdnum);
											record_num.setText(recnum);
										}
										
									}
									
									/***********上拉加载更多数据处理**********/
									updataanduplaoad(lengthfg);
									
									
									// mlist is the one list object every adapter here was built
									// on, so clearing and refilling it in place only needs
									// notifyDataSetChanged.
									if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
										pagenum = (String) jsonObject.get("count").toString();
										if(list!= null)
											list.clear();
										mlist.clear();
										if(lengthfg>0){
											list = HttpUtil.getRequest2List(arg0.result, "content");
											mlist = (ArrayList<Map<String, Object>>)writrlistsqlite(mlist,list,phtonyote);
										}else{
											mlist.add(null);
										}
										if(adapter!= null){
											adapter.notifyDataSetChanged();
										}else{
											adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
											circle_list.setAdapter(adapter);
											
										} 
										/**
										 * 头部数据更新
										 */
										name_tv.setText(pername);
										jianding_num.setText(jdnum);
										record_num.setText(recnum);
									}
									// Runs whether or not MESSAGE was SUCCESS, so an existing
									// adapter is always notified after a 200 reply.
									if(adapter!= null){
										adapter.notifyDataSetChanged();
									}else{
										adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
										circle_list.setAdapter(adapter);
									}
									/**
									 * 头部数据更新
									 */
									name_tv.setText(pername);
									jianding_num.setText(jdnum);
									record_num.setText(recnum);
									
									// The click listener is set again after each successful
									// refresh.
									circleonclickitem();
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
				});	
			}
		 }
	 
	 /********************清空数据*********************/
		Cursor cpage = pagedb.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
		int countpage = cpage.getCount();
		if (countpage > 0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();
		pagenum = "1";
		
		// Offline, the only effect is this toast plus the page-table reset above.
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 消息详情
	 */
	protected void circleonclickitem() {
		// Row taps are wired only when online; the tapped position is handed to Viewrecorddetails,
		// which subtracts the header offset.
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用，请连接网络", Toast.LENGTH_LONG).show();
		} else {
			circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String uid = person1.getUid();
					Viewrecorddetails(position,mlist,uid);//进入详情页
				}
			});
		}
	}
	
	@Override
	public void onLoadMore() { // 上拉加载更多
		// Pull-up load is handed to initLoadData, which appends the page named by pagenum.
		Log.i("onLoadMore", "onLoadMore");
		initLoadData();
		}
	
	
	@Override
	public void onResume() {
		// Runs its steps in a set order. First the header and placeholder are refreshed. Then the
		// update flag is checked, then backvalue, then the item-change flag, each of which can
		// reload from page 1. flag_load stops a second reload in the same pass.
		super.onResume();
		// A detail screen that reported no change sets flag_item, so this resume skips even the
		// header redraw.
		if(flag_item){
			flag_item = false;
		}else{
			/**
			 * 显示头像
			 */
			Cursor cname = personnamedb.query("personname", null, null, null, null, null, null);//执行数据库的查询操作
			bitmapUtils =Headportrait.Headportrait(cname,person1,bitmapUtils,phoroute,avator);
			cname.close();
			// With no rows yet, the list shows the blank placeholder row and pull-up loading is
			// off until a load turns it back on.
			if(mlist.isEmpty()){
				mlist.clear();
				mlist.add(null);
				adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
				circle_list.setAdapter(adapter);
				name_tv.setText(pername);
				jianding_num.setText(jdnum);
				record_num.setText(recnum);
				circle_list.setPullLoadEnable(false);
			}
			startflag = true;
			pageflag = false;
			// The update-flag check runs only while offflag is false; offflag is reset at the end
			// of this method.
			if(!offflag){//防止离线模式上传离线数据没有执行
				/******************数据更新处理标识*******************/
				Cursor chead = updowndb.query("updownrecord", null, null, null, null, null, null);//执行数据库的查询操作
				String headyons = "";
				if (chead.moveToFirst()) {
					for (int j = 0; j < chead.getCount(); j++) {
						chead.moveToPosition(j);
						headyons = chead.getString(chead.getColumnIndex("updownnum"));
					}
				}
				chead.close();
				//重置数据更新标识
				ContentValues headvalues11 = new ContentValues();
				headvalues11.put("updownnum", "false");
				updowndb.update("updownrecord", headvalues11, null, null);
				if(headyons.equals("true")){//需要数据更新
					circle_list.setPullLoadEnable(true);
					record_id_list.clear();
					if (!NetCheck.isNetworkConnected(this)) {//当网络不可用不需要删除数据库
					} else {
						// The all-records table is emptied only when online, so cached rows remain
						// while offline.
						everydb.delete("communityrecord", null, null);
					}
					/********************清空数据*********************/
					Cursor cpage = pagedb.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
					int countpage = cpage.getCount();
					if (countpage > 0) {
						pagedb.delete("communityrecord", null, null);
					}
					cpage.close();
					mlist.clear();
					pagenum = "1";
					backflag = true;
					// Marks that a reload has started, so the backvalue branch below does not
					// start another one in this pass.
					flag_load = true;
					onLoadMore();
				}
			}
			
			// == compares references. It holds because backvalue is only ever assigned the
			// literals "0" and "2". Once backvalue is "2" (after the first resume or the first
			// successful load), every later resume not already reloading restarts from page 1
			// with an empty mlist.
			if(backvalue ==  "2" && !flag_load){
				backflag = false;
				circle_list.setPullLoadEnable(true);
				record_id_list.clear();
				if (!NetCheck.isNetworkConnected(this)) {//当网络不可用不需要删除数据库
				} else {
					everydb.delete("communityrecord", null, null);
				}
				/********************清空数据*********************/
				Cursor cpage = pagedb.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
				int countpage = cpage.getCount();
				if (countpage > 0) {
					pagedb.delete("communityrecord", null, null);
				}
				cpage.close();
				pagenum = "1";
				mlist.clear();
				flag_load = true;
				onLoadMore();
			}else{
				// The first resume that does not reload only arms backvalue, so the reload starts
				// on the next resume.
				backvalue = "2";
			}
			if (!flag_load) {//本次未触发加载时检查记录变更标识
				if (itemflagdb1 == null || !itemflagdb1.isOpen()) {
					itemflagrecord1 = new Itemflagrecord(this,"itemflagrecord1",null,1);//记录变更标识
					itemflagdb1 = itemflagrecord1.getReadableDatabase();
				}
				Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);//执行数据库的查询操作
				String isert="";
				if(itemflaghead1.moveToFirst()){
					for (int j = 0; j < itemflaghead1.getCount(); j++) {
						itemflaghead1.moveToPosition(j);
						isert = itemflaghead1.getString(itemflaghead1.getColumnIndex("flag"));
					}
				}
				// "true" comes from a follow toggle and starts another page-1 reload; flag_load is
				// set false here rather than true.
				if(isert.equals("true")){
					circle_list.setPullLoadEnable(true);
					record_id_list.clear();
					if (!NetCheck.isNetworkConnected(this)) {//当网络不可用不需要删除数据库
					} else {
						everydb.delete("communityrecord", null, null);
					}
					/********************清空数据*********************/
					Cursor cpage = pagedb.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
					int countpage = cpage.getCount();
					if (countpage > 0) {
						pagedb.delete("communityrecord", null, null);
					}
					cpage.close();
					mlist.clear();
					pagenum = "1";
					flag_load = false;
					onLoadMore();
				}
				// Whenever the table has rows, it is rewritten as one "false" row after reading,
				// so a toggle triggers only one reload.
				if(itemflaghead1.getCount()>0){
					itemflagdb1.delete("itemflagrecord", null, null);
					ContentValues headvalues11 = new ContentValues();
					headvalues11.put("flag", "false");
					itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
				}
				itemflaghead1.close();
			}
			// Both flags are cleared, so each resume decides again.
			flag_load = false;
			offflag = false;
			
			}
	}
	
	@Override
	public void onRestart() {
		// pageflag stays true only until the onResume that follows sets it back to false.
		super.onRestart();
		pageflag = true;
		Log.i("onRestart", "onRestart");
	}
	
	@Override
	public void onBackPressed() {
		// 返回桌面
		Intent i = new Intent(Intent.ACTION_MAIN);
		// Sends the user to the home screen through a HOME intent in a new task; this activity is
		// not finished.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}
	
	/**
	 * 关闭操作
	 */
	public void CloseDb(){
		// Closes the open-helper objects of the record, update, page, offline, login and item-flag
		// databases.
		if (everyrecorder != null) {
			everyrecorder.close();
		}
		if (updownrecord != null) {
			updownrecord.close();
		}
		if (pagerecord != null) {
			pagerecord.close();
		}
		if (offlinerecord != null) {
			offlinerecord.close();
		}
		if (personname != null) {
			personname.close();
		}
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Closes the database handles and their helpers, including the offline-count database
		// opened in initData.
		super.onDestroy();
		if (everydb != null) {
			everydb.close();
		}
		if (db1 != null) {
			db1.close();
		}
		if (pagedb != null) {
			pagedb.close();
		}
		if (updowndb != null) {
			updowndb.close();
		}
		if (everyrecorder != null) {
			everyrecorder.close();
		}
		if (pagerecord != null) {
			pagerecord.close();
		}
		if (updownrecord != null) {
			updownrecord.close();
		}
		if (offlinerecord != null) {
			offlinerecord.close();
		}
		if (personname != null) {
			personname.close();
		}
		if (personnamedb != null) {
			personnamedb.close();
		}
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();
		}
		if (itemflagdb1 != null) {
			itemflagdb1.close();
		}
		if (numdb != null) {
			numdb.close();
		}
		if (numrecord != null) {
			numrecord.close();
		}
	}

	private void showView() {}

	@Override
	public void onLoad() {
		// Waits 3000 ms on a Handler of the calling thread's looper, then requests the next page
		// and marks the pagination list's load as complete.
		new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                //获取更多数据...
	                initLoadData();
	                //每次成功获取更多后调用,否则会一直处于loading状态
	                paginationLv.loadComplete();
	            }
	        }, 3000);
	}
	
	
	/**
	 * 上拉加载请求处理
	 */
	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		// Requests the page named by pagenum and appends its rows to mlist without clearing it.
		// Offline it only shows a toast.
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
		} else {
			HttpUtils http = new HttpUtils(30 * 1000);
			http.configTimeout(30 * 1000);
			http.configSoTimeout(30 * 1000);
			http.configCurrentHttpCacheExpiry(30 * 1000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId", personuid);
			params.addQueryStringParameter("uid", person1.getUid());
			// Whatever count the previous reply returned is sent back here; for example, a reply
			// with count "2" makes this request send count=2.
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			URL = url;
			
			int lengthnum = 0;
			if (adapter != null) {
				lengthnum =  adapter.getCount();
				adapterCount = lengthnum;
			}
			
			if (NetCheck.isNetworkConnected(this)) {
				http.send(HttpRequest.HttpMethod.POST, url + "" + "/User/Api/GetRecordByUserId/",params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(findereveryone1.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
								statusCode = Judgeerrorcode.Judgeerrorcode(findereveryone1.this,arg0.statusCode);//判断网络请求错误码
								if(statusCode == false){//如果没有网络请求异常
									if (arg0.statusCode == 200) {
										/**
										 * 个人头像路径
										 */
                               		 	String phtonyote;
        					        	phtonyote = "null";
        					        	phtonyote = Headportraitwetherempty(phoroute, phtonyote);//头像路径处理
										
										JSONObject jsonObject = new JSONObject(arg0.result);
										list = HttpUtil.getRequest2List(arg0.result, "content");// json解析 
										int lengthfg = list.size();
										
										if(pagenum.equals("1")){//第一次访问没有记录
											if(lengthfg  == 0){//如果第一次加载无记录
												mlist.clear();
												mlist.add(null);
												adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
												circle_list.setAdapter(adapter);
												/**
												 * 头部数据更新
												 */
												name_tv.setText(pername);
												jianding_num.setText(jdnum);
												record_num.setText(recnum);
											}
										}
										
										/***********上拉加载更多数据处理**********/
										updataanduplaoad(lengthfg);
										
										
										// Pages add up: if 10 rows are shown and the next page has
										// 10, mlist holds 20 after writrlistsqlite.
										if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
											pagenum = (String) jsonObject.get("count").toString();
											if(list!= null)
												list.clear();
											// An empty page adds a null placeholder only when no
											// rows are loaded yet.
											if(lengthfg>0){
												list = HttpUtil.getRequest2List(arg0.result, "content");
												mlist = (ArrayList<Map<String, Object>>)writrlistsqlite(mlist,list,phtonyote);
											}else if(mlist.isEmpty()){
												mlist.add(null);
											}
											if(adapter!= null){
												adapter.notifyDataSetChanged();
											}else{
												adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
												circle_list.setAdapter(adapter);
												
											} 
											/**
											 * 头部数据更新
											 */
											name_tv.setText(pername);
											jianding_num.setText(jdnum);
											record_num.setText(recnum);
										}
										// Runs after every 200 reply, SUCCESS or not, so the list
										// is redrawn from mlist.
										if(adapter!= null){
											adapter.notifyDataSetChanged();
										}else{
											adapter = new communityeveyoneAdapter(findereveryone1.this,mlist,person1,true,false,URL,person1.getUid());
											circle_list.setAdapter(adapter);
										}
										
										circleonclickitem();//item 点击事件响应
									}
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
				});	
			}
			
		}
		// Logged whether or not a request was sent.
		Log.i("onRefresh", "onRefresh");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the caches and finishes the activity; the method returns false for every key
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			deletecache();//删除缓存
        	this.finish();
        }
		return false;
	}
	
	private void deletecache() {//删除缓存
		/*********************** 缓存清理 ******************************/
    	/**
    	 * 头像、物种图片
    	 */
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			// Each of the two image cache folders is created when missing and then passed to
			// delete.delete. The two local record tables are emptied afterwards.
			File fExternalStorageDirectory = Environment.getExternalStorageDirectory(); // 获取根目录
			File autonaviDir = new File(fExternalStorageDirectory,"hinaturalCacheImage");// 缓存文件夹路径
			if (!autonaviDir.exists()) {
				autonaviDir.mkdir();
			}
			delete.delete(autonaviDir);// 删除缓存目录

		}
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			File fExternalStorageDirectory = Environment.getExternalStorageDirectory(); // 获取根目录
			File autonaviDir = new File(fExternalStorageDirectory,"hinaturalCacheImagename");// 缓存文件夹路径
			if (!autonaviDir.exists()) {
				autonaviDir.mkdir();
			}
			delete.delete(autonaviDir);// 删除缓存目录

		}
    	/**
    	 * 数据库清理
    	 */
    	deleteSQLite();
	}
	
	/**
	 * 数据库清理
	 */
	protected void deleteSQLite() {
		// Empties the page cache and all-records tables; the count checks only skip the delete
		// when a table is already empty.
		Cursor cpage = pagedb.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
		int countpage = cpage.getCount();
		if (countpage > 0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();
		Cursor c = everydb.query("communityrecord", null, null, null, null, null, null);//执行数据库的查询操作
		int counta = c.getCount();
		if (counta > 0) {
			everydb.delete("communityrecord", null, null);
		}
		c.close();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 41 is handled. The two result extras decide flag_item, which makes the
		// next onResume skip its reload.
		switch (requestCode) {
		/**
		 * 点击某条记录item返回
		 */
		case 41:
			/****************鉴定*******************/
			String str = data.getExtras().get("wuzhongnone").toString();//取消关注返回键值
			if(!str.equals("null")){
				if(guanzhu.equals(str)){//判断关注状态是否未变
					flag_item = true;
				}else{
					flag_item = false;
				}
			}
			// When present, this value overrides the follow comparison above: "true" sets
			// flag_item, anything else clears it.
			String str1 = data.getExtras().get("wuzhongnone1").toString();//鉴定返回键值
			if(!str1.equals("null")){
				if(str1.equals("true")){
					flag_item = true;
				}else{
					flag_item = false;
				}
			}
			
			break;

		default:
			break;
		}
	}
    
    /**
     * 进入记录详情
     * @param indexitem 点击的列表位置
     * @param mlist 记录集合
     * @param uid 用户uid
     */
   	public void Viewrecorddetails(int indexitem,ArrayList<Map<String, Object>> mlist,String uid) {

    	// List positions below 2 are header rows, so a record at mlist index i appears at position
    	// i+2.
    	if (indexitem >= 2) {
    			Intent MyrecorditemIntent = new Intent(this, Myrecorditem.class);

    			if (mlist != null) {
    				Map<String, Object> mlistitem = mlist.get(indexitem - 2);//减去列表头部偏移
    				
    				// The null placeholder row opens nothing.
    				if (mlistitem != null && !mlistitem.isEmpty()) {

    					Bundle bundle = new Bundle();// 创建bundle对象
    					//记录关注状态
    					guanzhu = mlistitem.get("key_species_guanzhu").toString();
    					
    					// The bundle from setonclickitem, built from the row map, the uid and the
    					// cache folder name, replaces the empty one.
    					bundle = setonclickitem.setonclickitem(indexitem,uid,mlistitem,"hinaturalCacheImage");
    					MyrecorditemIntent.putExtras(bundle);
    					// Opens the detail screen for a result under request code 41, which
    					// onActivityResult uses to set flag_item.
    					startActivityForResult(MyrecorditemIntent, 41);
    				}
    			}
    	}
    }
}
