/*
 * Shows the list of reports filed by the user passed in the intent, along with their handling
 * status. Pages are fetched from the server's tip list endpoint and copied into two local SQLite
 * tables. initData opens the databases and either requests the first page or, when offline, fills
 * the list from the cached table. onRefresh restarts at page one, and onLoadMore asks for the next
 * page using the count value the server returned. One shared row list backs the adapter, and a
 * lone null entry in it marks the empty or offline placeholder row. Tapping a row opens a bottom
 * popup that can show the entry in detail or delete it on the server, after which the list
 * reloads.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.liu.config.Constants;
import com.liu.dbhelper.util.communityrecord;
import com.liu.dbhelper.util.personname;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.Headportrait;
import com.liu.imageload.util.ImageLoader;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.XListView;
import com.liu.util.listview.XListView.IXListViewListener;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView listener so pull gestures call onRefresh and onLoadMore, and the click
 * listener for the back label wired in onCreate.
 */
public class Report_feedback extends Activity implements IXListViewListener,
		OnClickListener {

	/**
	 * Created in onCreate when online, or inside initData when offline; the response callbacks
	 * write into it, so it must exist before they run.
	 */
	private XListView circle_list;
	/**
	 * Current adapter; callbacks either notify it or, when it is null or page one comes back
	 * empty, build a new one over mlist.
	 */
	private communityeveyoneAdapter adapter;
	private communityeveyoneAdapter adapter1;
	private TextView detail_back;
	private TextView mimedetail_detail;
	private TextView name_tv;
	private TextView record_num;
	private ImageView avator;
	// rows shown in the list
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	/**
	 * Holds up to the last five rows of the page table (see readsqlitenew), or a single null when
	 * that table is empty; rebuilt after each server response.
	 */
	private ArrayList<Map<String, Object>> fivemlist = new ArrayList<Map<String, Object>>();
	// items parsed from the server response

	private List<Map<String, Object>> list = null;
	/**
	 * User whose reports are listed, read from the PERSON_INFO intent extra in initData; every
	 * request sends its uid as userId.
	 */
	private Person person;
	private int adapterCount = 0;
	private List record_id_list = new ArrayList();
	/**
	 * Base server address read from the hinatural property; reassigned before each request and
	 * handed to each new adapter.
	 */
	String URL = "";
	String guanzhu = "";
	String pername = "";
	String jdnum = "0";
	String recnum = "0";
	boolean flag_item = false;
	String personuid = "";
	/**
	 * Avatar route; while it holds the text "null", Headportraitwetherempty falls back to the
	 * person's avatar URL.
	 */
	String phoroute = "null";
	boolean pageflag = false;
	boolean pageflag1 = false;
	boolean haedflag = false;
	boolean offflag = false;
	boolean off1flag = false;
	/**
	 * When true, the offline branches of onRefresh and initLoadData build a fresh adapter instead
	 * of notifying the old one, then reset it to false.
	 */
	boolean startflag = false;
	boolean srartflagg = false;
	boolean backflag = false;
	boolean backflag1 = false;
	boolean flag_load = false;
	String backvalue = "0";
	Boolean flagcall = false;
	BitmapUtils bitmapUtils;
	/**
	 * Rows written for every fetched page; read to fill the list when offline in initData,
	 * onRefresh and initLoadData, and emptied at the start of an online refresh and by
	 * deleteSQLite.
	 */
	SQLiteDatabase everydb;
	/**
	 * Second copy of the same rows; later responses re-read it into mlist ahead of the new page,
	 * so it carries earlier pages across load-more calls until a refresh clears it.
	 */
	SQLiteDatabase pagedb;
	SQLiteDatabase personnamedb;
	communityrecord reporteveryrecorder;
	communityrecord reportpagerecord;
	personname personname;
	userInfo userinfo;
	String sinaname = null;
	String email = null;
	String id = null;
	String userrealname = "";
	/**
	 * Paging value sent as the count parameter; starts at "1" and is replaced by the count field
	 * of each successful reply, so load-more asks for whatever the server returned last.
	 */
	String pagenum;

	/**
	 * initData must run before the header is built, because getheadView reads person and
	 * personnamedb, which initData sets up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_feedback);

		// Page one is requested first; initData sends this value.
		pagenum = "1";
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(),
				"hinatural");
		URL = url;
		initData();

		// When offline, initData has already built the header and list itself, so this runs only
		// online and the header is added once either way. The request started in initData reports
		// back later and writes into record_num and circle_list, which are created here.
		if (NetCheck.isNetworkConnected(this)) {
			circle_list = (XListView) this.findViewById(R.id.circle_list);
			circle_list.addHeaderView(getheadView());
			circle_list.setPullLoadEnable(true);
			circle_list.setXListViewListener(this);
			circle_list.setRefreshTime(new Date().toLocaleString());
		}
		detail_back = (TextView) this.findViewById(R.id.mimedetail_back);
		detail_back.setOnClickListener(this);

	}

	/**
	 * Inflates the header, fills in the person's real name and the current record total, and lets
	 * Headportrait choose the avatar from the personname table. It replaces bitmapUtils on each
	 * call and closes its cursor before returning.
	 */
	private View getheadView() {
		bitmapUtils = new BitmapUtils(this);
		View view = LayoutInflater.from(Report_feedback.this).inflate(
				R.layout.report_feedback_head, null);
		name_tv = (TextView) view.findViewById(R.id.name);
		record_num = (TextView) view.findViewById(R.id.rec_num);
		avator = (ImageView) view.findViewById(R.id.img_head);
		name_tv.setText(person.getRealName());
		record_num.setText(recnum);
		Cursor cname = personnamedb.query("personname", null, null, null, null,
				null, null);
		bitmapUtils = Headportrait.Headportrait(cname, person, bitmapUtils,
				phoroute, avator);
		cname.close();

		return view;
	}

	/**
	 * Opens the three databases and picks the display name. It then either posts the first-page
	 * request or, when offline, builds the header, list and adapter from the cached table. On the
	 * online path, the list view is left for onCreate to create.
	 */
	private void initData() {

		Intent MineRecordIntent = getIntent();
		person = (Person) MineRecordIntent.getSerializableExtra("PERSON_INFO");
		personuid = person.getUid();
		userrealname = person.getRealName();

		reporteveryrecorder = new communityrecord(this, "reporteveryrecorder",
				null, 1);
		everydb = reporteveryrecorder.getReadableDatabase();

		reportpagerecord = new communityrecord(this, "reportpagerecord", null,
				1);
		pagedb = reportpagerecord.getReadableDatabase();

		personname = new personname(this, "personname", null, 1);
		personnamedb = personname.getReadableDatabase();

		
		// Only the first personname row is checked. If its uid matches the person, its real_name
		// is used; otherwise, and for an empty table, the intent's real name is used. pername is
		// only displayed on the offline path.
		Cursor cname = personnamedb.query("personname", null, null, null, null,
				null, null);
		if (cname.getCount() > 0) {
			if(cname.moveToFirst())
			{
				cname.moveToPosition(0);
			String nameuid1 = cname
					.getString(cname.getColumnIndex("uid"));
			if (person.getUid().equals(nameuid1)) {
				pername = cname.getString(cname
						.getColumnIndex("real_name"));

			} else {
				pername = person.getRealName();
			}}
			else{
				pername = person.getRealName();
			}
			cname.close();
		} else {
			pername = person.getRealName();
			cname.close();
		}
		if (NetCheck.isNetworkConnected(this) == true) {
			// Connection and socket timeouts are 30 seconds; the xUtils HTTP cache expiry is 20
			// seconds.
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil
					.getPropertiesURL(getApplicationContext(), "hinatural");
			URL = url;
			if (NetCheck.isNetworkConnected(this)) {

				// Posts userId and count to the tip list endpoint; the callback runs later and
				// rebuilds mlist from the reply.
				http.send(HttpMethod.POST, url + "/User/Api/TipList/", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(
										Report_feedback.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									String phtonyote = "null";
									phtonyote = Headportraitwetherempty(
											phoroute, phtonyote);
									backflag1 = true;
									backvalue = "2";

									// The content array is parsed into maps; its size decides
									// whether pull-to-load stays enabled.
									list = HttpUtil.getRequest2List(
											arg0.result, "content");

									final int lengthfg = list.size();

									JSONObject jsonObject = new JSONObject(
											arg0.result);
									// Starts from an empty list; if MESSAGE is not SUCCESS, mlist
									// stays empty and the adapter has no rows.
									mlist.clear();

									fivemlist.clear();
									fivemlist.add(null);
									updataanduplaoad(lengthfg);
									if (jsonObject.get("MESSAGE").toString()
											.equals("SUCCESS")) {
										// A successful first page replaces both cache tables: they
										// are emptied, then writrlistsqlite inserts each item into
										// both. An empty content array leaves a single null so the
										// adapter shows its placeholder row.
										deleteSQLite();
										pagenum = jsonObject.get("count")
												.toString();
										recnum = jsonObject.get("total")
												.toString();
										record_num.setText(recnum);

										if (lengthfg > 0) {
											
											fivemlist.clear();
											mlist = writrlistsqlite(mlist,
													list, phtonyote, recnum);
										} else {
											
											mlist.add(null);
										}
									}
									// fivemlist is refilled from the page table just written,
									// keeping at most its last five rows.
									Cursor c11 = pagedb.query(
											"communityrecord", null, null,
											null, null, null, null);
									if (c11.getCount() > 0) {
										if(c11.moveToFirst())
										{
										fivemlist = readsqlitenew(c11,
												fivemlist);
										}c11.close();
									}else{
										fivemlist.add(null);
										c11.close();
									}
									adapter = new communityeveyoneAdapter(
											Report_feedback.this, mlist,
											person, true, false, URL,
											personuid);
									circle_list.setAdapter(adapter);
									circleonclickitem();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			}
		} else {
			// Offline path: the header and list are built here instead of in onCreate, and mlist
			// is filled from the every-page table.
			circle_list = (XListView) this.findViewById(R.id.circle_list);
			circle_list.addHeaderView(getheadView());
			circle_list.setPullLoadEnable(true);
			circle_list.setXListViewListener(this);
			circle_list.setRefreshTime(new Date().toLocaleString());
			mlist.clear();
			String phtonyote = "null";
			phtonyote = Headportraitwetherempty(phoroute, phtonyote);
			backflag1 = true;
			backvalue = "2";

			// Rows come newest record_id first. Only the first row's uid is compared; on a match,
			// readsqlite copies every row from position zero, otherwise the list stays empty.
			Cursor c = everydb.query("communityrecord", null, null, null,
					null, null, "record_id desc");
			if(c.moveToFirst())
			{
			String nameuid = c.getString(c.getColumnIndex("uid"));

			if (person.getUid().equals(nameuid)) {
				String offstring = "";
				String routepattern = "false";
				readsqlite(c, mlist, phtonyote, offstring, routepattern);
			}
			}
			
			// An empty table yields the null placeholder; a table whose first uid does not match
			// leaves mlist empty, so the adapter has no rows at all.
			if (c.getCount() == 0) {
				mlist.add(null);
			}
			c.close();
			adapter = new communityeveyoneAdapter(this, mlist, person, false,
					false, URL, personuid);
			circle_list.setAdapter(adapter);
			name_tv.setText(pername);
			record_num.setText(recnum);
			circleonclickitem();
		}
	}

	/**
	 * Appends the last min(5, row count) rows in table order, each marked as not offline. With 8
	 * rows, num is 5 and j runs from 5 down to 1, so positions 3 through 7 are read; with 3 rows,
	 * positions 0 through 2 are read. The passed list is appended to and returned, not replaced.
	 */
	protected ArrayList<Map<String, Object>> readsqlitenew(Cursor cs1,
			ArrayList<Map<String, Object>> mlist2) {
		int numsqlit = cs1.getCount();
		int num;
		if (numsqlit >= 5) {
			num = 5;
		} else {
			num = numsqlit;
		}
		for (int j = num; j > 0; j--) {
			cs1.moveToPosition(numsqlit - j);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("key_name",
					cs1.getString(cs1.getColumnIndex("real_name")));
			map.put("key_species_jianding",
					cs1.getString(cs1.getColumnIndex("jianding")));
			map.put("key_time_name",
					cs1.getString(cs1.getColumnIndex("ctime")));
			map.put("key_content_name",
					cs1.getString(cs1.getColumnIndex("content")));
			map.put("key_species_guanzhu",
					cs1.getString(cs1.getColumnIndex("guanzhu")));
			map.put("key_species_name",
					cs1.getString(cs1.getColumnIndex("species_name")));
			map.put("key_species_code",
					cs1.getString(cs1.getColumnIndex("species_code")));
			map.put("key_location_name",
					cs1.getString(cs1.getColumnIndex("location")));
			map.put("key_species_nums",
					cs1.getString(cs1.getColumnIndex("nums")));
			map.put("key_record_id",
					cs1.getString(cs1.getColumnIndex("record_id")));
			map.put("key_uid", cs1.getString(cs1.getColumnIndex("uid")));
			map.put("key_offline_record", "false");
			map.put("key_offline_routepattern", "false");
			mlist2.add(map);
		}
		return mlist2;
	}

	/**
	 * Empties the communityrecord table in both cache databases; the count query only skips the
	 * delete when a table is already empty.
	 */
	protected void deleteSQLite() {
		Cursor cpage = pagedb.query("communityrecord", null, null, null, null,
				null, null);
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
	 * Returns phoroute unless it holds the text "null", in which case it returns the person's
	 * avatar URL; the incoming phtonyote value is always overwritten.
	 */
	private String Headportraitwetherempty(String phoroute, String phtonyote) {
		if (!phoroute.equals("null")) {
			phtonyote = phoroute;
		} else {
			phtonyote = person.getAvatorUrl();
		}
		return phtonyote;
	}

	/**
	 * Pull-to-load stays on while the last reply had items and is turned off when it had none, so
	 * an empty page ends paging.
	 */
	protected void updataanduplaoad(int lengthfg) {
		if (lengthfg > 0) {
			
			circle_list.setPullLoadEnable(true);
		}
		if (lengthfg == 0) {
			
			circle_list.setPullLoadEnable(false);
		}
	}

	/**
	 * Runs only when the first item has a fid, so the list must be non-empty; callers check its
	 * size first. For each item it appends a row map to mlist and inserts the same values into
	 * both cache tables. The mapping is type→jianding, itime→ctime, tip_content→content,
	 * status→guanzhu, opname→species_name, optime→species_code, opresult→location, fid→record_id
	 * and t_uid→uid.
	 */
	protected ArrayList<Map<String, Object>> writrlistsqlite(
			ArrayList<Map<String, Object>> mlist, List<Map<String, Object>> list,
			String phtonyote, String num_report) {
		if (list.get(0).get("fid") != null) {
			for (int i = 0; i < list.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_species_jianding", list.get(i).get("type"));
				map.put("key_time_name", list.get(i).get("itime"));
				map.put("key_content_name", list.get(i).get("tip_content"));
				map.put("key_species_guanzhu", list.get(i).get("status"));
				map.put("key_species_name", list.get(i).get("opname"));
				map.put("key_species_code", list.get(i).get("optime"));
				map.put("key_location_name", list.get(i).get("opresult"));
				map.put("key_name", userrealname);
				// Every row stores the reply's total and the person's real name rather than values
				// taken from the item.
				map.put("key_species_nums", num_report);
				map.put("key_record_id", list.get(i).get("fid"));
				map.put("key_uid", list.get(i).get("t_uid"));
				mlist.add(map);

				ContentValues values = new ContentValues();
				values.put("real_name", userrealname);
				// Each of these fields must be present in the item, because toString is called on
				// it.
				values.put("jianding", list.get(i).get("type").toString());
				values.put("ctime", list.get(i).get("itime").toString());
				values.put("content", list.get(i).get("tip_content").toString());
				values.put("guanzhu", list.get(i).get("status").toString());
				values.put("species_name", list.get(i).get("opname").toString());
				values.put("species_code", list.get(i).get("optime").toString());
				values.put("location", list.get(i).get("opresult").toString());
				values.put("nums", num_report);
				values.put("record_id", list.get(i).get("fid").toString());
				values.put("uid", list.get(i).get("t_uid").toString());

				ContentValues pagevalues = new ContentValues();
				pagevalues.put("real_name", userrealname);
				pagevalues.put("jianding", list.get(i).get("type").toString());
				pagevalues.put("ctime", list.get(i).get("itime").toString());
				pagevalues.put("content", list.get(i).get("tip_content")
						.toString());
				pagevalues.put("guanzhu", list.get(i).get("status").toString());
				pagevalues
						.put("species_name", list.get(i).get("opname")
								.toString());
				pagevalues
						.put("species_code", list.get(i).get("optime")
								.toString());
				pagevalues.put("location", list.get(i).get("opresult")
						.toString());
				pagevalues.put("nums", num_report);
				pagevalues
						.put("record_id", list.get(i).get("fid").toString());
				pagevalues.put("uid", list.get(i).get("t_uid").toString());

				// The same row goes into both tables, so the every-page table and the page table
				// hold matching rows until one of them is cleared.
				everydb.insert("communityrecord", "_id", values);
				pagedb.insert("communityrecord", "_id", pagevalues);
			}
		}
		return mlist;
	}

	/**
	 * Copies every row of the cursor, starting from position zero whatever its current position,
	 * into mlist2 under the same keys as writrlistsqlite. The two offline markers are set from the
	 * arguments. No uid check is made here; callers compare only the first row.
	 */
	private void readsqlite(Cursor cs1, ArrayList<Map<String, Object>> mlist2,
			String phtonyote, String offlinestring, String routepattern1) {
		for (int j = 0; j < cs1.getCount(); j++) {
			cs1.moveToPosition(j);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("key_name",
					cs1.getString(cs1.getColumnIndex("real_name")));
			map.put("key_species_jianding",
					cs1.getString(cs1.getColumnIndex("jianding")));
			map.put("key_time_name",
					cs1.getString(cs1.getColumnIndex("ctime")));
			map.put("key_content_name",
					cs1.getString(cs1.getColumnIndex("content")));
			map.put("key_species_guanzhu",
					cs1.getString(cs1.getColumnIndex("guanzhu")));
			map.put("key_species_name",
					cs1.getString(cs1.getColumnIndex("species_name")));
			map.put("key_species_code",
					cs1.getString(cs1.getColumnIndex("species_code")));
			map.put("key_location_name",
					cs1.getString(cs1.getColumnIndex("location")));
			map.put("key_species_nums",
					cs1.getString(cs1.getColumnIndex("nums")));
			map.put("key_record_id",
					cs1.getString(cs1.getColumnIndex("record_id")));
			map.put("key_uid", cs1.getString(cs1.getColumnIndex("uid")));
			map.put("key_offline_record", offlinestring);
			map.put("key_offline_routepattern", routepattern1);
			mlist2.add(map);
		}
	}

	/**
	 * Adds no items; returning true still lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// action_settings is consumed without any action; other items fall through to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The back label clears both cache tables before closing, so a later offline open finds no
	 * cached rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			deletecache();
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Restarts from page one. When online, it empties the every-page table and posts the request.
	 * The page table is emptied and pagenum reset to "1" on both paths. When offline, mlist is
	 * rebuilt from the every-page table.
	 */
	@Override
	public void onRefresh() {
		record_id_list.add(null);
		record_id_list.clear();
		if (NetCheck.isNetworkConnected(this)) {
			everydb.delete("communityrecord", null, null);
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(30000);
			RequestParams params = new RequestParams();
			pagenum = "1";
			params.addQueryStringParameter("userId", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil
					.getPropertiesURL(getApplicationContext(), "hinatural");
			URL = url;
			if (adapter != null) {
				adapterCount = adapter.getCount();
			}
			if (NetCheck.isNetworkConnected(this)) {
				http.send(HttpMethod.POST, url + "/User/Api/TipList/", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(
										Report_feedback.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									String phtonyote = "null";
									phtonyote = Headportraitwetherempty(
											phoroute, phtonyote);
									JSONObject jsonObject;

									jsonObject = new JSONObject(arg0.result);
									// fivemlist ends this step holding a single null; it is
									// refilled from the page table near the end of the callback.
									fivemlist.add(null);
									fivemlist.clear();
									fivemlist.add(null);
									list = HttpUtil.getRequest2List(
											arg0.result, "content");

									int lengthfg = 0;
									if (list != null) {
										lengthfg = list.size();
									}
									// An empty first page swaps in a new adapter over a single
									// null so the placeholder row appears at once.
									if (pagenum.equals("1") && lengthfg == 0) {
										mlist.add(null);
										mlist.clear();
										mlist.add(null);

										adapter = new communityeveyoneAdapter(
												Report_feedback.this, mlist,
												person, true, false, URL,
												personuid);
										circle_list.setAdapter(adapter);
									}
									updataanduplaoad(lengthfg);
									// mlist is emptied and refilled from whatever the page table
									// holds, then on SUCCESS the new page is appended, so cached
									// rows stay ahead of fresh ones.
									mlist.add(null);
									mlist.clear();
									wtiteofflineandlocationsqlite(phtonyote);
									if (jsonObject.get("MESSAGE").toString()
											.equals("SUCCESS")) {
										pagenum = jsonObject.get("count")
												.toString();
										recnum = jsonObject.get("total")
												.toString();
										record_num.setText(recnum);
										if (list != null) {
											// list is cleared and then parsed again from the same
											// reply before writing, so writrlistsqlite receives
											// the full page.
											list.clear();
										}
										if (lengthfg > 0) {
											
											fivemlist.clear();
											list = HttpUtil.getRequest2List(
													arg0.result, "content");

											mlist = writrlistsqlite(mlist,
													list, phtonyote, recnum);
										} else {
											
											mlist.add(null);
										}

										// The adapter already holds mlist by reference, so
										// notifying it shows the rebuilt rows without creating a
										// new adapter.
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										} else {

											adapter = new communityeveyoneAdapter(
													Report_feedback.this, mlist,
													person, true, false, URL,
													personuid);
											circle_list.setAdapter(adapter);
										}
									}
									Cursor c11 = pagedb.query(
											"communityrecord", null, null,
											null, null, null, null);
									if (c11.getCount() > 0) {
										if(c11.moveToFirst())
										{
										fivemlist = readsqlitenew(c11,
												fivemlist);
										}c11.close();
									}else{
										fivemlist.add(null);
										c11.close();
									}

									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {

										adapter = new communityeveyoneAdapter(
												Report_feedback.this, mlist,
												person, true, false, URL,
												personuid);
										circle_list.setAdapter(adapter);
									}

									circleonclickitem();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});

			}
		}

		// The page table is cleared on every refresh, which drops pages loaded earlier so later
		// loads build on page one again.
		Cursor cpage = pagedb.query("communityrecord", null, null, null, null,
				null, null);
		if (cpage.getCount() > 0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();

		pagenum = "1";
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
			mlist.clear();
			String routepattern = "false";
			String phtonyote = "null";
			phtonyote = Headportraitwetherempty(phoroute, phtonyote);
			Cursor c = everydb.query("communityrecord", null, null, null, null,
					null, null);
			// Offline: only the first row's uid is compared; on a match every row is shown,
			// otherwise mlist stays empty and pull-to-load is turned off below.
			if (c.getCount() > 0) {
				if(c.moveToFirst())
				{
				String nameuid = c.getString(c.getColumnIndex("uid"));

				if (person.getUid().equals(nameuid)) {
					String offstring = "";
					readsqlite(c, mlist, phtonyote, offstring, routepattern);
				}
				}
				// The cursor is closed whether or not it had rows.
				c.moveToPosition(0);
			}
			c.close();
			int lengthfg = mlist.size();
			off1flag = true;
			if (startflag == true) {

				adapter = new communityeveyoneAdapter(this, mlist, person,
						false, false, URL, personuid);
				circle_list.setAdapter(adapter);
			} else {
				if (adapter != null) {

					adapter.notifyDataSetChanged();
				} else {

					adapter = new communityeveyoneAdapter(this, mlist, person,
							false, false, URL, personuid);
					circle_list.setAdapter(adapter);
				}
			}
			if (mlist.size() == 0) {
				
				circle_list.setPullLoadEnable(false);
			}

			startflag = false;
		}

	}

	/**
	 * Called after each list rebuild but has no body; row taps are handled by the click listener
	 * set in getView.
	 */
	protected void circleonclickitem() {

	}

	/**
	 * Pull-to-load runs initLoadData, which requests the page named by pagenum.
	 */
	@Override
	public void onLoadMore() {
		Log.i("onLoadMore", "onLoadMore");
		initLoadData();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onRestart() {
		super.onRestart();
		pageflag = true;
		Log.i("onRestart", "onRestart");
	}

	/**
	 * Opens the home screen in a new task instead of calling the default handling, which would
	 * finish the activity.
	 */
	@Override
	public void onBackPressed() {
		// 实现Home键效果
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);

	}

	/**
	 * Closes the three helper objects; the database handles opened in initData are closed in
	 * onDestroy.
	 */
	public void CloseDb() {
		if (reporteveryrecorder != null) {
			reporteveryrecorder.close();
		}
		if (reportpagerecord != null) {
			reportpagerecord.close();
		}

		if (personname != null) {
			personname.close();
		}

	}

	/**
	 * Closes each database handle and helper that was opened, skipping any that are null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (everydb != null) {
			everydb.close();
		}
		if (pagedb != null) {
			pagedb.close();
		}
		if (reporteveryrecorder != null) {
			reporteveryrecorder.close();
		}
		if (reportpagerecord != null) {
			reportpagerecord.close();
		}

		if (personname != null) {
			personname.close();
		}

		if (personnamedb != null) {
			personnamedb.close();
		}
	}

	/**
	 * Loads the next page. When offline, it rebuilds mlist from the every-page table as onRefresh
	 * does, adding the null placeholder when the table is empty. When online, it posts userId with
	 * the current pagenum.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		if (!NetCheck.isNetworkConnected(this)) {
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
			mlist.clear();
			String routepattern = "false";

			String phtonyote = "null";
			phtonyote = Headportraitwetherempty(phoroute, phtonyote);
			Cursor c = everydb.query("communityrecord", null, null, null, null,
					null, null);
			if (c.getCount() > 0) {
				if(c.moveToFirst())
				{
				String nameuid = c.getString(c.getColumnIndex("uid"));

				if (person.getUid().equals(nameuid)) {
					String offstring = "";
					readsqlite(c, mlist, phtonyote, offstring, routepattern);
				}
				}
				c.close();
			}
			if (c.getCount() == 0) {
				mlist.add(null);
				c.close();
			}
			int lengthfg = mlist.size();
			off1flag = true;
			if (startflag == true) {
				adapter = new communityeveyoneAdapter(this, mlist, person,
						false, false, URL, personuid);
				circle_list.setAdapter(adapter);
			} else {
				if (adapter != null) {

					adapter.notifyDataSetChanged();
				} else {

					adapter = new communityeveyoneAdapter(this, mlist, person,
							false, false, URL, personuid);
					circle_list.setAdapter(adapter);
				}
			}
			if (mlist.size() == 0) {
				
				circle_list.setPullLoadEnable(false);
			}

			startflag = false;
		} else {
			// Connection timeout is 10 seconds here, compared with 30 for the other requests;
			// socket timeout and cache expiry are 30 seconds.
			HttpUtils http = new HttpUtils(10000);
			http.configTimeout(10000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(30000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			String url = PropertiesUtil
					.getPropertiesURL(getApplicationContext(), "hinatural");
			URL = url;
			if (adapter != null) {
				adapterCount = adapter.getCount();
			}
			if (NetCheck.isNetworkConnected(this)) {
				http.send(HttpMethod.POST, url + "/User/Api/TipList/", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(
										Report_feedback.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									String phtonyote = "null";
									phtonyote = Headportraitwetherempty(
											phoroute, phtonyote);
									JSONObject jsonObject;

									jsonObject = new JSONObject(arg0.result);
									fivemlist.clear();
									fivemlist.add(null);
									list = HttpUtil.getRequest2List(
											arg0.result, "content");

									int lengthfg = list.size();

									// A first page with no items gets the placeholder adapter
									// right away, as in onRefresh.
									if (pagenum.equals("1") && lengthfg == 0) {
										mlist.clear();
										mlist.add(null);
										adapter = new communityeveyoneAdapter(
												Report_feedback.this, mlist,
												person, true, false, URL,
												personuid);
										circle_list.setAdapter(adapter);
									}
									updataanduplaoad(lengthfg);
									// mlist is rebuilt from the page table, which holds every page
									// fetched since the last refresh, and the new page is appended
									// and also saved there. For example, 10 cached rows plus a
									// 10-item reply give 20 rows, and the page table then holds 20
									// for the next load.
									mlist.clear();
									wtiteofflineandlocationsqlite(phtonyote);
									if (jsonObject.get("MESSAGE").toString()
											.equals("SUCCESS")) {
										pagenum = jsonObject.get("count")
												.toString();
										recnum = jsonObject.get("total")
												.toString();
										record_num.setText(recnum);

										if (list != null) {
											list.clear();
										}

										if (lengthfg > 0) {
											fivemlist.clear();
											list = HttpUtil.getRequest2List(
													arg0.result, "content");

											mlist = writrlistsqlite(mlist,
													list, phtonyote, recnum);
										} else if (mlist.isEmpty()) {
											
											mlist.add(null);
										}
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										} else {

											adapter = new communityeveyoneAdapter(
													Report_feedback.this, mlist,
													person, true, false, URL,
													personuid);
											circle_list.setAdapter(adapter);
										}
									}

									Cursor c11 = pagedb.query(
											"communityrecord", null, null,
											null, null, null, null);
									if (c11.getCount() > 0) {
										if(c11.moveToFirst())
										{
										fivemlist = readsqlitenew(c11,
												fivemlist);
										}c11.close();
									}else{
										fivemlist.add(null);
										c11.close();
									}
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {

										adapter = new communityeveyoneAdapter(
												Report_feedback.this, mlist,
												person, true, false, URL,
												personuid);
										circle_list.setAdapter(adapter);
									}

									circleonclickitem();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			}
		}

		Log.i("onRefresh", "onRefresh");
	}

	/**
	 * Appends every page-table row to mlist with offline markers "" and "false"; an empty table
	 * adds nothing. The first row's uid is read and discarded, so no owner check is made.
	 */
	protected void wtiteofflineandlocationsqlite(String phtonyote) {
		String routepattern = "false";
		Cursor cpage = pagedb.query("communityrecord", null, null, null, null,
				null, null);
		if (cpage.getCount() > 0) {
			if(cpage.moveToFirst()){
				cpage.getString(cpage
					.getColumnIndex("uid"));
			String offstring = "";
			readsqlite(cpage, mlist, phtonyote, offstring, routepattern);
			}
		}
		cpage.close();
	}

	/**
	 * Like readsqlite, but keeps only rows whose uid equals the person's uid, checking each row
	 * rather than just the first.
	 */
	private void readsqlitel(Cursor c1, ArrayList<Map<String, Object>> mlist2,
			String phtonyote, String offlinestring, String routepattern) {
		for (int j = 0; j < c1.getCount(); j++) {
			c1.moveToPosition(j);
			String nameuid1 = c1.getString(c1.getColumnIndex("uid"));
			if (person.getUid().equals(nameuid1)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("key_name",
						c1.getString(c1.getColumnIndex("real_name")));
				map.put("key_species_jianding",
						c1.getString(c1.getColumnIndex("jianding")));
				map.put("key_time_name",
						c1.getString(c1.getColumnIndex("ctime")));
				map.put("key_content_name",
						c1.getString(c1.getColumnIndex("content")));
				map.put("key_species_guanzhu",
						c1.getString(c1.getColumnIndex("guanzhu")));
				map.put("key_species_name",
						c1.getString(c1.getColumnIndex("species_name")));
				map.put("key_species_code",
						c1.getString(c1.getColumnIndex("species_code")));
				map.put("key_location_name",
						c1.getString(c1.getColumnIndex("location")));
				map.put("key_species_nums",
						c1.getString(c1.getColumnIndex("nums")));
				map.put("key_record_id",
						c1.getString(c1.getColumnIndex("record_id")));
				map.put("key_uid", c1.getString(c1.getColumnIndex("uid")));
				map.put("key_offline_record", offlinestring);
				map.put("key_offline_routepattern", routepattern);
				mlist2.add(map);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key clears both cache tables and finishes; the method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			deletecache();
			finish();
		}
		return false;
	}

	private void deletecache() {
		deleteSQLite();

	}

	/**
	 * Opens reportrecorditem for the row at position, passing its map wrapped in a SerializableMap
	 * under myrecorditem. A negative position, a null list or a null or empty row does nothing; a
	 * position past the end throws from get.
	 */
	public void Viewrecorddetails(int position,
			ArrayList<Map<String, Object>> mlist2, String uid) {
		if (position >= 0) {
			Intent MyrecorditemIntent = new Intent(Report_feedback.this,
					reportrecorditem.class);
			if (mlist2 != null) {
				Map<String, Object> map = new HashMap<String, Object>();
				Map<String, Object> mlistitem = mlist2.get(position);
				if (mlistitem != null && !mlistitem.isEmpty()) {
					Bundle bundle = new Bundle();
					SerializableMap tmpmap = new SerializableMap();
					String locationname = "";
					String specines_name = "";
					String species_code = "";
					// When the location is the text "null", location, species name and species
					// code are blanked in the shared row map itself, so the list row keeps the
					// blank values afterwards.
					if (mlistitem.get("key_location_name").toString()
							.equals("null")) {
						mlistitem.put("key_location_name", "");
						mlistitem.put("key_species_name", "");
						mlistitem.put("key_species_code", "");
					}
					locationname = mlistitem.get("key_location_name")
							.toString();
					specines_name = mlistitem.get("key_species_name")
							.toString();
					species_code = mlistitem.get("key_species_code").toString();

					tmpmap.setMap(mlistitem);

					bundle.putSerializable("myrecorditem", tmpmap);
					MyrecorditemIntent.putExtras(bundle);
					startActivity(MyrecorditemIntent);
				}
			}
		}

	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return true or false
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise returns
		// whether the active network is available.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Adapter over the shared row list; a null first entry switches rows to the placeholder layout
	 * instead of report content.
	 */
	public class communityeveyoneAdapter extends BaseAdapter {
		private List<? extends Map<String, Object>> data;
		private LayoutInflater mInflater;
		private View[] view = null;
		private Context mContext;
		private Person person;
		public boolean onlines = true;
		public String url;
		public String personuid1;
		private HashMap<Integer, View> mView;
		boolean flag_button = false;
		boolean flag_button1 = false;
		boolean isstart_flag = false;
		int numlist = 0;

		/**
		 * Keeps the given list by reference, so later changes to mlist appear after
		 * notifyDataSetChanged. Each construction replaces the global Constants.mImageLoader with
		 * a new ImageLoader.
		 */
		public communityeveyoneAdapter(Context context,
				List<Map<String, Object>> list, Person person, boolean online,
				boolean onlineis, String URL, String personuid) {
			data = list;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = context;
			this.person = person;
			onlines = online;
			this.url = URL;
			this.personuid1 = personuid;
			this.isstart_flag = onlineis;
			mView = new HashMap<Integer, View>();
			Constants.mImageLoader = new ImageLoader(context);
		}

		/**
		 * A list holding only the null placeholder counts as one row, which is how the empty and
		 * offline states are displayed.
		 */
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewGroup parent1 = parent;
			ViewHolder holder;
			// convertView为空时新建convertView(行)
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.report_feedback_adapter, parent, false);
				holder.liner0 = (LinearLayout) convertView
						.findViewById(R.id.liner0);
				holder.report_feedback_type_content = (TextView) convertView
						.findViewById(R.id.report_feedback_type_content);

				holder.report_feedback_time_content = (TextView) convertView
						.findViewById(R.id.report_feedback_time_content);
				holder.report_feedback_content_content = (TextView) convertView
						.findViewById(R.id.report_feedback_content_content);
				holder.report_feedback_status_content = (TextView) convertView
						.findViewById(R.id.report_feedback_status_content);

				holder.net_content = (TextView) convertView
						.findViewById(R.id.net_content);
				holder.net_n = (RelativeLayout) convertView
						.findViewById(R.id.net_n);
				holder.content_n = (RelativeLayout) convertView
						.findViewById(R.id.content_n);

				convertView.setTag(holder);
				// 为每个 item 设置 id 标记
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// getView runs only when the list has at least one entry, so data.get(0) always
			// exists. Offline with the placeholder, only the no-network block is shown. Online
			// with the placeholder, visibility is left as inflated, or as a recycled view had it.
			if (!NetCheck.isNetworkConnected(Report_feedback.this)
					&& data.get(0) == null) {
				holder.net_n.setVisibility(View.VISIBLE);
				holder.content_n.setVisibility(View.GONE);
				holder.liner0.setVisibility(View.GONE);
			}

			// With real data, each row shows type, time, content and status. Type codes 2 and 1
			// and status codes 0 and 1 map to fixed labels; any other code leaves the earlier text
			// of a recycled view.
			if (data.get(0) != null) {
				holder.liner0.setVisibility(View.VISIBLE);
				holder.net_n.setVisibility(View.GONE);
				holder.content_n.setVisibility(View.GONE);

				String type = data.get(position).get("key_species_jianding")
						.toString();

				if (type.equals("2")) {
					holder.report_feedback_type_content.setText("用户");
				}
				if (type.equals("1")) {
					holder.report_feedback_type_content.setText("记录");
				}

				holder.report_feedback_time_content.setText(data
						.get(position).get("key_time_name").toString());

				String numgz = data.get(position)
						.get("key_species_guanzhu").toString();
				if (numgz.equals("0")) {
					holder.report_feedback_status_content.setText("待处理");
				}
				if (numgz.equals("1")) {
					holder.report_feedback_status_content.setText("已处理");
				}
				String content_name = data.get(position)
						.get("key_content_name").toString();
				// Strips escaped nbsp and paragraph tags from the content and turns each <br/>
				// into a line break.
				String str = content_name
						.replaceAll(
								"&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|",
								"").replaceAll("<br/>", "\n");
				holder.report_feedback_content_content.setText(str);

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The view id is set only when a row is first inflated, so a recycled view
						// keeps its first position as id; the popup acts on the captured position
						// instead.
						long vid = v.getId();
						PopupWindows popupWindow = new PopupWindows(parent1, v,
								position, vid, Report_feedback.this);

					}
				});

			}

			return convertView;
		}

		/**
		 * Pairs an image id with its URL.
		 */
		class ImageData {
			public long imageID;
			public String imageURL;

			public ImageData(long imageID, String imageURL) {
				this.imageID = imageID;
				this.imageURL = imageURL;
			}
		}

		/**
		 * Caches a row's child views on the view tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public LinearLayout liner0;
			public RelativeLayout net_n;
			public RelativeLayout content_n;
			public TextView report_feedback_type_content;
			public TextView report_feedback_time_content;
			public TextView report_feedback_content_content;
			public TextView report_feedback_status_content;
			public TextView net_content;

		}

		/**
		 * Full-screen popup that animates in and shows itself at the bottom as soon as it is
		 * constructed; its three buttons edit, delete or dismiss.
		 */
		public class PopupWindows extends PopupWindow {

			public PopupWindows(ViewGroup parent, View view1,
					final int position, long id, Context mContext) {
				final int position2 = position;

				View view = View.inflate(mContext, R.layout.pop_reportrecord,
						null);

				view.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.fade_ins));

				LinearLayout ll_popup = (LinearLayout) view
						.findViewById(R.id.ll_popup);

				ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.push_bottom_in_2));

				setWidth(LayoutParams.FILL_PARENT);
				setHeight(LayoutParams.FILL_PARENT);

				// A background drawable is set so that outside touches and the back key can
				// dismiss the popup.
				setBackgroundDrawable(new BitmapDrawable());

				setFocusable(true);

				setOutsideTouchable(true);

				setContentView(view);

				showAtLocation(view1, Gravity.BOTTOM, 0, 0);

				Button bt2 = (Button) view
						.findViewById(R.id.item_popupwindows_bj);

				Button bt3 = (Button) view
						.findViewById(R.id.item_popupwindows_sch);

				Button bt4 = (Button) view
						.findViewById(R.id.item_popupwindows_cancel);

				bt2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						editor(position2);
						dismiss();

					}
				});

				bt3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes by the row's position in the activity's mlist, the same list
						// that backs this adapter.
						delete(mlist, position2);
						dismiss();

					}
				});

				bt4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

					}
				});

			}

			/**
			 * Online only: posts the row's record_id as fid to the tip delete endpoint and, on a
			 * SUCCESS reply, runs onRefresh to reload page one. When offline, nothing happens.
			 */
			protected void delete(ArrayList<Map<String, Object>> mlist2,
					final int position2) {
				if (NetCheck.isNetworkConnected(Report_feedback.this)) {
					Map<String, Object> map = new HashMap<String, Object>();
					String fid = mlist2.get(position2).get("key_record_id")
							.toString();
					HttpUtils http = new HttpUtils(30000);
					http.configTimeout(30000);
					http.configSoTimeout(30000);
					http.configCurrentHttpCacheExpiry(30000);

					RequestParams params = new RequestParams();
					params.addQueryStringParameter("fid", fid);
					String url = PropertiesUtil.getPropertiesURL(
							getApplicationContext(), "hinatural");
					URL = url;
					http.send(HttpMethod.POST, url + "/User/Api/TipDel/",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Toast.makeText(
											Report_feedback.this,
											getResources().getString(
													R.string.connection_error),
											Toast.LENGTH_SHORT).show();

								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(arg0.result);
										if (jsonObject.get("MESSAGE")
												.toString().equals("SUCCESS")) {
											onRefresh();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

							});

				}

			}

			/**
			 * Opens the detail screen for this row through Viewrecorddetails.
			 */
			protected void editor(int position2) {
				String uid = person.getUid();

				Viewrecorddetails(position2, mlist, uid);
			}
		}

	}

}
