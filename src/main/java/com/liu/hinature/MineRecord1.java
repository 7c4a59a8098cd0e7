/*
 * Shows the signed-in user's own species records in a pull-to-refresh list, under a header with
 * the user's name, identification count and record count. When the network is up, records come
 * page by page from a POST to /User/Api/GetRecordByUserId/. Each returned row is added to the
 * list, written to two SQLite caches (everyrecorder and pagerecord), and has its record photos and
 * species image fetched into per-record folders on external storage. Without a network, the list
 * is rebuilt from the everyrecorder cache instead. Small one-row flag tables (updownrecord,
 * itemflagrecord1) are read in onResume to decide whether to clear the caches and reload page 1
 * through onLoadMore. The inner adapter draws each row and sends follow and identify requests for
 * it.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.FrameLayout;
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
import com.liu.hinature.core.delete;
import com.liu.hinature.core.setonclickitem;
import com.liu.imageload.util.ImageLoader;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.PaginationListView;
import com.liu.util.listview.XListView;
import com.liu.util.t.MyThread1;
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
 * Serves as the XListView refresh and load-more listener (onRefresh, onLoadMore), the click
 * listener for the header buttons, and the PaginationListView load listener (onLoad).
 */
public class MineRecord1 extends Activity implements XListView.IXListViewListener,
		View.OnClickListener, PaginationListView.OnLoadListener {
	/**
	 * Rows shown by the adapter. Each entry is either a map with key_* fields or a single null
	 * placeholder that tells the adapter there is nothing to draw. Every adapter is built on this
	 * same list object, and writrlistsqlite returns the list it was given, so clearing or
	 * appending here and then calling notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	/**
	 * Holds up to the last five rows of the pagerecord cache, often behind a leading null. The
	 * adapter reads it only for server rows while offline, to find the local species image for one
	 * of the last five list positions.
	 */
	private ArrayList<Map<String, Object>> fivemlist = new ArrayList<Map<String, Object>>();
	private TextView mime_circle_pub,detail_back;
	private RelativeLayout pub_layout, pub_layout_01;
	private TextView name_tv;
	private static final int TAKE_PICTURE = 0;
	public CursorWindow window = new CursorWindow(false);
	private TextView jianding_num;
	private TextView record_num;
	private ImageView avator;
	/**
	 * Rows parsed from the "content" field of the latest list response; element 0 also carries
	 * count_jianding and count_record for the header.
	 */
	private List<Map<String, Object>> list = null;
	private TextView mimedetail_detail;
	private int adapterCount = 0;
	private XListView circle_list;
	private communityeveyoneAdapter adapter;
	private communityeveyoneAdapter adapter1;
	private List record_id_list = new ArrayList();
	private Person person;
	private TextView mTokenText;
	private PaginationListView paginationLv;
	BitmapUtils bitmapUtils;
	/**
	 * Server base URL read from the properties entry "hinatural"; request paths such as
	 * /User/Api/GetRecordByUserId/ are appended to it.
	 */
	String URL = "";
	// 标记是否是点击过关注或是否是点击过鉴定
	String guanzhu = "";
	/**
	 * Name shown in the header. initData takes it from the personname table when that table's
	 * first uid matches the person, otherwise from Person. Offline reloads overwrite it with the
	 * first cached row's real_name.
	 */
	String pername = "";
	/**
	 * Header counts kept as strings. They start at "0" and are replaced from row 0 of a non-empty
	 * server page, or from the first cached row when offline.
	 */
	String jdnum = "0";
	String recnum = "0";
	/**
	 * Set by onActivityResult; when true, the next onResume skips all avatar and reload work once
	 * and then resets it.
	 */
	boolean flag_item = false;
	/**
	 * Same value as person.getUid(); sent as the "uid" request parameter and handed to the adapter
	 * for follow and identify requests.
	 */
	String personuid = "";
	/**
	 * Local avatar path. The literal string "null" means there is no local path, and
	 * Headportraitwetherempty then falls back to the person's avatar URL.
	 */
	String phoroute = "null";
	boolean pageflag = false;
	boolean pageflag1 = false;
	boolean haedflag = false;
	boolean offflag = false;
	boolean off1flag = false;
	// 初始化之后第一次load
	boolean startflag = false;
	boolean srartflagg = false;
	// 标记刷新
	boolean backflag = false;
	// 标记修改头像在刷新
	boolean backflag1 = false;
	// 标记刷新后标记第一次加载
	boolean flag_load = false;
	// 后退刷新
	String backvalue = "0";
	Boolean flagcall = false;
	// 第三方登陆
	String sinaname = null;
	String email = null, id = null;
	/**
	 * Page counter sent as the "count" parameter. Every page-1 reload resets it to "1", and each
	 * SUCCESS response replaces it with the response's own "count" value, so the server decides
	 * what the next load-more asks for.
	 */
	String pagenum;
	/**
	 * initData runs before any view is bound here. When offline, initData binds the list itself,
	 * so this block only binds it when online. The online request callback from initData then
	 * expects circle_list and the header views to exist by the time it runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.minerecord);
		Constants.xlist_flag = true;
		pagenum = "1";
		String url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(), "hinatural");
		this.URL = url;
		// initData also opens every database handle, so getheadView and all later list code depend
		// on it having run first.
		initData();
		if(NetCheck.isNetworkConnected(this)){	
		// xList 生产View
		circle_list = (XListView) findViewById(R.id.circle_list);
		// The header is added before any adapter is set. It is one of the leading list positions
		// that Viewrecorddetails skips when it maps a tapped position back to an mlist index.
		circle_list.addHeaderView(getheadView());
		circle_list.setPullLoadEnable(true);
		circle_list.setXListViewListener(this);
		// 刷新时间
		circle_list.setRefreshTime(new Date().toLocaleString());
		}
		// blay and mime_circle_pub open the same publish screen; the back text view clears the
		// caches and closes this screen.
		pub_layout = (RelativeLayout) findViewById(R.id.blay);
		pub_layout.setOnClickListener(this);
		mime_circle_pub = (TextView) findViewById(R.id.mime_circle_pub);
		mime_circle_pub.setOnClickListener(this);
		detail_back = (TextView) findViewById(R.id.mimedetail_back);// 后退键
		detail_back.setOnClickListener(this);
	}
	/**
	 * 生成xlist头部的view 姓名+鉴定数+记录数
	 * */
	private View getheadView() {
		// Builds the header from circle_head_layout1 and shows the current jdnum and recnum. The
		// avatar is filled by Headportrait.Headportrait from the personname rows, the Person,
		// phoroute and the ImageView; the BitmapUtils it returns replaces the field.
		bitmapUtils = new BitmapUtils(this);
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.circle_head_layout1, null);
		// 姓名+鉴定数＋记录数=====================
		name_tv = (TextView) view.findViewById(R.id.name);
		jianding_num = (TextView) view.findViewById(R.id.jiand_num);
		record_num = (TextView) view.findViewById(R.id.rec_num);
		avator = (ImageView) view.findViewById(R.id.img_head);
		// 初始化显示数据================
		jianding_num.setText(jdnum);
		record_num.setText(recnum);
		// Uses personnamedb, so this method must not run before initData has opened it. The cursor
		// is closed as soon as Headportrait returns.
		Cursor cname = personnamedb
				.query("personname", null, null, null, null, null, null);
		bitmapUtils = Headportrait.Headportrait(cname,person,
				bitmapUtils, phoroute, avator);
		cname.close();
		return view;
	}
	/**
	 * 读取用户信息，初始化数据表，读取离线数据表数量，向服务器发请求
	 * */
	private void initData() {
		// The launching Intent must carry a Person under "PERSON_INFO"; its uid is read at once,
		// so a missing extra stops the screen here.
		Intent MineRecordIntent = getIntent();
		person = (Person) MineRecordIntent.getSerializableExtra("PERSON_INFO");
		personuid = person.getUid();
		// 数据库==============================
				everyrecorder = new communityrecord(this, "everyrecorder",
						null, 1);
				everydb = everyrecorder.getReadableDatabase();
				// 数据库=======================
				pagerecord = new communityrecord(this, "pagerecord", null, 1);
				pagedb = pagerecord.getReadableDatabase();
		// 离线数据库
		offlinerecord = new communityrecord(this, "offline_record", null, 1);
		db1 = offlinerecord.getReadableDatabase();
		Cursor c1 = db1.query("communityrecord", null, null, null, null, null,
				null);
		int countaa = c1.getCount();
		c1.close();// 关闭cursor 释放资源
		String offlinenum = String.valueOf(countaa); // 离线个数
		// 初始化信息
		personname = new personname(this, "personname", null, 1);
				// 个人姓名和头像路径
				personnamedb = personname.getReadableDatabase();
				// Header name rule: only the first personname row is checked. If its uid equals
				// the person's uid, its real_name is used; an empty table or a different uid falls
				// back to person.getRealName().
				Cursor cname = personnamedb.query("personname", null, null,
						null, null, null, null);
				if (cname.getCount() > 0) {
					if (cname.moveToFirst()) {
						cname.moveToPosition(0);
						String nameuid1 = cname.getString(cname
								.getColumnIndex("uid"));
						if ((person.getUid()).equals(nameuid1)) {
							pername = cname.getString(cname
									.getColumnIndex("real_name"));
						} else {
							pername = person.getRealName();
						}
					} else {
						pername = person.getRealName();
					}
					cname.close();
				} else {
					pername = person.getRealName();
					cname.close();
				}
		// 下拉标记---------------
		updownrecord = new updownrecord(this, "updownrecord", null, 1);
		updowndb = updownrecord.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("updownnum", "false");
		updowndb.insert("updownrecord", "_id", values);
		// pop标记======================================================
		Cursor chead = updowndb.query("updownrecord", null, null, null, null,
				null, null);
		if (chead.getCount() > 1) {
			updowndb.delete("updownrecord", null, null);
			ContentValues headvalues1 = new ContentValues();
			headvalues1.put("updownnum", "false");
			updowndb.insert("updownrecord", "_id", headvalues1);
		}
		chead.close();
		// pop标记======================================================
		numrecord = new Numrecord(this, "numrecord", null, 1);
		numdb = numrecord.getReadableDatabase();
		ContentValues numvalues = new ContentValues();// 离线记录个数
		numvalues.put("num", offlinenum);
		numdb.insert("numrecord", "_id", numvalues);
		// pop标记======================================================
		Cursor cnum = numdb.query("numrecord", null, null, null, null, null,
				null);
		if (cnum.getCount() > 1) {
			numdb.delete("numrecord", null, null);
			ContentValues numvalues1 = new ContentValues();
			numvalues1.put("num", offlinenum);
			numdb.insert("numrecord", "_id", numvalues1);
		}
		cnum.close();
		// 鉴定标记---------------

				itemflagrecord1 = new Itemflagrecord(this, "itemflagrecord1", null,
						1);
				// The insert always leaves at least one row, so the count check below always
				// passes. The table is always reset to exactly one "false" row, which a successful
				// follow later turns into "true".
				itemflagdb1 = itemflagrecord1.getReadableDatabase();
				ContentValues itemflagrvalues1 = new ContentValues();
				itemflagrvalues1.put("flag", "false");
				itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
				// pop标记======================================================
				Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null,
						null, null, null, null);
				if (itemflaghead1.getCount() > 0) {
					itemflagdb1.delete("itemflagrecord", null, null);
					ContentValues headvalues11 = new ContentValues();
					headvalues11.put("flag", "false");
					itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
				}
				itemflaghead1.close();
		// Offline start: the list is bound here instead of in onCreate, and backvalue is set to
		// "2" so the first onResume already reloads from the cache.
		if(!NetCheck.isNetworkConnected(this)){
			// xList 生产View
			circle_list = (XListView) findViewById(R.id.circle_list);
			circle_list.addHeaderView(getheadView());
			circle_list.setPullLoadEnable(true);
			circle_list.setXListViewListener(this);
			// 刷新时间
			circle_list.setRefreshTime(new Date().toLocaleString());
			mlist.clear();
			String phtonyote = "null";
			phtonyote = (String) Headportraitwetherempty(
					phoroute, phtonyote);
			backflag1 = true;
			backvalue = "2";
			Cursor cs1 = db1.query("communityrecord", null, null, null, null,
					null, null);
			// Rows are read newest record_id first. Only the first row's uid is checked: if it
			// matches the person, every row is shown, otherwise none are.
			Cursor c = everydb.query("communityrecord", null, null, null, null,
					null, "record_id desc");
			if (c.moveToFirst()) {
				String nameuid1 = c.getString(c.getColumnIndex("uid"));
				if ((person.getUid()).equals(nameuid1)) {
					String offstring = "";
					String routepattern = "false";
					readsqlite(c, mlist, phtonyote, offstring, routepattern);
				}
			}
			// An empty cache gives one null placeholder. A non-empty cache whose first uid belongs
			// to someone else leaves mlist empty, and onResume then replaces it with a
			// placeholder.
			if (c.getCount() == 0) {
				mlist.add(null);
			}
			c.close();
			cs1.close();
			// The adapter is built with online=false, so its follow and identify buttons only show
			// a toast.
			adapter = new communityeveyoneAdapter(this, mlist, person, false, false,this.URL,this.personuid);
			circle_list.setAdapter(adapter);
			// 改人名&鉴定数和记录数
			name_tv.setText(pername);
			jianding_num.setText(jdnum);
			record_num.setText(recnum);
			circleonclickitem();
		}else{
		// Online start: page 1 is requested with a 30 s connect and socket timeout and a 20 s HTTP
		// cache expiry.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		RequestParams params = new RequestParams();
		// userId and uid are both the signed-in person's uid.
		params.addQueryStringParameter("userId", person.getUid());
		params.addQueryStringParameter("uid", personuid);
		params.addQueryStringParameter("count", pagenum);
		String url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(), "hinatural");
		this.URL = url;
		if(NetCheck.isNetworkConnected(this)){
		http.send(HttpRequest.HttpMethod.POST, url
				+ "/User/Api/GetRecordByUserId/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(
								MineRecord1.this,
								MineRecord1.this.getResources().getString(
										R.string.connection_error), Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The callback replaces mlist and fivemlist, caches the page, and only
						// then sets a new online adapter. The list is not touched until the
						// response arrives.
						try {
							String phtonyote = "null";
							phtonyote = (String) Headportraitwetherempty(
									phoroute, phtonyote);
							backflag1 = true;
							backvalue = "2";
							// lengthfg is the page size; updataanduplaoad then turns pull-up
							// loading on for a non-empty page and off for an empty one.
							list = HttpUtil.getRequest2List(arg0.result,
									"content");
							int lengthfg = list.size();
							JSONObject jsonObject = new JSONObject(arg0.result);
							mlist.clear();
							fivemlist.clear();
							fivemlist.add(null);
							Cursor c1 = db1.query("communityrecord", null,
									null, null, null, null, null);
							c1.close();// 关闭cursor 释放资源
							if (pagenum.equals("1")) {
							}
							updataanduplaoad(lengthfg);
							// 取线上数据
							if (jsonObject.get("MESSAGE").toString()
									.equals("SUCCESS")) {
								//删除数据库
								deleteSQLite();
								pagenum = jsonObject.get("count").toString();
								// deleteSQLite has just emptied both caches, so after
								// writrlistsqlite they hold exactly this first page. An empty page
								// shows a single placeholder instead. If MESSAGE is not "SUCCESS",
								// mlist stays empty.
								if (lengthfg > 0) {
									fivemlist.clear();
									// 线上数据写进adapter
									mlist=writrlistsqlite(mlist,list,phtonyote);
									jdnum = list.get(0).get("count_jianding")
											.toString();
									recnum = list.get(0).get("count_record")
											.toString();
									name_tv.setText(pername);
									jianding_num.setText(list.get(0)
											.get("count_jianding").toString());
									record_num.setText(list.get(0)
											.get("count_record").toString());
								} else {
									mlist.add(null);
								}
							}
							// 取前五数据从数据库
							Cursor c11 = pagedb.query("communityrecord", null,
									null, null, null, null, null);
							// fivemlist is refilled from the last five pagerecord rows. Example: a
							// first page of 8 rows leaves rows 3 to 7, in that order.
							if (c11.getCount() > 0) {
								if (c11.moveToFirst()) {
									fivemlist=readsqlitenew(c11,fivemlist);
								}
								c11.close();
							} else {
								fivemlist.add(null);
								c11.close();
							}
							// 传值
							adapter = new communityeveyoneAdapter(
									MineRecord1.this, mlist, person, true,
									false,URL,personuid);
							// An adapter with online=true, so follow and identify tap handlers
							// send their requests.
							circle_list.setAdapter(adapter);
							name_tv.setText(pername);
							jianding_num.setText(jdnum);
							record_num.setText(recnum);
							circleonclickitem();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
		}
	}
	/**
	 * Takes the last min(5, count) cursor rows, oldest first, and appends them to the given list,
	 * which it returns. For 8 rows, num is 5 and j runs 5..1, giving positions 3, 4, 5, 6, 7; for
	 * 3 rows it gives 0, 1, 2. The caller must pass a cursor already positioned on a row.
	 */
	protected ArrayList<Map<String, Object>> readsqlitenew(Cursor cs1,
			ArrayList<Map<String, Object>> fivemlist) {
			int numsqlit = cs1.getCount();
			int num;
			if (numsqlit >= 5) {
				num = 5;
			} else {
				num = numsqlit;
			}
			for (int j = num; j > 0; j--) {
				cs1.moveToPosition(numsqlit - j);
				// 姓名
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_name",
						cs1.getString(cs1.getColumnIndex("real_name")));
				// 时间
				map.put("key_time_name", cs1.getString(cs1.getColumnIndex("rtime")));
				// 记录内容
				map.put("key_content_name",
						cs1.getString(cs1.getColumnIndex("content")));
				// 相册路径
				map.put("key_file_path_name", cs1.getString(cs1.getColumnIndex("bak2")));
				// 相册名字
				map.put("key_file_thumb_name",
						cs1.getString(cs1.getColumnIndex("bak3")));
				// record_id
				map.put("key_record_id",
						cs1.getString(cs1.getColumnIndex("record_id")));
				map.put("key_location_name",
						cs1.getString(cs1.getColumnIndex("location")));
				map.put("key_species_name",
						cs1.getString(cs1.getColumnIndex("species_name")));
				map.put("key_species_nums",
						cs1.getString(cs1.getColumnIndex("nums")));
				map.put("key_species_env", cs1.getString(cs1.getColumnIndex("env")));
				map.put("key_species_guanzhu",
						cs1.getString(cs1.getColumnIndex("guanzhu")));
				map.put("key_species_jianding",
						cs1.getString(cs1.getColumnIndex("jianding")));
				map.put("key_species_jiandingnum",
						cs1.getString(cs1.getColumnIndex("jiandingnum")));
				map.put("key_species_recordnum",
						cs1.getString(cs1.getColumnIndex("recordnum")));
				map.put("key_species_code",
						cs1.getString(cs1.getColumnIndex("species_code")));
				// 物种生境
				map.put("key_species_env_name",
						cs1.getString(cs1.getColumnIndex("env_name")));
				//uid
				map.put("key_uid",
						cs1.getString(cs1.getColumnIndex("uid")));
				//物种图片
				map.put("key_species_phtoroute",
						cs1.getString(cs1.getColumnIndex("bak4")));
				//物种图片
				map.put("key_species_phtoroutename",
						cs1.getString(cs1.getColumnIndex("bak5")));
				//离线text
				map.put("key_offline_record", "false");

				// key_offline_record and key_offline_routepattern are fixed to "false" here; the
				// adapter only reads key_species_phtoroute from these maps.
				map.put("key_offline_routepattern", "false");
				
				fivemlist.add(map);
			}
			return fivemlist;
	}
	/**
	 * 删除数据库
	 * */
	protected void deleteSQLite(){
		//删除数据库
		Cursor cpage = pagedb.query("communityrecord", null, null, null,
				null, null, null);
		// Clears the pagerecord and everyrecorder tables; the counts only avoid issuing a delete
		// on a table that is already empty.
		int countpage = cpage.getCount();
		if (countpage > 0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();
		Cursor c = everydb.query("communityrecord", null, null, null, null,
				null, null);
		int counta = c.getCount();
		if (counta > 0) {
			everydb.delete("communityrecord", null, null);
		}
		c.close();
	}
	/**
	 * 本地头像路径为空时，取用户头像地址
	 * */
	private String Headportraitwetherempty(String phoroute2, String phtonyote) {
		// The second argument is always overwritten, so only phoroute2 matters. Any value other
		// than the literal "null" is returned as is; "null" returns person.getAvatorUrl().
		if (!phoroute2.equals("null")){
			phtonyote = phoroute2;
		}else{
			phtonyote = person.getAvatorUrl();
		}
		return phtonyote;
	}
	/**
	 * Keeps Constants.xlist_flag and the list's pull-up loading in step with the last page size:
	 * more than 0 rows enables both, 0 disables both. Negative sizes cannot occur.
	 */
	protected void updataanduplaoad(int lengthfg) {
		if (lengthfg > 0) {
			Constants.xlist_flag = true;
			circle_list.setPullLoadEnable(true);
		}
		if (lengthfg == 0) {
			Constants.xlist_flag = false;
			circle_list.setPullLoadEnable(false);
		}
	}
	/**
	 * 读取网络获取的数据（写进各数据表）
	 * */
	protected ArrayList<Map<String, Object>> writrlistsqlite(
			ArrayList<Map<String, Object>> mlist,
			List<Map<String, Object>> list, String phtonyote) {
		// Rows built here are marked with an empty offline text and route pattern "true", so the
		// adapter shows their species image from the server while the network is up.
		String offlinestring1 = "";
		String routepattern1 = "true";
		// The list must be non-empty, since element 0 is read. Callers only reach this when the
		// page size is above 0. A first row without record_id leaves mlist unchanged.
		if (list.get(0).get("record_id") != null) {
			for (int i = 0; i < list.size(); i++) {
				// 姓名
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_name", list.get(i).get("real_name"));
				// 时间
				map.put("key_time_name", list.get(i).get("rtime"));
				// 记录内容
				map.put("key_content_name", list.get(i).get("content"));
				// 相册路径
				map.put("key_file_path_name", list.get(i).get("file_path"));
				// 相册名字
				map.put("key_file_thumb_name", list.get(i).get("file_thumb"));
				// record_id
				map.put("key_record_id", list.get(i).get("record_id"));
				map.put("key_location_name", list.get(i).get("location"));
				map.put("key_species_name", list.get(i).get("species_name"));
				map.put("key_species_nums", list.get(i).get("nums"));
				map.put("key_species_env", list.get(i).get("env"));
				map.put("key_species_guanzhu", list.get(i).get("guanzhu"));
				map.put("key_species_jianding", list.get(i).get("is_jianding"));
				map.put("key_species_jiandingnum",
						list.get(i).get("count_jianding"));
				map.put("key_species_recordnum",
						list.get(i).get("count_record"));
				map.put("key_species_code", list.get(i).get("species_code"));
				// 物种生境
				map.put("key_species_env_name", list.get(i).get("env_name"));
				//uid
				map.put("key_uid",
						list.get(i).get("uid"));
				//物种图片
				map.put("key_species_phtoroute",
						list.get(i).get("species_img"));
				//物种图片
				map.put("key_species_phtoroutename",
						list.get(i).get("spe_photoname"));
				//离线text
				map.put("key_offline_record", offlinestring1);

				map.put("key_offline_routepattern", routepattern1);
				// The display row is added before the cache rows are built, so mlist keeps the
				// server's order.
				mlist.add(map);
				
				// 数据库存储
				ContentValues values = new ContentValues();
				// Every field listed below must be present in each server row, because each one is
				// turned into a string with toString(). The same fields go to pagevalues below, so
				// both caches hold identical rows.
				values.put("record_id", list.get(i).get("record_id")
						.toString());
				values.put("ctime", list.get(i).get("ctime").toString());
				values.put("uid", list.get(i).get("uid").toString());
				values.put("real_name", list.get(i).get("real_name")
						.toString());
				values.put("content", list.get(i).get("content").toString());
				values.put("location", list.get(i).get("location")
						.toString());
				values.put("species_name", list.get(i).get("species_name")
						.toString());
				values.put("is_img", list.get(i).get("is_img").toString());
				values.put("hits", list.get(i).get("hits").toString());
				values.put("rtime", list.get(i).get("rtime").toString());
				values.put("is_audit", list.get(i).get("is_audit")
						.toString());
				values.put("is_auto", list.get(i).get("is_auto").toString());
				values.put("coordinate_x", list.get(i).get("coordinate_x")
						.toString());
				values.put("coordinate_y", list.get(i).get("coordinate_y")
						.toString());
				values.put("is_area", list.get(i).get("is_area").toString());
				values.put("env", list.get(i).get("env").toString());
				values.put("env_name", list.get(i).get("env_name").toString());
				values.put("guanzhu", list.get(i).get("guanzhu").toString());
				values.put("jianding", list.get(i).get("is_jianding")
						.toString());
				values.put("jiandingnum", list.get(i).get("count_jianding")
						.toString());
				values.put("recordnum", list.get(i).get("count_record")
						.toString());
				values.put("nums", list.get(i).get("nums").toString());
				values.put("species_code", list.get(i).get("species_code")
						.toString());
				values.put("reserve_name", list.get(i).get("reserve_name")
						.toString());
				values.put("reserve_id", list.get(i).get("reserve_id")
						.toString());
				values.put("is_upload", "1");
				values.put("bak1", list.get(i).get("file_name").toString());
				values.put("bak2", list.get(i).get("file_path").toString());
				values.put("bak3", list.get(i).get("file_thumb").toString());
				values.put("bak5", list.get(i).get("spe_photoname").toString());
				
				// 是否有图片
				if(!list.get(i).get("file_name").toString().equals("null")){
					// bak3 becomes a comma-joined list of local photo paths. Example: record_id 12
					// and file_name "a.jpg,b.jpg" give
					// "<sd>/Android/data/com.liu.hinature/hinaturalCacheImage/12/a.jpg,<sd>/…/12/b.jpg".
					// The substring removes the trailing comma. The literal "null" keeps the
					// server's file_thumb instead.
					String str_file_name = "";
					String[] file_name=list.get(i).get("file_name").toString().split(",");
					for(int k=0;k<file_name.length;k++){
						str_file_name=str_file_name+Environment.getExternalStorageDirectory() + "/Android/data/com.liu.hinature/hinaturalCacheImage/"+list.get(i).get("record_id").toString()+"/"+file_name[k]+",";
					}
					values.put("bak3",str_file_name.substring(0, str_file_name.length() - 1));
				}else{
					values.put("bak3",list.get(i).get("file_thumb").toString());
				}
				// 物种图片名称
				if (!list.get(i).get("spe_photoname").toString().equals("null")) {
					// bak4 is built the same way under hinaturalCacheImagename. readsqlite and
					// readsqlitenew later read it back as key_species_phtoroute, the path the
					// adapter decodes for cached rows. Without a species photo name it points at
					// the bundled default image.
					String str_file_name = "";
					String[] file_name=list.get(i).get("spe_photoname").toString().split(",");
					for(int k=0;k<file_name.length;k++){
						str_file_name=str_file_name+Environment.getExternalStorageDirectory() + "/Android/data/com.liu.hinature/hinaturalCacheImagename/"+list.get(i).get("record_id").toString()+"/"+file_name[k]+",";
					}
					values.put("bak4", str_file_name.substring(0, str_file_name.length() - 1));
				} else {
					String phname = "assets/defaults/defaults.jpg";
					values.put("bak4", phname);
				}	
				
				// 前五条数据
				ContentValues pagevalues = new ContentValues();
				// Same content as values, for the pagerecord table; load-more rebuilds mlist from
				// this table.
				pagevalues.put("record_id", list.get(i).get("record_id")
						.toString());
				pagevalues.put("ctime", list.get(i).get("ctime").toString());
				pagevalues.put("uid", list.get(i).get("uid").toString());
				pagevalues.put("real_name", list.get(i).get("real_name")
						.toString());
				pagevalues.put("content", list.get(i).get("content").toString());
				pagevalues.put("location", list.get(i).get("location")
						.toString());
				pagevalues.put("species_name", list.get(i).get("species_name")
						.toString());
				pagevalues.put("is_img", list.get(i).get("is_img").toString());
				pagevalues.put("hits", list.get(i).get("hits").toString());
				pagevalues.put("rtime", list.get(i).get("rtime").toString());
				pagevalues.put("is_audit", list.get(i).get("is_audit")
						.toString());
				pagevalues.put("is_auto", list.get(i).get("is_auto").toString());
				pagevalues.put("coordinate_x", list.get(i).get("coordinate_x")
						.toString());
				pagevalues.put("coordinate_y", list.get(i).get("coordinate_y")
						.toString());
				pagevalues.put("is_area", list.get(i).get("is_area").toString());
				pagevalues.put("env", list.get(i).get("env").toString());
				pagevalues
						.put("env_name", list.get(i).get("env_name").toString());
				pagevalues.put("nums", list.get(i).get("nums").toString());
				pagevalues.put("species_code", list.get(i).get("species_code")
						.toString());
				pagevalues.put("reserve_name", list.get(i).get("reserve_name")
						.toString());
				pagevalues.put("reserve_id", list.get(i).get("reserve_id")
						.toString());
				pagevalues.put("guanzhu", list.get(i).get("guanzhu").toString());
				pagevalues.put("jianding", list.get(i).get("is_jianding")
						.toString());
				pagevalues.put("jiandingnum", list.get(i).get("count_jianding")
						.toString());
				pagevalues.put("recordnum", list.get(i).get("count_record")
						.toString());
				pagevalues.put("is_upload", "1");
				pagevalues.put("bak1", list.get(i).get("file_name").toString());
				pagevalues.put("bak2", list.get(i).get("file_path").toString());
				pagevalues.put("bak3", list.get(i).get("file_thumb").toString());
				pagevalues.put("bak5", list.get(i).get("spe_photoname").toString());
				
				// 是否有图片
				if(!list.get(i).get("file_name").toString().equals("null")){
					String str_file_name = "";
					String[] file_name=list.get(i).get("file_name").toString().split(",");
					for(int k=0;k<file_name.length;k++){
						str_file_name=str_file_name+Environment.getExternalStorageDirectory() + "/Android/data/com.liu.hinature/hinaturalCacheImage/"+list.get(i).get("record_id").toString()+"/"+file_name[k]+",";
					}
					pagevalues.put("bak3",str_file_name.substring(0, str_file_name.length() - 1));
				}else{
					pagevalues.put("bak3",list.get(i).get("file_thumb").toString());
				}
				// 物种图片名称
				if (!list.get(i).get("spe_photoname").toString().equals("null")) {
					String str_file_name = "";
					String[] file_name=list.get(i).get("spe_photoname").toString().split(",");
					for(int k=0;k<file_name.length;k++){
						str_file_name=str_file_name+Environment.getExternalStorageDirectory() + "/Android/data/com.liu.hinature/hinaturalCacheImagename/"+list.get(i).get("record_id").toString()+"/"+file_name[k]+",";
					}
					pagevalues.put("bak4", str_file_name.substring(0, str_file_name.length() - 1));
				} else {
					String phname = "assets/defaults/defaults.jpg";
					pagevalues.put("bak4", phname);
				}	
				// Both inserts happen for each row, which keeps everyrecorder and pagerecord in
				// step page by page.
				everydb.insert("communityrecord", "_id", values);
				pagedb.insert("communityrecord", "_id", pagevalues);
				// 存储照片

				// 判断文件是否存在
				File directory = new File(
						Environment.getExternalStorageDirectory(),
						"Android/data/com.liu.hinature/hinaturalCacheImage/");
				// 判断文件是否存在
				if (!directory.exists()) {
					directory.mkdir();
				}
				// mkdir creates only the last folder, so each base cache folder is created first,
				// which lets the per-record folder inside it be made.
				String directoryPath = "Android/data/com.liu.hinature/hinaturalCacheImage/"
						+ list.get(i).get("record_id").toString() + "/";
				File catorage = new File(Environment
						.getExternalStorageDirectory(), directoryPath);
				if (!catorage.exists()) {
					catorage.mkdir();
				}
				// 物种图片名称

				// 判断文件是否存在
				File directoryname = new File(
						Environment.getExternalStorageDirectory(),
						"Android/data/com.liu.hinature/hinaturalCacheImagename/");
				// 判断文件是否存在
				if (!directoryname.exists()) {
					directoryname.mkdir();
				}

				String directoryPathname = "Android/data/com.liu.hinature/hinaturalCacheImagename/"
						+ list.get(i).get("record_id").toString() + "/";

				File catoragename = new File(Environment
						.getExternalStorageDirectory(), directoryPathname);
				if (!catoragename.exists()) {
					catoragename.mkdir();
				}

				// 有记录图片时下载记录图片
				if (list.get(i).get("is_img").toString().equals("1")
						&& !(list.get(i).get("file_name").toString().equals("null"))&&!(list.get(i).get("file_name").toString().equals(""))) {
					// Record photos are fetched only when is_img is "1" and file_name is neither
					// "null" nor empty. Each fetch runs in its own MyThread1 with the names,
					// server path, target folder and mode "2".
					String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImage/"
							+ list.get(i).get("record_id").toString() + "/";
					MyThread1 mythread = new MyThread1(list.get(i)
							.get("file_name").toString(), list.get(i)
							.get("file_path").toString(), cacheTo, this,"2");
					mythread.start();
				}
				// 下载物种图片
				String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImagename/"
						+ list.get(i).get("record_id").toString() + "/";
				// The species image thread is started for every row, with mode "1" and the
				// per-record hinaturalCacheImagename folder.
				MyThread1 mythread = new MyThread1(list.get(i)
						.get("spe_photoname").toString(), list.get(i)
						.get("species_img").toString(), cacheTo, this,"1");
				mythread.start();

			}
			// Returns the same list object it received, so callers that reassign mlist keep the
			// adapter's list.
			return mlist;
		}
		return mlist;
	}
	/**
	 * 离线
	 * */
	private void readsqlite(Cursor c1, ArrayList<Map<String, Object>> mlist,
			String phtonyote,String offlinestring,String routepattern) {
		// Copies every cursor row from position 0 into mlist, giving each one the same offline
		// text and route pattern. It does not filter by uid; callers check only the first row's
		// uid before calling. Every caller passes "" and "false", so the adapter draws these rows'
		// species images from the local bak4 path.
		for (int j = 0; j < c1.getCount(); j++) {
				c1.moveToPosition(j);
					// 姓名
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("key_name",
							c1.getString(c1.getColumnIndex("real_name")));
					// 时间
					map.put("key_time_name", c1.getString(c1.getColumnIndex("rtime")));
					// 记录内容
					map.put("key_content_name",
							c1.getString(c1.getColumnIndex("content")));
					// 相册路径
					map.put("key_file_path_name", c1.getString(c1.getColumnIndex("bak2")));
					// 相册名字
					map.put("key_file_thumb_name",
							c1.getString(c1.getColumnIndex("bak3")));
					// record_id
					map.put("key_record_id",
							c1.getString(c1.getColumnIndex("record_id")));
					map.put("key_location_name",
							c1.getString(c1.getColumnIndex("location")));
					map.put("key_species_name",
							c1.getString(c1.getColumnIndex("species_name")));
					map.put("key_species_nums",
							c1.getString(c1.getColumnIndex("nums")));
					map.put("key_species_env", c1.getString(c1.getColumnIndex("env")));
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
					// 物种生境
					map.put("key_species_env_name",
							c1.getString(c1.getColumnIndex("env_name")));
					map.put("key_uid",
							c1.getString(c1.getColumnIndex("uid")));
					map.put("key_offline_record", offlinestring);
					map.put("key_offline_routepattern", routepattern);
					// 物种图片
					map.put("key_species_phtoroute",
							c1.getString(c1.getColumnIndex("bak4")));
					// 物种图片
					map.put("key_species_phtoroutename",
							c1.getString(c1.getColumnIndex("bak5")));
					
					mlist.add(map);
			}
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


	/**
	 * blay and mime_circle_pub open PublishedActivity with the same bundle. The back text view
	 * clears both image caches and both record tables before finishing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 向发布记录页面跳转
		case R.id.blay:
			Intent intent34 = new Intent(this, PublishedActivity.class);

			Bundle bundle34 = new Bundle();
			bundle34.putBoolean("pubsort", true);
			bundle34.putString("userId", person.getUid());
			bundle34.putString("realName", person.getRealName());
			bundle34.putString("fromMimePageActivity", String.valueOf(false));
			intent34.putExtras(bundle34);
			startActivity(intent34);
			if (pub_layout_01 != null) pub_layout_01.setVisibility(View.GONE);
			break;
		case R.id.mime_circle_pub:
			Intent intent3 = new Intent(this, PublishedActivity.class);

			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("pubsort", true);
			bundle3.putString("userId", person.getUid());
			bundle3.putString("realName", person.getRealName());
			bundle3.putString("fromMimePageActivity", String.valueOf(false));
			intent3.putExtras(bundle3);
			startActivity(intent3);
			if (pub_layout_01 != null) pub_layout_01.setVisibility(View.GONE);
			break;
		// 后退
		case R.id.mimedetail_back:
			deletecache();
			finish();
			break;

		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// record_id_list ends up empty after these two calls.
		record_id_list.add(null);
		record_id_list.clear();
		// With a network, the full cache and both image folders are wiped before page 1 is
		// requested. Each folder is created first if missing, so delete.delete always receives an
		// existing folder.
		if(NetCheck.isNetworkConnected(this)){
				everydb.delete("communityrecord", null, null);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 指定SD卡根目录
				File fExternalStorageDirectory = Environment
						.getExternalStorageDirectory();
				String autonaviDir1 = "Android/data/com.liu.hinature/hinaturalCacheImage";
				File autonaviDir = new File(fExternalStorageDirectory,
						autonaviDir1);
				if (!autonaviDir.exists()) {
					autonaviDir.mkdir();
				}
				delete.delete(autonaviDir);
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 指定SD卡根目录
				File fExternalStorageDirectory = Environment
						.getExternalStorageDirectory();
				String autonaviDir1 = "Android/data/com.liu.hinature/hinaturalCacheImagename";
				File autonaviDir = new File(fExternalStorageDirectory,
						autonaviDir1);
				if (!autonaviDir.exists()) {
					autonaviDir.mkdir();
				}
				delete.delete(autonaviDir);
			}
		// Page 1 request with 30 s timeouts; pagenum is reset to "1" just before it is sent.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30000);
		RequestParams params = new RequestParams();
		pagenum = "1";
		params.addQueryStringParameter("userId", person.getUid());
		params.addQueryStringParameter("uid", personuid);
		params.addQueryStringParameter("count", pagenum);
		String url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(), "hinatural");
		this.URL = url;
		if (adapter != null) {
			adapterCount = adapter.getCount();
		}
		if(NetCheck.isNetworkConnected(this)){
			http.send(HttpRequest.HttpMethod.POST, url
					+ "/User/Api/GetRecordByUserId/", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(
									MineRecord1.this,
									MineRecord1.this.getResources()
											.getString(
													R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								String phtonyote = "null";
								phtonyote = (String) Headportraitwetherempty(
										phoroute, phtonyote);
								JSONObject jsonObject = new JSONObject(
										arg0.result);
								// fivemlist ends as a single null entry after these calls.
								fivemlist.add(null);
								fivemlist.clear();
								fivemlist.add(null);
								// 判断用户物种鉴定后，记录展示刷新
								list = HttpUtil.getRequest2List(arg0.result,
										"content");
								// A missing content list counts as an empty page, so the code
								// below runs with lengthfg 0.
								int lengthfg=0;
								if (!(list==null)) {
								 lengthfg = list.size();
								}
								// 加载进度第一次Page
								if (pagenum.equals("1")) {
									// An empty first page at once shows a new online adapter with
									// one placeholder and the current header values.
									if (lengthfg == 0) {
										mlist.add(null);
										mlist.clear();
										mlist.add(null);
										adapter = new communityeveyoneAdapter(
												MineRecord1.this, mlist,
												person, true, false,URL,personuid);
										circle_list.setAdapter(adapter);
										name_tv.setText(pername);
										jianding_num.setText(jdnum);
										record_num.setText(recnum);
									}
								}
								// mlist is then emptied and refilled from pagerecord. pagerecord
								// is cleared just after this request is sent, so by the time this
								// response is handled it normally adds nothing, and only the new
								// page fills the list.
								updataanduplaoad(lengthfg);
								
								// add waste
								mlist.add(null);
								mlist.clear();
								// 展现离线和定位数据
								wtiteofflineandlocationsqlite(phtonyote);
								// 更新本地存储数据
								if (jsonObject.get("MESSAGE").toString()
										.equals("SUCCESS")) {
									// list was cleared above, so the response is parsed again
									// before its rows are written and shown.
									pagenum = jsonObject.get("count").toString();
									if (list != null) {
										list.clear();
									}
									if (lengthfg > 0) {
										// 线上数据写进adapter
										fivemlist.clear();
										list = HttpUtil.getRequest2List(
												arg0.result, "content");
										mlist=writrlistsqlite(mlist,list,phtonyote);
										jdnum = list.get(0)
												.get("count_jianding")
												.toString();
										recnum = list.get(0)
												.get("count_record")
												.toString();
										name_tv.setText(pername);
										jianding_num.setText(list
												.get(0)
												.get("count_jianding")
												.toString());
										record_num.setText(list.get(0)
												.get("count_record").toString());
									} else {
										mlist.add(null);
									}
									// The adapter already holds mlist, so a change notice is
									// enough; a new online adapter is made only when none exists.
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										adapter = new communityeveyoneAdapter(
												MineRecord1.this, mlist, person,
												true, false,URL,personuid);
										circle_list.setAdapter(adapter);
									}
									name_tv.setText(pername);
									jianding_num.setText(jdnum);
									record_num.setText(recnum);
								}
									// 取前五数据从数据库
									Cursor c11 = pagedb.query(
											"communityrecord", null, null,
											null, null, null, null);
									// fivemlist is refilled from the last five pagerecord rows
									// after writrlistsqlite has added this page to it.
									if (c11.getCount() > 0) {
										if (c11.moveToFirst()) {
											fivemlist=readsqlitenew(c11,fivemlist);
										}
										c11.close();
									} else {
										fivemlist.add(null);
										c11.close();
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										adapter = new communityeveyoneAdapter(
												MineRecord1.this, mlist, person,
												true, false,URL,personuid);
										circle_list.setAdapter(adapter);
									}
									name_tv.setText(pername);
									jianding_num.setText(jdnum);
									record_num.setText(recnum);
								circleonclickitem();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		}
		// 删除离线存储数据
		Cursor cpage = pagedb
				.query("communityrecord", null, null, null, null, null, null);
		// This runs on every refresh, online or offline, right after the request is queued. Page 1
		// therefore starts from an empty pagerecord table.
		if (cpage.getCount() > 0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();
		pagenum = "1";
		/**
		 * 无网状态，将离线数据展现
		 */
		if(!NetCheck.isNetworkConnected(this)){
			// Without a network, the list is rebuilt from everyrecorder in stored order (not
			// sorted by record_id), and the header takes name and counts from the first cached
			// row.
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
			mlist.clear();
			String routepattern = "false";
			String phtonyote = "null";
			// 头像匹配
			phtonyote = (String) Headportraitwetherempty(phoroute, phtonyote);
			Cursor c1 = db1.query("communityrecord", null, null, null, null,
					null, null);
			c1.close();
			Cursor c = everydb.query("communityrecord", null, null, null, null,
					null, null);
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					String nameuid = c
							.getString(c1.getColumnIndex("uid"));
					if ((person.getUid()).equals(nameuid)) {
						String offstring = "";
						readsqlite(c, mlist, phtonyote, offstring,
								routepattern);
					}
				}
				// The header is read from row 0 even when the uid check above skipped the rows.
				c.moveToPosition(0);
				pername = c.getString(c.getColumnIndex("real_name"))
						.toString();
				jdnum = c.getString(c.getColumnIndex("jiandingnum"))
						.toString();
				recnum = c.getString(c.getColumnIndex("recordnum"))
						.toString();
				c.close();// 关闭cursor 释放资源
			} else {
				c.close();
			}
			int listnum = mlist.size();
			off1flag = true;
			// startflag is set by onResume and cleared here, so the first offline reload after
			// each resume swaps in a fresh online=false adapter; later ones only send a change
			// notice.
			if (startflag) {
				adapter = new communityeveyoneAdapter(MineRecord1.this,
						mlist, person, false, false,URL,personuid);
				circle_list.setAdapter(adapter);
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new communityeveyoneAdapter(
							MineRecord1.this, mlist, person, false, false,URL,personuid);
					circle_list.setAdapter(adapter);
				}
			}
			// With nothing to show, pull-up loading is turned off.
			if (mlist.size() == 0) {
				circle_list.setPullLoadEnable(false);
			}

			name_tv.setText(pername);
			jianding_num.setText(jdnum);
			record_num.setText(recnum);
			startflag = false;
		}
	}

	/**
	 * Each call sets a new listener that replaces the previous one. The listener always passes the
	 * current mlist to Viewrecorddetails.
	 */
	protected void circleonclickitem() {
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				String uid = person.getUid();
				Viewrecorddetails(position, mlist, uid);

			}
		});
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// XListView's pull-up callback; onResume also calls it directly after resetting pagenum to
		// "1" to force a page-1 reload.
		Log.i("onLoadMore", "onLoadMore");
		// 数据添加到mlist后改变数据源，并且通知view需要更新
		initLoadData();
	}

	/**
	 * Apart from a skip requested through flag_item, each resume refreshes the avatar, makes sure
	 * the list shows at least a placeholder, and may clear both caches and reload page 1. Three
	 * triggers are checked in order: updownrecord "true", then backvalue, then itemflagrecord
	 * "true". flag_load lets only the first one that fires reload in a given resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Consumes the skip once, so the next resume runs in full.
		if (flag_item) {
			flag_item = false;
		} else {
			// The personname table is read again on each resume so the header avatar is up to
			// date.
			Cursor cname = personnamedb.query("personname", null, null,
					null, null, null, null);
			bitmapUtils = Headportrait.Headportrait(cname, person,
					bitmapUtils, phoroute, avator);
			cname.close();
			// An empty mlist, for example while initData's request is still running, gets a
			// placeholder row and an online adapter with pull-up loading turned off.
			if (mlist.isEmpty()) {
				mlist.clear();
				mlist.add(null);
				adapter = new communityeveyoneAdapter(MineRecord1.this,
						mlist, person, true, false,URL,personuid);
				circle_list.setAdapter(adapter);
				name_tv.setText(pername);
				jianding_num.setText(jdnum);
				record_num.setText(recnum);
				circle_list.setPullLoadEnable(false);
			}
			// Makes the next offline load build a new adapter instead of only sending a change
			// notice.
			startflag = true;
			pageflag = false;
			/**
			 * 上传图片照片后的flag
			 */
			if (!offflag) {
				// 数据库=======================
				Cursor chead = updowndb.query("updownrecord", null, null,
						null, null, null, null);
				// Every row is visited but only the last row's updownnum is kept.
				String headyons = "";
				if (chead.moveToFirst()) {
					for (int j = 0; j < chead.getCount(); j++) {
						chead.moveToPosition(j);
						headyons = chead.getString(chead
								.getColumnIndex("updownnum"));
					}
				}
				chead.close();
				// 数据库=======================
				ContentValues headvalues11 = new ContentValues();
				headvalues11.put("updownnum", "false");
				// All rows are set back to "false" before the value is acted on, so a "true"
				// triggers at most one reload.
				updowndb.update("updownrecord", headvalues11, null, null);
				// Reload sequence shared by all three triggers: clear everyrecorder (only with a
				// network), clear pagerecord, reset pagenum to "1", then call onLoadMore.
				if (headyons.equals("true")) {
					circle_list.setPullLoadEnable(true);
					record_id_list.clear();
					if(NetCheck.isNetworkConnected(this)){
							everydb
									.delete("communityrecord", null,
											null);
					}
					// 删除离线存储数据
					Cursor cpage = pagedb.query("communityrecord", null,
							null, null, null, null, null);
					int countpage = cpage.getCount();
					if (countpage > 0) {
						pagedb.delete("communityrecord", null, null);
					}
					cpage.close();
					pagenum = "1";
					backflag = true;
					flag_load = true;
					onLoadMore();
				}
			}
			// Once backvalue is "2", every resume that is not skipped by flag_item clears the
			// cached page and reloads page 1. initData's offline branch and the load callback set
			// it to "2". Otherwise the first resume only sets it, and the reloads start from the
			// next one. A resume that has already reloaded page 1 above does not reload it again.
			if (backvalue == "2" && !flag_load) {
				backflag = false;
				circle_list.setPullLoadEnable(true);
				record_id_list.clear();				
				if(NetCheck.isNetworkConnected(this)){
						everydb.delete("communityrecord", null, null);
				}
				// 删除离线存储数据
				Cursor cpage = pagedb.query("communityrecord", null, null,
						null, null, null, null);
				int countpage = cpage.getCount();
				if (countpage > 0) {
					pagedb.delete("communityrecord", null, null);
				}
				cpage.close();
				pagenum = "1";
				flag_load = true;
				onLoadMore();
			} else {
				backvalue = "2";
			}
			// 本页加载更多标记
			if (!flag_load) {
				// itemflagrecord1 and itemflagdb1 are also reopened by the adapter's follow
				// callback, so the helper is closed and reopened here before the flag is read.
				if (itemflagrecord1 != null)
					itemflagrecord1.close();
				itemflagrecord1 = new Itemflagrecord(this, "itemflagrecord1",
						null, 1);
				itemflagdb1 = itemflagrecord1.getReadableDatabase();
				// pop标记======================================================
				Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord",
						null, null, null, null, null, null);
				String isert = "";
				if (itemflaghead1.moveToFirst()) {
					for (int j = 0; j < itemflaghead1.getCount(); j++) {
						itemflaghead1.moveToPosition(j);
						isert = itemflaghead1.getString(itemflaghead1
								.getColumnIndex("flag"));
					}
				}
				// "true" is written by a successful follow in the adapter; it triggers the same
				// page-1 reload.
				if (isert.equals("true")) {
					circle_list.setPullLoadEnable(true);
					record_id_list.clear();
					if(NetCheck.isNetworkConnected(this)){
					everydb.delete("communityrecord", null, null);}
					// 删除离线存储数据
					Cursor cpage = pagedb.query("communityrecord", null,null, null, null, null, null);
					int countpage = cpage.getCount();
					if (countpage > 0) {
						pagedb.delete("communityrecord", null, null);
					}
					cpage.close();
					pagenum = "1";
					flag_load = false;
					onLoadMore();
				}
				// pop标记======================================================
				if (itemflaghead1.getCount() > 0) {
					itemflagdb1.delete("itemflagrecord", null, null);
					ContentValues headvalues11 = new ContentValues();
					headvalues11.put("flag", "false");
					itemflagdb1.insert("itemflagrecord", "_id",
							headvalues11);
				}
				itemflaghead1.close();
			}
			// Both flags are cleared at the end of every full resume.
			flag_load = false;
			offflag = false;
		}
	}

	@Override
	public void onRestart() {
		// pageflag is set on restart and cleared again by the next onResume.
		super.onRestart();
		pageflag = true;
		Log.i("onRestart", "onRestart");
	}

	/**
	 * 点击返回--监听---
	 */
	@Override
	public void onBackPressed() {
		// Brings the home screen forward with a HOME-category main Intent instead of finishing, so
		// this activity and its caches stay as they are.
		Intent i = new Intent(Intent.ACTION_MAIN);
		// 如果是服务里调用，必须加入new task标识
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	// 关闭所有数据库
	communityrecord everyrecorder;// 存所有数据
	/**
	 * The field has the same name as its type; in initData, `new updownrecord(...)` still refers
	 * to the type.
	 */
	updownrecord updownrecord; // 标记数据是否删除
	communityrecord pagerecord;
	communityrecord offlinerecord;
	personname personname;
	Numrecord numrecord;
	Itemflagrecord itemflagrecord1;
	userInfo userinfo;

	/**
	 * Closes the helper objects only; onDestroy closes both the helpers and the database handles
	 * opened from them.
	 */
	public void CloseDb() {
		if (everyrecorder != null)
			everyrecorder.close();
		if (updownrecord != null)
			updownrecord.close();
		if (pagerecord != null)
			pagerecord.close();
		if (offlinerecord != null)
			offlinerecord.close();
		if (personname != null)
			personname.close();
		if (itemflagrecord1 != null)
			itemflagrecord1.close();
	}

	private void showView() {
	}
	/**
	 * Handles opened in initData: pagedb from pagerecord, db1 from offline_record, numdb from
	 * numrecord, everydb from everyrecorder, updowndb from updownrecord, personnamedb from
	 * personname, itemflagdb1 from itemflagrecord1.
	 */
	SQLiteDatabase pagedb;
	SQLiteDatabase db1;
	SQLiteDatabase numdb;
	SQLiteDatabase everydb;
	SQLiteDatabase updowndb;
	SQLiteDatabase personnamedb;
	SQLiteDatabase itemflagdb1;

	/**
	 * Closes every database handle and helper that is not null, which covers the fields left unset
	 * if initData stopped early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭数据库
		if (everydb != null)
			everydb.close();
		if (db1 != null)
			db1.close();
		if (pagedb != null)
			pagedb.close();
		if (updowndb != null)
			updowndb.close();
		if (everyrecorder != null)
			everyrecorder.close();
		if (pagerecord != null)
			pagerecord.close();
		if (updownrecord != null)
			updownrecord.close();
		if (offlinerecord != null)
			offlinerecord.close();
		if (personname != null)
			personname.close();
		if (personnamedb != null)
			personnamedb.close();
		if (itemflagrecord1 != null)
			itemflagrecord1.close();
		if (itemflagdb1 != null)
			itemflagdb1.close();
		if (numdb != null)
			numdb.close();
		if (numrecord != null)
			numrecord.close();
	}

	@Override
	public void onLoad() {
		// The Handler is bound to the thread that runs onLoad, so after 3000 ms initLoadData and
		// loadComplete run on that same thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initLoadData();
				paginationLv.loadComplete();
			}
		}, 3000);
	}

	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		// 无网络展示离线记录
		if(!NetCheck.isNetworkConnected(this)){
			// Offline load-more shows the whole everyrecorder cache again instead of a next page;
			// the rules match onRefresh's offline branch.
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
			mlist.clear();
			String routepattern = "false";
			String phtonyote = "null";
			// 头像匹配
			phtonyote = (String) Headportraitwetherempty(phoroute, phtonyote);
			Cursor c1 = db1.query("communityrecord", null, null, null, null,
					null, null);
			c1.close();// 关闭cursor 释放资源
			Cursor c = everydb.query("communityrecord", null, null, null, null,
					null, null);
			// As elsewhere, only the first row's uid decides whether any rows are shown, and the
			// header is always taken from row 0.
			if (c.getCount() > 0) {
				if (c.moveToFirst()) {
					String nameuid = c
							.getString(c.getColumnIndex("uid"));
					if ((person.getUid()).equals(nameuid)) {
						String offstring = "";
						readsqlite(c, mlist, phtonyote, offstring,
								routepattern);
					}
				}
				pername = c.getString(c.getColumnIndex("real_name"))
						.toString();
				jdnum = c.getString(c.getColumnIndex("jiandingnum"))
						.toString();
				recnum = c.getString(c.getColumnIndex("recordnum"))
						.toString();
				c.close();// 关闭cursor 释放资源
			}
			// add waste
			if (c.getCount() == 0) {
				// An empty cache shows one placeholder.
				mlist.add(null);
				c.close();
			}
			int listnum = mlist.size();
			off1flag = true;
			// As in onRefresh, the first offline load after a resume builds a new online=false
			// adapter.
			if (startflag) {
				adapter = new communityeveyoneAdapter(MineRecord1.this,
						mlist, person, false, false,URL,personuid);
				circle_list.setAdapter(adapter);
			} else {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new communityeveyoneAdapter(
							MineRecord1.this, mlist, person, false, false,URL,personuid);
					circle_list.setAdapter(adapter);
				}
			}
			if (mlist.size() == 0) {
				circle_list.setPullLoadEnable(false);
			}
			name_tv.setText(pername);
			jianding_num.setText(jdnum);
			record_num.setText(recnum);
			startflag = false;
		}else{
		// Load-more uses a 10 s connect timeout and a 30 s socket timeout.
		HttpUtils http = new HttpUtils(10000);
		http.configTimeout(10000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", person.getUid());
		params.addQueryStringParameter("uid", personuid);
		// Sends the pagenum saved from the previous response, or "1" after a reset.
		params.addQueryStringParameter("count", pagenum);
		String url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(), "hinatural");
		this.URL = url;
		if (adapter != null) {
			adapterCount = adapter.getCount();
		}
		if(NetCheck.isNetworkConnected(this)){
			http.send(HttpRequest.HttpMethod.POST, url
					+ "/User/Api/GetRecordByUserId/", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(
									MineRecord1.this,
									MineRecord1.this.getResources()
											.getString(
													R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								String phtonyote = "null";
								phtonyote = (String) Headportraitwetherempty(
										phoroute, phtonyote);
								JSONObject jsonObject = new JSONObject(
										arg0.result);
								// fivemlist ends as a single null entry here.
								fivemlist.clear();
								fivemlist.add(null);
								// 判断用户物种鉴定后，记录展示刷新
								list = HttpUtil.getRequest2List(arg0.result,
										"content");
								// The content list is used without a null check here, unlike in
								// onRefresh.
								int lengthfg = list.size();
								// 加载进度第一次Page
								if (pagenum.equals("1")) {
									if (lengthfg == 0) {
										mlist.clear();
										mlist.add(null);
										adapter = new communityeveyoneAdapter(
												MineRecord1.this, mlist,
												person, true, false,URL,personuid);
										circle_list.setAdapter(adapter);
										name_tv.setText(pername);
										jianding_num.setText(jdnum);
										record_num.setText(recnum);
									}
								}
								// mlist is rebuilt from scratch: first every row already in
								// pagerecord, then the new page. Example: a first page of 10 rows
								// is cached; the next page returns 10 more, so mlist shows 10
								// cached rows plus 10 new ones, and pagerecord then holds all 20
								// for the load after that.
								updataanduplaoad(lengthfg);
								mlist.clear();
								// 展现离线和定位数据
								wtiteofflineandlocationsqlite(phtonyote);
								// 更新本地存储数据
								if (jsonObject.get("MESSAGE").toString()
										.equals("SUCCESS")) {
									// The new page is written to both caches and appended after
									// the cached rows. The header counts come from its first row.
									pagenum = jsonObject.get("count").toString();
									if (list != null) {
										list.clear();
									}
									if (lengthfg > 0) {
										// 线上数据写进adapter
										fivemlist.clear();
										list = HttpUtil.getRequest2List(
												arg0.result, "content");
										mlist=writrlistsqlite(mlist,list,phtonyote);
										jdnum = list.get(0)
												.get("count_jianding")
												.toString();
										recnum = list.get(0)
												.get("count_record")
												.toString();
										name_tv.setText(pername);
										jianding_num.setText(list
												.get(0)
												.get("count_jianding")
												.toString());
										record_num.setText(list.get(0)
												.get("count_record").toString());
									} else if (mlist.isEmpty()) {
										// Unlike onRefresh, an empty page adds a placeholder only
										// when there were no cached rows either.
										mlist.add(null);
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										adapter = new communityeveyoneAdapter(
												MineRecord1.this, mlist, person,
												true, false,URL,personuid);
										circle_list.setAdapter(adapter);
									}
									name_tv.setText(pername);
									jianding_num.setText(jdnum);
									record_num.setText(recnum);
								}
								// 取前五数据从数据库
								Cursor c11 = pagedb.query(
										"communityrecord", null, null, null,
										null, null, null);
								// Afterwards fivemlist holds the last five pagerecord rows, which
								// now include the page just loaded.
								if (c11.getCount() > 0) {
									if (c11.moveToFirst()) {
										fivemlist=readsqlitenew(c11,fivemlist);
									}
									c11.close();
								} else {
									// add waste
									fivemlist.add(null);
									c11.close();
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								} else {
									adapter = new communityeveyoneAdapter(
											MineRecord1.this, mlist, person,
											true, false,URL,personuid);
									circle_list.setAdapter(adapter);
								}
								circleonclickitem();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}}
		Log.i("onRefresh", "onRefresh");
	}

	/**
	 * Appends every pagerecord row to mlist with an empty offline text and route pattern "false",
	 * so the adapter decodes their species images from the local bak4 paths. No uid check is made
	 * on this path.
	 */
	protected void wtiteofflineandlocationsqlite(String phtonyote) {
		String routepattern = "false";
		Cursor c1 = db1.query("communityrecord", null, null, null, null, null,
				null);
		c1.close();// 关闭cursor 释放资源
		Cursor cpage = pagedb.query("communityrecord", null, null, null, null,
				null, null);
		if (cpage.getCount() > 0) {
			if (cpage.moveToFirst()) {
				String uid = cpage.getString(cpage.getColumnIndex("uid"));
				String offstring = "";
				readsqlite(cpage, mlist, phtonyote, offstring, routepattern);
			}
		}
		cpage.close();// 关闭cursor 释放资源
	}

	/**
	 * Like readsqlite, but it checks each row's uid and keeps only the rows that belong to the
	 * signed-in person.
	 */
	private void readsqlitel(Cursor c1, ArrayList<Map<String, Object>> mlist,
			String phtonyote, String offlinestring, String routepattern) {
		for (int j = 0; j < c1.getCount(); j++) {
			c1.moveToPosition(j);
			String nameuid1 = c1.getString(c1.getColumnIndex("uid"));
			if ((person.getUid()).equals(nameuid1)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_name", c1.getString(c1.getColumnIndex("real_name")));
				// 时间
				map.put("key_time_name", c1.getString(c1.getColumnIndex("rtime")));
				// 记录内容
				map.put("key_content_name",
						c1.getString(c1.getColumnIndex("content")));
				// 相册路径
				map.put("key_file_path_name", c1.getString(c1.getColumnIndex("bak2")));
				// 相册名字
				map.put("key_file_thumb_name",
						c1.getString(c1.getColumnIndex("bak3")));
				// record_id
				map.put("key_record_id",
						c1.getString(c1.getColumnIndex("record_id")));
				map.put("key_location_name",
						c1.getString(c1.getColumnIndex("location")));
				map.put("key_species_name",
						c1.getString(c1.getColumnIndex("species_name")));
				map.put("key_species_nums",
						c1.getString(c1.getColumnIndex("nums")));
				map.put("key_species_env", c1.getString(c1.getColumnIndex("env")));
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
				// 物种生境
				map.put("key_species_env_name",
						c1.getString(c1.getColumnIndex("env_name")));
				map.put("key_offline_record", offlinestring);
				map.put("key_offline_routepattern", routepattern);
				// 物种图片
				map.put("key_species_phtoroute",
						c1.getString(c1.getColumnIndex("bak4")));
				// 物种图片
				map.put("key_species_phtoroutename",
						c1.getString(c1.getColumnIndex("bak5")));
				map.put("key_uid",
						c1.getString(c1.getColumnIndex("uid")));
				mlist.add(map);
			}
		}
	}
	/**
	 * 当点击关闭Activity，要删除图片缓存文件夹和记录数据表
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key clears both image folders and both record tables, then finishes. Keys other
		// than back are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			deletecache();
			finish();
		}

		return false;
	}
	/**
	 * Clears both image cache folders and the pagerecord and everyrecorder tables. Missing folders
	 * are created first so delete.delete always gets an existing folder. The offline_record,
	 * personname and flag tables are left untouched.
	 */
	private void deletecache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			String autonaviDir1 = "Android/data/com.liu.hinature/hinaturalCacheImage";
			File autonaviDir = new File(fExternalStorageDirectory,
					autonaviDir1);
			if (!autonaviDir.exists()) {
				autonaviDir.mkdir();
			}
			delete.delete(autonaviDir);
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			String autonaviDir1 = "Android/data/com.liu.hinature/hinaturalCacheImagename";
			File autonaviDir = new File(fExternalStorageDirectory,
					autonaviDir1);
			if (!autonaviDir.exists()) {
				autonaviDir.mkdir();
			}
			delete.delete(autonaviDir);
		}
		deleteSQLite();
	}
	/**
	 * 监听详情页点击关注后的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 41 is used both for the record details screen and for the species
		// identification screen. The result Intent must carry "wuzhongnone" and "wuzhongnone1",
		// because both are read without null checks.
		switch (requestCode) {
		// 点完关注后
		case 41:
			String str = data.getExtras().get("wuzhongnone").toString();
			if (str.equals("null")) {

			} else {
				// guanzhu is the follow state saved when the row was opened. Getting the same
				// value back sets flag_item so the next resume skips its reload checks. Example:
				// opened with "1", returned "1" → skip; returned "0" → the checks run.
				if (guanzhu.equals(str)) {
					flag_item = true;
				} else {
					flag_item = false;
				}
			}
			// 标记首页
			str = data.getExtras().get("wuzhongnone1").toString();
			// A non-"null" wuzhongnone1 overrides the decision above: "true" skips, anything else
			// lets the next resume run in full.
			if (!str.equals("null")) {
				if (str.equals("true")) {
					flag_item = true;
				} else {
					flag_item = false;
				}
			}
			break;

		}
	}
	/**
	 * item点击后传入记录id
	 * */
	public void Viewrecorddetails(int position,
			ArrayList<Map<String, Object>> mlist, String uid) {
		// Positions 0 and 1 are not record rows, so position p maps to mlist index p - 2. Example:
		// tapping position 3 opens mlist.get(1). A null placeholder at that index does nothing.
		if (position >= 2) {
			Intent MyrecorditemIntent = new Intent(this, mypublishrecord.class);
			if (mlist != null) {
				Map<String, Object> mlistitem = new HashMap<String, Object>();
				mlistitem = mlist.get(position - 2);
				if (mlistitem != null) {
					if (!mlistitem.isEmpty()) {
						Bundle bundle = new Bundle();
						// Saved for onActivityResult, which compares it with the follow state the
						// details screen returns.
						guanzhu = mlistitem.get("key_species_guanzhu")
								.toString();
						String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImage";
						bundle = setonclickitem.setonclickitem(position, uid,
								mlistitem, cacheTo);
						MyrecorditemIntent.putExtras(bundle);
						this.startActivityForResult(MyrecorditemIntent, 41);
					}
				}
			}
		}
	}
	/**
	 * 检查网络是否连接
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context)
	{
	    // Used by the adapter to choose between a server image and a cached local file; a null
	    // context, or no active network, counts as not connected.
	    if (context != null)
	    {
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	        if (mNetworkInfo != null)
	        {
	            return mNetworkInfo.isAvailable();
	        }
	    }
	    return false;
	}
	/**
	 * Binds mlist rows to minerecordadpter rows and sends the follow and identify requests for
	 * them. It needs the activity's fivemlist, itemflagrecord1 and itemflagdb1, so it is an inner
	 * class.
	 */
	public class communityeveyoneAdapter extends BaseAdapter {

		private View[] view = null;
		private LayoutInflater mInflater;
		private List<? extends Map<String, Object>> data;
		/**
		 * Set from the constructor's online argument; when false, the follow and identify taps
		 * show a toast instead of sending a request.
		 */
		public boolean onlines = true;
		private Context mContext;
		private Person person;// 用户
		public String url;// 服务器连接
		public String personuid1;// 个人cid

		/**
		 * onlineis sets isstart_flag, which a successful follow or identify later sets to true.
		 * Each new adapter also replaces the shared Constants.mImageLoader with a new ImageLoader.
		 */
		public communityeveyoneAdapter(Context context, List<Map<String, Object>> data,
				Person person, boolean online, boolean onlineis, String URL,
				String personuid) {
			this.data = data;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mContext = context;
			this.person = person;
			this.onlines = online;
			this.url = URL;
			this.personuid1 = personuid;
			this.isstart_flag = onlineis;
			Constants.mImageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map; code that needs row data reads data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ImageData {
			public ImageData(long id, String url) {
				imageID = id;
				imageURL = url;
			}

			public long imageID; // 动态图片的id
			public String imageURL; // 动态图片的url
		}

		/**
		 * Each call rebuilds the species image view and sets fresh click listeners bound to this
		 * position, so a recycled row never keeps another row's handlers.
		 */
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup par) {

			final ViewHolder holder;
			// Child views are looked up only when a row is first inflated; later binds reuse the
			// ViewHolder stored as the row's tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.minerecordadpter, par, false);
				holder.contenttime_tv = (TextView) convertView
						.findViewById(R.id.contenttime);
				holder.content_tv = (TextView) convertView
						.findViewById(R.id.content);
				// 头像
				holder.comment_headpho = (LinearLayout) convertView
						.findViewById(R.id.headpho);
				// 地点
				holder.LocationStr = (TextView) convertView
						.findViewById(R.id.locationTitle);
				// 物种名字
				holder.species_name = (TextView) convertView
						.findViewById(R.id.species_name);
				// 乘
				holder.species_nameX = (TextView) convertView
						.findViewById(R.id.speciesX);
				// 数目
				holder.species_nameNum = (TextView) convertView
						.findViewById(R.id.speciesNum);
				// 离线记录
				holder.isoffline = (TextView) convertView
						.findViewById(R.id.isoffline);
				holder.mime_location = (RelativeLayout) convertView
						.findViewById(R.id.mime_location);
				// 关注
				holder.bad_num1 = (TextView) convertView
						.findViewById(R.id.bad_num1);
				// 鉴定
				holder.good_num1 = (TextView) convertView
						.findViewById(R.id.good_num1);
				// 排版
				holder.cai_zan = (RelativeLayout) convertView
						.findViewById(R.id.zan_cai_pinlun);
				holder.sheng_specialn = (TextView) convertView
						.findViewById(R.id.sheng_special);
				holder.jianding = (RelativeLayout) convertView
						.findViewById(R.id.jianding);
				holder.jianding1 = (RelativeLayout) convertView
						.findViewById(R.id.jianding1);
				holder.jd_peoplename = (TextView) convertView
						.findViewById(R.id.jd_peoplename);
				holder.jd_specialname = (TextView) convertView
						.findViewById(R.id.jd_specialname);
				holder.jd_timename = (TextView) convertView
						.findViewById(R.id.jd_timename);
				holder.content_n = (RelativeLayout) convertView
						.findViewById(R.id.content_n);
				convertView.setTag(holder);
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final int position2 = position;
			// A null first item marks placeholder mode. Offline, the row then shows a reconnect
			// message with both buttons hidden; online it stays blank.
			if (!(NetCheck.isNetworkConnected(MineRecord1.this))&&data.get(0)==null) {
				holder.content_tv.setText("网络断开,请连接网络并刷新页面！");
				holder.good_num1.setVisibility(View.GONE);
				holder.bad_num1.setVisibility(View.GONE);
			}
			// 内容
				if(data.get(0)!=null){
			holder.good_num1.setVisibility(View.VISIBLE);
			holder.bad_num1.setVisibility(View.VISIBLE);
			// All rows are read as maps once the first item is not null; "1" and "0" pick the
			// identify label.
			String numjd = data.get(position).get("key_species_jianding")
					.toString();
			if (numjd.equals("1")) {
				holder.good_num1.setText("已鉴定");
			}
			if (numjd.equals("0")) {
				holder.good_num1.setText("鉴  定");
			}
			// Only the first ten characters of key_time_name are shown, so that value must be at
			// least ten characters long.
			holder.contenttime_tv.setText(data.get(position).get("key_time_name")
					.toString().substring(0, 10).trim());
			if (!(data.get(position).get("key_location_name").toString() == null)) {
				holder.mime_location.setVisibility(View.VISIBLE);
			}
			// The identify result panels are hidden on every bind; a tap can show one again
			// through jiandingbutton.
			holder.content_n.setVisibility(View.GONE);
			holder.jianding.setVisibility(View.GONE);
			holder.jianding1.setVisibility(View.GONE);
			// 地点
			holder.LocationStr.setText(data.get(position).get("key_location_name")
					.toString());
			// 物种名字
			holder.species_name.setText(data.get(position).get(
					"key_species_name").toString());
			holder.species_nameX.setText("*");
			// 数目
			holder.species_nameNum.setText(data.get(position).get(
					"key_species_nums").toString());
			// 关注block
			holder.cai_zan.setVisibility(View.VISIBLE);
			String numgz = data.get(position).get("key_species_guanzhu")
					.toString();
			if (numgz.equals("1")) {
				holder.bad_num1.setText("取消关注");
			}
			if (numgz.equals("0")) {
				holder.bad_num1.setText("加关注");
			}
			// 发布loading
			if (data.get(position).get("key_offline_record").toString()
					.equals("lixian")) {
				// A key_offline_record of "lixian" labels the row as an offline record and hides
				// both buttons.
				holder.isoffline.setVisibility(View.VISIBLE);
				holder.isoffline.setText("离线记录");
				holder.good_num1.setVisibility(View.GONE);
				holder.bad_num1.setVisibility(View.GONE);
			} else {
				holder.isoffline.setText("");
				holder.isoffline.setVisibility(View.GONE);
			}

			// 图片的布局
			numlist = data.size();
			int num = numlist;
			int num_1 = 0;
			if (num > 4) {
				num_1 = num - 5;
			}
				// "true" marks rows that came straight from the server, and "false" marks rows
				// read back from SQLite. Each picks one of the two image branches below.
				Boolean onlines1 = data.get(position).get("key_offline_routepattern").toString().equals("true");//for offline
				Boolean onlines2 = data.get(position).get("key_offline_routepattern").toString().equals("false");//for offline
			new BitmapUtils(mContext);
			// The image container is cleared and gets a new ImageView on every bind.
			holder.comment_headpho.removeAllViews();
			ImageView image1 = new ImageView(mContext);
			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			lParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.comment_headpho.addView(image1, lParams);
			//物种图片路径判断
			if(onlines1){
				// A server row with an empty image path shows the bundled default drawable.
				if(data.get(position).get("key_species_phtoroute").toString()==null||data.get(position).get("key_species_phtoroute").toString().equals("")){
					Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaults);
					image1.setImageBitmap(bitmap1);
				}else{
				//判断是否网络连接
				if (isNetworkConnected(mContext)) {
					// Online, the image is loaded by ImageLoader from base URL + "/" +
					// species_img.
					Constants.mImageLoader.DisplayImage1(
							PropertiesUtil.getPropertiesURL(mContext, "hinatural") + "/"
									+ data.get(position).get("key_species_phtoroute")
											.toString(), image1, false,
									mContext);
				}else{
					// Offline, list positions are aligned with fivemlist so that the last five
					// rows match its five entries. Example: 8 rows → position 7 gives index 4 and
					// position 3 gives index 0; position 2 gives -1 and shows the default. With 4
					// rows or fewer, the position is used directly.
					int num11;
					if(numlist>4){
						num11=(position+5 -numlist);
					}else{
						num11=position;
					}
					if(num11<0){
						Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaults);
						image1.setImageBitmap(bitmap1);
					}else{
					String pho1 = fivemlist.get(num11).get("key_species_phtoroute").toString();
					// The first decode only reads the image size. If the file cannot be decoded,
					// the size stays -1, scale stays 1, and the second decode sets a null bitmap.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					Bitmap bitmap = BitmapFactory.decodeFile(pho1, options); 
					if (bitmap == null)
					    System.out.println("bitmap为空");
					/*
					 * options.outHeight为原始图片的高，options.outWidth为原始图片的宽
					 */
					float realWidth = options.outWidth;
					float realHeight = options.outHeight;
					int scale = 1;// 缩放
					/**
					 * 缩小到宽高约200像素
					 */
					while (true) {
					    // The image is halved while both halves stay at least 200 px. Example:
					    // 1600×1200 → scale 2 (800×600) → scale 4 (400×300); halving again would
					    // give 150 high, so it stops at scale 4.
					    if (realWidth/2 < 200|| realHeight/2 < 200)
					        break;
					    realWidth /= 2;
					    realHeight /= 2;
					    scale *= 2;
					}
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					// 采样比例，生成的Bitmap宽/高是原来的1/scale
					o2.inSampleSize = scale;
					o2.inJustDecodeBounds = false;
					o2.inDither = false;
					o2.inPreferredConfig = null;
					bitmap = BitmapFactory.decodeFile(pho1, o2);
					if (bitmap != null) {
					    int bitmapWidth = bitmap.getWidth();
					    int bitmapHeight = bitmap.getHeight();
					}
					image1.setImageBitmap(bitmap);
					}
				}
			}
			}
				// A cached row whose bak4 path is empty or "null" shows the default drawable.
				// Otherwise the file at that path is decoded with the same two-pass downsampling
				// as above.
				if(onlines2){
					if(data.get(position).get("key_species_phtoroute").toString()==null||data.get(position).get("key_species_phtoroute").toString().equals("")||data.get(position).get("key_species_phtoroute").toString().equals("null")){
						Bitmap bitmap1 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaults);
						image1.setImageBitmap(bitmap1);
					}else{
						String pho = data.get(position).get("key_species_phtoroute").toString();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
						Bitmap bitmap = BitmapFactory.decodeFile(pho, options); 
						if (bitmap == null)
						    System.out.println("bitmap为空");
						/*
						 * options.outHeight为原始图片的高，options.outWidth为原始图片的宽
						 */
						float realWidth = options.outWidth;
						float realHeight = options.outHeight;
						int scale = 1;// 缩放
						/**
						 * 缩小到宽高约200像素
						 */
						while (true) {
						    if (realWidth/2 < 200|| realHeight/2 < 200)
						        break;
						    realWidth /= 2;
						    realHeight /= 2;
						    scale *= 2;
						}
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						// 采样比例，生成的Bitmap宽/高是原来的1/scale
						o2.inSampleSize = scale;
						o2.inJustDecodeBounds = false;
						o2.inDither = false;
						o2.inPreferredConfig = null;
						bitmap = BitmapFactory.decodeFile(pho, o2);
						if (bitmap != null) {
						    int bitmapWidth = bitmap.getWidth();
						    int bitmapHeight = bitmap.getHeight();
						}
						image1.setImageBitmap(bitmap);
					}
				}
				// 鉴定
				holder.good_num1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Identify taps go to jiandingbutton with this row's holder, so results
						// are drawn into the tapped row.
						jiandingbutton(position2, v, holder);
					}
				});
				// Follow tap: sends uid, type "dt_record", record id and the current follow state
				// to /User/Api/guanzhu/. The server's "content" answer becomes the row's new
				// follow state.
				holder.bad_num1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int vid = v.getId();
						if (vid == holder.bad_num1.getId()) {
							int i = position;
							final String rid_goodname = ((Map<String, Object>) data
									.get(position)).get("key_record_id")
									.toString();
							final String gzs = ((Map<String, Object>) data
									.get(position)).get("key_species_guanzhu")
									.toString();
							RequestParams params1 = new RequestParams();
							params1.addQueryStringParameter("uid", personuid1);
							params1.addQueryStringParameter("type", "dt_record");
							params1.addQueryStringParameter("rid", rid_goodname);
							params1.addQueryStringParameter("guanzhu", gzs);
							HttpUtils http = new HttpUtils(30000);
							http.configTimeout(30000);
							http.configSoTimeout(30000);
							http.configCurrentHttpCacheExpiry(30000);

							// An adapter built with online=false never sends the request and shows
							// a toast instead.
							if (onlines) {
								http.send(HttpRequest.HttpMethod.POST, url
										+ "/User/Api/guanzhu/", params1,
										new RequestCallBack<String>() {
											@Override
											public void onFailure(
													HttpException arg0,
													String arg1) {
												Toast.makeText(mContext, "网络异常",
														Toast.LENGTH_SHORT)
														.show();
											}

											@Override
											public void onSuccess(
													ResponseInfo<String> arg0) {
												try {
													JSONObject jsonObject = new JSONObject(
															arg0.result);
														// A successful follow sets itemflagrecord to "true",
														// which makes a later onResume reload page 1. It is
														// only written when the table has a row, which
														// initData's reset normally provides.
														isstart_flag = true;
														if (itemflagrecord1 != null) itemflagrecord1.close();
														itemflagrecord1 =new Itemflagrecord (MineRecord1.this,"itemflagrecord1", null, 1);
														itemflagdb1  = itemflagrecord1.getReadableDatabase();
														Cursor itemflaghead1  = itemflagdb1.query("itemflagrecord", null, null,null, null, null, null);
														if (itemflaghead1.getCount() >0) {
														itemflagdb1.delete("itemflagrecord", null, null);
														ContentValues headvalues11 = new ContentValues();
														headvalues11.put("flag", "true");
														itemflagdb1 .insert("itemflagrecord", "_id", headvalues11);}
														itemflaghead1.close();
														// 返回
														String yesorno = jsonObject.get("content").toString();
														((Map<String, Object>) data.get(position)).put("key_species_guanzhu",yesorno);
													// Stores the answer in the row map first, so a later
													// rebind shows the same label; "1" means followed
													// and "0" means not followed.
													if (yesorno.equals("1")) {
														holder.bad_num1.setText("取消关注");
													}
													if (yesorno.equals("0")) {
														holder.bad_num1.setText("加关注");
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}
												Log.i("saveRecord", arg0.result);
											}
										});
							} else {
								Toast.makeText(
										mContext,
										mContext.getResources().getString(
												R.string.checkupnetwork),
										Toast.LENGTH_LONG).show();
							}
						}

					}
				});
			}
			return convertView;
		}

		/**
		 * Shared by every row: once a tap has opened a result panel, the next identify tap on any
		 * row hides that panel type on the tapped row and clears the flag, with no request sent.
		 */
		boolean flag_button = false;
		boolean flag_button1 = false;
		boolean isstart_flag = false;
		int numlist = 0;

		/**
		 * Sends uid and record id to /User/Api/Jianding/ and branches on is_jianding in the first
		 * content row. "2" fills and shows the identified-species panel, "0" shows the other
		 * panel, and "1" opens myrecordspecial for result 41 with uid, rid and the row's
		 * species_code.
		 */
		protected void jiandingbutton(final int position, View v,
				ViewHolder holder) {
			final ViewHolder holder1 = holder;
			int vid = v.getId();
			if (vid == holder1.good_num1.getId()) {
				if (flag_button) {
					holder1.jianding.setVisibility(View.GONE);
					flag_button = false;
				} else if (flag_button1) {
					holder1.jianding1.setVisibility(View.GONE);
					flag_button1 = false;
				} else {
					final String rid_goodname = ((Map<String, Object>) data
							.get(position)).get("key_record_id").toString();
					final String rid_goodname1 = rid_goodname;
					final String special_oldid = ((Map<String, Object>) data
							.get(position)).get("key_species_code").toString();
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("uid", personuid1);
					// 记录id
					params.addQueryStringParameter("rid", rid_goodname);
					HttpUtils http = new HttpUtils(10000);
					http.configTimeout(10000);
					http.configSoTimeout(30000);// 设置下载超时
					http.configCurrentHttpCacheExpiry(30000);
					// As with follow, offline adapters only show a toast.
					if (onlines) {
						http.send(HttpRequest.HttpMethod.POST, url
								+ "/User/Api/Jianding/", params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Toast.makeText(mContext, "网络异常",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										try {
											JSONObject jsonObject = new JSONObject(
													arg0.result);
											isstart_flag = true;
											List<Map<String, Object>> listnh = new ArrayList<Map<String, Object>>();
											listnh = HttpUtil.getRequest2List(
													arg0.result, "content");
											String isornojd = listnh.get(0)
													.get("is_jianding")
													.toString();
											// The panel is filled from jianding_speciesname,
											// realname and ctime of the first content row.
											if (isornojd.equals("2")) {
												String spename = listnh
														.get(0)
														.get("jianding_speciesname").toString();
												String pelname = listnh
														.get(0).get("realname").toString();
												String timname = listnh
														.get(0).get("ctime").toString();
												holder1.jd_specialname
														.setText(spename);
												holder1.jd_peoplename
														.setText(pelname);
												holder1.jd_timename
														.setText(timname);
												holder1.jianding
														.setVisibility(View.VISIBLE);
												flag_button = true;
											}
											if (isornojd.equals("0")) {
												holder1.jianding1
														.setVisibility(View.VISIBLE);
												flag_button1 = true;
											}
											// mContext is always this activity, because every
											// adapter here is built with it, so the cast to
											// Activity holds and the result comes back to
											// onActivityResult.
											if (isornojd.equals("1")) {
												// 跳转到物种鉴定页面
												Intent wuzhongIntent = new Intent(
														mContext,
														myrecordspecial.class);
												wuzhongIntent.putExtra("uid",
														personuid1);
												wuzhongIntent.putExtra("rid",
														rid_goodname1);
												wuzhongIntent.putExtra(
														"special_oldid",
														special_oldid);
												((Activity) mContext)
														.startActivityForResult(
																wuzhongIntent,
																41);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Log.i("saveRecord", arg0.result);
									}
								});
					} else {
						Toast.makeText(mContext, "网络不可用，请连接网络",
								Toast.LENGTH_LONG).show();
					}
				}

			}

		}

		/**
		 * Holds the looked-up child views of one row; getView fills it once per inflated row and
		 * keeps it as the row's tag.
		 */
		public class ViewHolder {
			public TextView username_tv; // 姓名
			public TextView contenttime_tv; // 时间
			public TextView content_tv; // 记录内容
			public TextView comment_tv; // 评论
			public TextView good_tv; // 好文
			public TextView good_num1; // 好文数目
			public TextView bad_num1;
			public TextView good_num3;
			public TextView bad_num3;
			public TextView goodname_tv;

			public TextView circlename_tv; // 圈子名字
			public LinearLayout contentimg_ll;
			public LinearLayout comment_ll;

			public TextView sharecontent_tv; // 分享内容
			public ImageView comment_img;
			public ImageView good_img;
			public ImageView good_img1;
			public ImageView bad_img1;
			public ImageView comgood_iv;
			public TextView fromcircle_tv; // 来自圈子
			public ImageView shareimg_iv; // 分享的图片
			public EditText content_value;
			public Button button_jianding;
			public RelativeLayout cai_zan; // 这个是打布局里的关注的数目
			public RelativeLayout comgoodhandle; // 布局里的关注的数目
			public LinearLayout comment_headpho;
			public RelativeLayout jianding;
			public RelativeLayout jianding1;
			public TextView jd_peoplename;
			public TextView jd_specialname;
			public TextView jd_timename;
			public TextView LocationStr;
			public TextView env_name;
			public RelativeLayout mime_location;
			public TextView species_name;
			public TextView species_nameX;
			public TextView species_nameNum;
			public TextView isoffline;
			public TextView sheng_special;
			public TextView sheng_specialn;
			public TextView sheng_specialx;
			public TextView good_num5;
			public RelativeLayout content_n;
		}

	}

}
