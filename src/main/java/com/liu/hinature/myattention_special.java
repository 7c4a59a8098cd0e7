/*
 * Shows the signed-in user's collected species in a pull-to-refresh list. Each load POSTs uid, the
 * page cursor `pagenum` and type `dt_species` to `/User/Api/GetMycollection/`. The "content" array
 * becomes row maps in `mlist`, and each row is also handed to `speciessqlitedb` with both
 * attention databases. When offline, rows are read back from the `myattentionspecies` table
 * instead. The first fetch is started from `onResume`, not `onCreate`. `flag_item`, `flag_load`
 * and a one-row `itemflagrecord` table decide whether returning to the screen reloads it.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.liu.dbhelper.util.myattrntionspecies;
import com.liu.hinature.core.delete;
import com.liu.hinature.core.speciesitem;
import com.liu.hinature.core.speciessqlitedb;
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

public class myattention_special extends Activity implements
		XListView.IXListViewListener, View.OnClickListener, PaginationListView.OnLoadListener {
	/**
	 * Rows shown by the adapter. `readqlite` and `writrlist` append to the list they are given and
	 * return it, so reassigning `mlist` from them keeps the object the adapter was built with. A
	 * single null entry is used as the empty-list placeholder.
	 */
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	/**
	 * Second list given to the adapter: the last rows (up to seven) read from `attentiondb1` by
	 * `readsqlitenew`, or a single null entry when that table is empty.
	 */
	private ArrayList<Map<String, Object>> fivemlist = new ArrayList<Map<String, Object>>();
	/**
	 * Readable handle on the "myattrntionspecies" database. Its `myattentionspecies` table is what
	 * the offline branches read, and it is emptied whenever a page-"1" response arrives.
	 */
	SQLiteDatabase attentiondb;
	private List<? extends Map<String, ?>> data1;
	private PaginationListView paginationLv;
	myattrntionspecies myattrntionspecies;

	/**
	 * Handle on the "myattrntionspecies1" database. After every response its `myattentionspecies`
	 * rows are read into `mlist` before the new page is appended. It is emptied on refresh and on
	 * a reloading resume while online.
	 */
	SQLiteDatabase attentiondb1;
	myattrntionspecies myattrntionspecies1;
	/**
	 * Holds table `itemflagrecord`, whose "flag" column stores the string "true" or "false".
	 * `onResume` reads the last row, and "true" forces a reload.
	 */
	SQLiteDatabase itemflagdb1;
	Itemflagrecord itemflagspecies1;

	private String[] good;
	private String[] bad;
	private Person person;
	private List<Map<String, Object>> list = null;
	/**
	 * Set when a row is tapped, so the next `onResume` skips the automatic reload.
	 */
	int num_bad = 0;
	Boolean flag_good = false;
	Boolean flag_bad = false;
	Boolean flag_button = false;
	Boolean flag_button1 = false;
	/**
	 * Set by `onResume` just before its own reload, so that the item-flag check later in the same
	 * call is skipped. Reset to false at the end of every `onResume`.
	 */
	Boolean flag_load = false;
	boolean flag_item=false;
	/**
	 * False while the list holds only the null placeholder; item taps are ignored then.
	 */
	Boolean circle_flag = true;
	int Limit_good = 0;
	int Limit_bad = 0;
	private ProgressDialog ad;
	String zan = "0";
	String guanzhu = "";
	private XListView circle_list;
	Boolean isoryes = false;
	/**
	 * Sent as the "count" parameter. Reset to "1" on refresh and on a reloading resume, and
	 * replaced by the server's "count" value after each SUCCESS response.
	 */
	String pagenum;
	private RelativeLayout pub_layout;
	private RelativeLayout pub_layout_01;
	private TextView mime_circle_pub;
	private TextView detail_back;
	String url = "";
	specialShareAdapter adapter;

	/**
	 * Sets up the layout, opens the databases through `initData`, and wires the list and the three
	 * clickable views. No data is requested here; the first load comes from `onResume`, which runs
	 * right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.my_attentionspecies);
		Constants.xlist_flag = true;
		pagenum = "1";
		initData();

		zan = "0";
		good = new String[2];
		bad = new String[2];

		// When online the list is configured here; the matching offline branch at the end of
		// `initData` configures it otherwise. `circle_list` must be set before `onResume` calls
		// into the loaders.
		if (NetCheck.isNetworkConnected(myattention_special.this)) {
			circle_list = (XListView) this.findViewById(R.id.circle_list);
			circle_list.setPullLoadEnable(true);
			circle_list.setPullRefreshEnable(true);
			circle_list.setXListViewListener(this);
			circle_list.setRefreshTime(new Date().toLocaleString());
			
		}

			pub_layout = (RelativeLayout) findViewById(R.id.blay);
			pub_layout.setOnClickListener(this);
			mime_circle_pub = (TextView) findViewById(R.id.mime_circle_pub);
			mime_circle_pub.setOnClickListener(this);
			detail_back = (TextView) findViewById(R.id.mimedetail_back);
			detail_back.setOnClickListener(this);
	}

	/**
	 * Opens the three SQLite helpers, reads the user from the intent and the base URL from
	 * properties, and resets the item-flag table.
	 */
	private void initData() {
		myattrntionspecies = new myattrntionspecies(myattention_special.this,
				"myattrntionspecies", null, 1);
		attentiondb = myattrntionspecies.getReadableDatabase();

		myattrntionspecies1 = new myattrntionspecies(myattention_special.this,
				"myattrntionspecies1", null, 1);
		attentiondb1 = myattrntionspecies1.getReadableDatabase();

		// The user passed in as "PERSON_INFO". Its uid is sent with every request and forwarded by
		// the publish buttons and row taps, so this extra must be present.
		person = (Person) this.getIntent().getSerializableExtra("PERSON_INFO");
		url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(),
				"hinatural");
		itemflagspecies1 = new Itemflagrecord(myattention_special.this,
				"itemflagspecies1", null, 1);
		itemflagdb1 = itemflagspecies1.getReadableDatabase();
		ContentValues itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		// After this insert the row count is at least one, so the branch below always runs. It
		// empties the table and leaves exactly one "false" row, which means a stale "true" from a
		// previous visit cannot trigger a reload.
		itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
		Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null, null,
				null, null, null, null);

		if (itemflaghead1.getCount() > 0) {
			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");
			itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
		}
		itemflaghead1.close();

		if (!(NetCheck.isNetworkConnected(this))) {
			circle_list = (XListView) this.findViewById(R.id.circle_list);
			circle_list.setPullLoadEnable(true);
			circle_list.setPullRefreshEnable(true);
			circle_list.setXListViewListener(this);
			circle_list.setRefreshTime(new Date().toLocaleString());
		}
	}

	/**
	 * Returns true without adding any items, so no options menu content appears.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
           
	/**
	 * Back clears the caches and closes the screen. The layout and the publish text both open
	 * `PublishedActivity` with the same extras (`pubsort` true, the user's uid and real name, and
	 * "false" for `fromMimePageActivity`).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			delecache();
			finish();
			break;
		case R.id.blay:
			Intent intent34 = new Intent(myattention_special.this,
					PublishedActivity.class);
			Bundle bundle34 = new Bundle();
			bundle34.putBoolean("pubsort", true);
			bundle34.putString("userId", person.getUid());
			bundle34.putString("realName", person.getRealName());
			bundle34.putString("fromMimePageActivity", String.valueOf(false));
			intent34.putExtras(bundle34);
			startActivity(intent34);
			break;

		case R.id.mime_circle_pub:
			Intent intent3 = new Intent(myattention_special.this,
					PublishedActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("pubsort", true);
			bundle3.putString("userId", person.getUid());
			bundle3.putString("realName", person.getRealName());
			bundle3.putString("fromMimePageActivity", String.valueOf(false));
			intent3.putExtras(bundle3);
			startActivity(intent3);
			// Only hidden when the field has been set.
			if (pub_layout_01 != null) {
				pub_layout_01.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the image cache folder `hinaturalCacheImage6` on mounted external storage. If the
	 * folder is missing it is created before being passed to `delete.delete`. It then empties
	 * `myattentionspecies` in both databases, issuing the delete only when the table has rows.
	 */
	private void delecache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir6 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage6");
			if (!autonaviDir6.exists()) {
				autonaviDir6.mkdir();
			}
			delete.delete(autonaviDir6);

		}
		Cursor ccommunity = attentiondb.query("myattentionspecies", null, null,
				null, null, null, null);
		int countpage = ccommunity.getCount();
		if (countpage > 0) {
			attentiondb.delete("myattentionspecies", null, null);
		}
		ccommunity.close();

		Cursor ccommunity1 = attentiondb1.query("myattentionspecies", null,
				null, null, null, null, null);
		int countpage1 = ccommunity1.getCount();
		if (countpage1 > 0) {
			attentiondb1.delete("myattentionspecies", null, null);
		}
		ccommunity1.close();
	}

	/**
	 * Pull-to-refresh handler. Online, it clears `attentiondb1` and the image cache, restarts at
	 * page "1" and requests the first page. Offline, it rebuilds `mlist` from `attentiondb`. The
	 * response handling mirrors `initLoadData`.
	 */
	@Override
	public void onRefresh() {
		circle_list = (XListView) this.findViewById(R.id.circle_list);
		circle_list.setPullLoadEnable(true);
		circle_list.setPullRefreshEnable(true);
		circle_list.setXListViewListener(this);
		circle_list.setRefreshTime(new Date().toLocaleString());

		Cursor ccommunity1 = attentiondb1.query("myattentionspecies", null,
				null, null, null, null, null);
		int countpage1 = ccommunity1.getCount();
		ccommunity1.close();

		if (NetCheck.isNetworkConnected(this)) {
			if (countpage1 > 0) {
				attentiondb1.delete("myattentionspecies", null, null);
			}

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File fExternalStorageDirectory = Environment
						.getExternalStorageDirectory();
				File autonaviDir6 = new File(fExternalStorageDirectory,
						"Android/data/com.liu.hinature/hinaturalCacheImage6");
				if (!autonaviDir6.exists()) {
					autonaviDir6.mkdir();
				}
				delete.delete(autonaviDir6);
			}

			pagenum = "1";
			// Connect and socket timeouts are 30 s. xUtils reuses a cached response to an
			// identical request for 20 s.
			final HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30 * 1000);
			http.configSoTimeout(30 * 1000);
			http.configCurrentHttpCacheExpiry(20 * 1000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			params.addQueryStringParameter("type", "dt_species");
			final String url = PropertiesUtil.getPropertiesURL(
					this.getApplicationContext(), "hinatural");
			http.send(
					HttpRequest.HttpMethod.POST,
					url + "/User/Api/GetMycollection/",
					params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(myattention_special.this, myattention_special.this
									.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							try {
								list = HttpUtil.getRequest2List(response.result,
										"content");
								List<Map<String, Object>> list0 = list;
								int lengthfg = list.size();
								// An empty page turns off pull-to-load-more and clears
								// `Constants.xlist_flag`; a non-empty page turns both on.
								updateorupload(lengthfg);

								// Leaves `fivemlist` as a single null entry for this pass. It is
								// only emptied again below if new rows are written.
								mlist.add(null);
								mlist.clear();
								fivemlist.add(null);
								fivemlist.clear();
								fivemlist.add(null);
								// `pagenum` is still "1" at this point, so the offline cache table
								// is emptied before `writrlist` passes the new rows to
								// `speciessqlitedb`.
								if (pagenum.equals("1")) {
									Cursor ccommunity = attentiondb.query(
											"myattentionspecies", null, null,
											null, null, null, null);
									int countpage = ccommunity.getCount();
									if (countpage > 0) {
										attentiondb.delete("myattentionspecies",
												null, null);
									}
									ccommunity.close();
								}

								String routepattern = "false";
								// Rows already in `attentiondb1` go first and are tagged
								// `key_offline_routepattern` "false"; rows from this response are
								// appended after them, tagged "true".
								Cursor c1 = attentiondb1.query(
										"myattentionspecies", null, null, null,
										null, null, null);
								if (c1.getCount() > 0) {
									if (c1.moveToFirst()) {
										mlist = readqlite(c1, mlist, routepattern);
									}
								}
								c1.close();
								JSONObject jsonObject = new JSONObject(
										response.result);
								if (jsonObject.get("MESSAGE").toString()
										.equals("SUCCESS")) {
									String routepattern1 = "true";
									// The server's "count" becomes the next page value. For
									// example, a response with count "2" makes the next load send
									// count=2.
									pagenum = jsonObject.get("count")
											.toString();
									if (list != null) {
										list.clear();
									}
									list = HttpUtil.getRequest2List(
											response.result, "content");
									int length = list.size();
									if (length > 0) {
										// Rows are written only when the first item carries an
										// "id". An empty page with nothing already listed shows
										// the placeholder and disables taps instead.
										Object id = list.get(0).get(
												"id");
										if (id != null) {
											circle_flag = true;
											fivemlist.clear();
											mlist = writrlist(mlist, list,
													routepattern1);
										}
									}
									else{
									    if(mlist.size()==0){
									    	mlist.add(null);
									    	circle_flag = false;
									    }
									}
									updataadapter();
								}
								// Re-read after `writrlist`, so the last rows in `attentiondb1`
								// can include what the `speciessqlitedb` calls just handed over.
								c1 = attentiondb1.query("myattentionspecies",
										null, null, null, null, null, null);
								if (c1.getCount() > 0) {
									if (c1.moveToFirst()) {
										fivemlist = readsqlitenew(c1, fivemlist);
									}
								} else {
									fivemlist.add(null);
								}
								c1.close();
								if (jsonObject.get("MESSAGE").toString()
										.equals("FAILURE")) {
									if (mlist.size() == 0) {
										mlist.add(null);
										circle_flag = false;
									}
									updataadapter();
								}
								// Registers a fresh click listener, replacing any earlier one.
								listitemonclick();
							}

							catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});

		}

		// Offline fallback: the list is rebuilt only from the `attentiondb` cache, or from the
		// placeholder when the cache is empty.
		if (!(NetCheck.isNetworkConnected(this))) {
			Toast.makeText(myattention_special.this, "网络连接不可用,请连接网络",
					Toast.LENGTH_SHORT).show();

			mlist.add(null);
			mlist.clear();
			Cursor c = attentiondb.query("myattentionspecies", null, null,
					null, null, null, null);
			if (c.getCount() > 0) {
				String routepattern = "false";
				if (c.moveToFirst()) {
					mlist = readqlite(c, mlist, routepattern);
				}
			} else {
				mlist.add(null);
				circle_flag = false;
			}
			c.close();
			updataadapter();
			// Stays false after the branch above because the placeholder is added when the cache
			// is empty. Pull gestures are only disabled if the list is truly empty.
			if (mlist.size() == 0) {
				circle_list.setPullLoadEnable(false);
				circle_list.setPullRefreshEnable(false);
			}
			listitemonclick();
		}
	}

	/**
	 * Copies the last `min(7, count)` cursor rows, oldest first. The loop counts i down from num
	 * and reads position `count - i`. With 10 rows it reads positions 3 to 9; with 4 rows it reads
	 * 0 to 3. Columns map to row keys as in `readqlite`, with bak4 as the image and bak5 as the
	 * photo name.
	 */
	protected ArrayList<Map<String, Object>> readsqlitenew(Cursor c1,
			ArrayList<Map<String, Object>> mlistfive) {
		int numsqlit = c1.getCount();
		int num = 0;
		if (numsqlit >= 7) {
			num = 7;
		} else {
			num = numsqlit;
		}
		for (int i = num; i > 0; i--) {
			c1.moveToPosition(numsqlit - i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("spe_id", c1.getString(c1.getColumnIndex("speid")));
			map.put("key_name", c1.getString(c1.getColumnIndex("cnname")));
			map.put("spe_ldname", c1.getString(c1.getColumnIndex("ldname")));
			map.put("spe_jie", c1.getString(c1.getColumnIndex("jie")));
			map.put("spe_ldjie", c1.getString(c1.getColumnIndex("ldjie")));
			map.put("spe_men", c1.getString(c1.getColumnIndex("men")));
			map.put("spe_ldmen", c1.getString(c1.getColumnIndex("ldmen")));
			map.put("spe_gang", c1.getString(c1.getColumnIndex("gang")));
			map.put("spe_ldgang", c1.getString(c1.getColumnIndex("ldgang")));
			map.put("spe_mu", c1.getString(c1.getColumnIndex("mu")));
			map.put("spe_ldmu", c1.getString(c1.getColumnIndex("ldmu")));
			map.put("spe_ke", c1.getString(c1.getColumnIndex("ke")));
			map.put("spe_ldke", c1.getString(c1.getColumnIndex("ldke")));
			map.put("spe_shu", c1.getString(c1.getColumnIndex("shu")));
			map.put("spe_ldshu", c1.getString(c1.getColumnIndex("ldshu")));
			map.put("spe_danger", c1.getString(c1.getColumnIndex("danger")));
			map.put("spe_category", c1.getString(c1.getColumnIndex("category")));
			map.put("spe_content", c1.getString(c1.getColumnIndex("content")));
			map.put("key_img", c1.getString(c1.getColumnIndex("bak4")));
			map.put("spe_photoname", c1.getString(c1.getColumnIndex("bak5")));
			map.put("spe_guanzhu", c1.getString(c1.getColumnIndex("guanzhu")));
			map.put("key_area", c1.getString(c1.getColumnIndex("location")));
			map.put("key_type", "1");
			map.put("key_offline_routepattern", "false");
			mlistfive.add(map);
		}
		return mlistfive;
	}

	/**
	 * Only the counts 0 and above can occur, since the argument is a list size.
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
	 * The adapter is built once around the current `mlist` and `fivemlist` objects. Later calls
	 * only notify it, so those lists must be changed in place for the view to follow.
	 */
	private void updataadapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new specialShareAdapter(myattention_special.this, mlist,
					fivemlist);
			circle_list.setAdapter(adapter);
		}
	}

	/**
	 * A tap maps list position 1 to `mlist` index 0 by reading `position - 1`. It sets `flag_item`
	 * so that returning to this screen does not reload. The species id, base URL, uid and this
	 * activity are passed to `speciesitem.speciesitem`, but only while online.
	 */
	private void listitemonclick() {
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(circle_flag){
					if (position >= 0 && mlist != null) {
						flag_item = true;
						HashMap<String, Object> mapMeesage = new HashMap<String, Object>();
						Map<String, Object> mlistitem = mlist.get(position - 1);
						guanzhu = mlistitem.get("spe_guanzhu").toString();
						String sianum = mlistitem.get("spe_id").toString();
						String personuid1 = person.getUid();
						if (NetCheck.isNetworkConnected(myattention_special.this)) {
							speciesitem.speciesitem(sianum, url, personuid1,
									myattention_special.this);
						} else {
							Toast.makeText(myattention_special.this,
									getResources().getString(R.string.checkupnetwork),
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
	}

	/**
	 * Converts server field names to the row keys the adapter reads. For example, id becomes
	 * `spe_id`, cnname becomes `key_name`, img becomes `key_img` and distribution becomes
	 * `key_area`. Each row is appended to `mlist` with the given route pattern. `speciessqlitedb`
	 * is called once per index with the whole list, both helpers, both databases and the index.
	 */
	protected ArrayList<Map<String, Object>> writrlist(
			ArrayList<Map<String, Object>> mlist,
			List<Map<String, Object>> list, String routepattern1) {
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("spe_id", list.get(i).get("id"));
			map.put("spe_jie", list.get(i).get("jie"));
			map.put("spe_men", list.get(i).get("men"));
			map.put("spe_gang", list.get(i).get("gang"));
			map.put("spe_mu", list.get(i).get("mu"));
			map.put("spe_ke", list.get(i).get("ke"));
			map.put("spe_shu", list.get(i).get("shu"));
			map.put("spe_danger", list.get(i).get("danger"));
			map.put("spe_content", list.get(i).get("content"));
			map.put("spe_ldname", list.get(i).get("ldname"));
			map.put("key_name", list.get(i).get("cnname"));
			map.put("spe_ldjie", list.get(i).get("ldjie"));
			map.put("spe_ldmen", list.get(i).get("ldmen"));
			map.put("spe_ldgang", list.get(i).get("ldgang"));
			map.put("spe_ldmu", list.get(i).get("ldmu"));
			map.put("spe_ldke", list.get(i).get("ldke"));
			map.put("spe_ldshu", list.get(i).get("ldshu"));
			map.put("spe_guanzhu", list.get(i).get("guanzhu"));
			map.put("spe_category", list.get(i).get("category"));
			map.put("key_img", list.get(i).get("img"));
			map.put("spe_photoname", list.get(i).get("photoname"));
			map.put("key_area", list.get(i).get("distribution"));
			map.put("key_type", "1");
			map.put("key_offline_routepattern", routepattern1);

			mlist.add(map);
			speciessqlitedb.speciessqlitedb(list, myattrntionspecies,
					myattrntionspecies1, attentiondb, attentiondb1, i,
					myattention_special.this);
		}
		return mlist;
	}

	/**
	 * Appends every cursor row in order, using the same column-to-key mapping as `readsqlitenew`.
	 * The route pattern tags where the rows came from.
	 */
	protected ArrayList<Map<String, Object>> readqlite(Cursor c1,
			ArrayList<Map<String, Object>> mlist, String routepattern) {
		for (int j = 0; j < c1.getCount(); j++) {
			c1.moveToPosition(j);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("spe_id", c1.getString(c1.getColumnIndex("speid")));
			map.put("key_name", c1.getString(c1.getColumnIndex("cnname")));
			map.put("spe_ldname", c1.getString(c1.getColumnIndex("ldname")));
			map.put("spe_jie", c1.getString(c1.getColumnIndex("jie")));
			map.put("spe_ldjie", c1.getString(c1.getColumnIndex("ldjie")));
			map.put("spe_men", c1.getString(c1.getColumnIndex("men")));
			map.put("spe_ldmen", c1.getString(c1.getColumnIndex("ldmen")));
			map.put("spe_gang", c1.getString(c1.getColumnIndex("gang")));
			map.put("spe_ldgang", c1.getString(c1.getColumnIndex("ldgang")));
			map.put("spe_mu", c1.getString(c1.getColumnIndex("mu")));
			map.put("spe_ldmu", c1.getString(c1.getColumnIndex("ldmu")));
			map.put("spe_ke", c1.getString(c1.getColumnIndex("ke")));
			map.put("spe_ldke", c1.getString(c1.getColumnIndex("ldke")));
			map.put("spe_shu", c1.getString(c1.getColumnIndex("shu")));
			map.put("spe_ldshu", c1.getString(c1.getColumnIndex("ldshu")));
			map.put("spe_danger", c1.getString(c1.getColumnIndex("danger")));
			map.put("spe_category", c1.getString(c1.getColumnIndex("category")));
			map.put("spe_content", c1.getString(c1.getColumnIndex("content")));
			map.put("key_img", c1.getString(c1.getColumnIndex("bak4")));
			map.put("spe_photoname", c1.getString(c1.getColumnIndex("bak5")));
			map.put("spe_guanzhu", c1.getString(c1.getColumnIndex("guanzhu")));
			map.put("key_area", c1.getString(c1.getColumnIndex("location")));
			map.put("key_type", "1");
			map.put("key_offline_routepattern", routepattern);
			mlist.add(map);
		}
		return mlist;
	}

	/**
	 * On first start and after any return not caused by a row tap, this clears `attentiondb1`
	 * (online only) and reloads from page "1". After a row tap it skips that reload and instead
	 * checks the item-flag table. A "true" flag reloads from page "1" and resets the table to a
	 * single "false" row.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(flag_item){
			flag_item=false;
		}else{
		Cursor ccommunity1 = attentiondb1.query("myattentionspecies", null,
				null, null, null, null, null);
		int countpage1 = ccommunity1.getCount();
		ccommunity1.close();
		if (NetCheck.isNetworkConnected(this)) {
			if (countpage1 > 0) {
				attentiondb1.delete("myattentionspecies", null, null);
			}
		}
		pagenum = "1";
		flag_load = true;
		isoryes = false;
		onLoadMore();
		}
		if (!flag_load) {
			Cursor itemflaghead1 = itemflagdb1.query("itemflagrecord", null,
					null, null, null, null, null);
			String isert = "";
			if (itemflaghead1.moveToFirst()) {
				// Leaves `isert` holding the flag of the last row. It stays "" when the table is
				// empty, which does not match "true".
				for (int j = 0; j < itemflaghead1.getCount(); j++) {
					itemflaghead1.moveToPosition(j);
					isert = itemflaghead1.getString(itemflaghead1
							.getColumnIndex("flag"));
				}
			}
			if (isert.equals("true")) {
				circle_list.setPullLoadEnable(true);
				Cursor ccommunity1 = attentiondb1.query("myattentionspecies",
						null, null, null, null, null, null);
				int countpage1 = ccommunity1.getCount();
				ccommunity1.close();
				if (NetCheck.isNetworkConnected(this)) {
					if (countpage1 > 0) {
						attentiondb1.delete("myattentionspecies", null, null);
					}
					pagenum = "1";
					flag_load = false;
					onLoadMore();
				}
				if (itemflaghead1.getCount() > 0) {
					itemflagdb1.delete("itemflagrecord", null, null);
					ContentValues headvalues11 = new ContentValues();
					headvalues11.put("flag", "false");
					itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
				}
			}
			itemflaghead1.close();
		}
		flag_load = false;
	}

	/**
	 * The load-more callback from `XListView`; it fetches the page named by the current `pagenum`.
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
	 * Starts the home screen in a new task rather than finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	/**
	 * Closes the three SQLite helpers without closing the database handles themselves.
	 */
	public void CloseDb() {
		if (myattrntionspecies != null) {
			myattrntionspecies.close();
		}
		if (myattrntionspecies1 != null) {
			myattrntionspecies1.close();
		}
		if (itemflagspecies1 != null) {
			itemflagspecies1.close();
		}
	}

	/**
	 * Closes every database handle and helper opened in `initData`, skipping any that are null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (attentiondb != null)
			attentiondb.close();
		if (myattrntionspecies != null)
			myattrntionspecies.close();
		if (attentiondb1 != null)
			attentiondb1.close();
		if (myattrntionspecies1 != null)
			myattrntionspecies1.close();
		if (itemflagspecies1 != null)
			itemflagspecies1.close();
		if (itemflagdb1 != null)
			itemflagdb1.close();
	}

	/**
	 * After a 3 s delay on a new Handler, this loads data and then tells the pagination list that
	 * loading has finished.
	 */
	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initLoadData();
				paginationLv.loadComplete();

			}
		}, 3000);

	}

	/**
	 * Offline, it rebuilds `mlist` from the `attentiondb` cache. Online, it requests the page in
	 * `pagenum`. On success, `mlist` is rebuilt from `attentiondb1`, the new page is appended and
	 * persisted, and `fivemlist` is refilled.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		if (!(NetCheck.isNetworkConnected(this))) {
			Toast.makeText(myattention_special.this, "网络连接不可用,请连接网络",
					Toast.LENGTH_SHORT).show();

			// The cache rows replace whatever was displayed, since the list is cleared first.
			mlist.clear();
			Cursor c = attentiondb
					.query("myattentionspecies", null, null, null, null, null,
							null);
			if (c.getCount() > 0) {
				String routepattern = "false";
				if (c.moveToFirst()) {
					mlist = readqlite(c, mlist, routepattern);
				}
			} else {
				mlist.add(null);
				circle_flag = false;
			}
			c.close();
			updataadapter();
			if (mlist.size() == 0) {
				circle_list.setPullLoadEnable(false);
				circle_list.setPullRefreshEnable(false);
			}
			listitemonclick();

		}

		else {

			final HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30 * 1000);
			http.configSoTimeout(30 * 1000);
			http.configCurrentHttpCacheExpiry(20 * 1000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			params.addQueryStringParameter("type", "dt_species");
			final String url = PropertiesUtil.getPropertiesURL(
					this.getApplicationContext(), "hinatural");
			if (NetCheck.isNetworkConnected(this)) {
				http.send(
						HttpRequest.HttpMethod.POST,
						url + "/User/Api/GetMycollection/",
						params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(
										myattention_special.this,
										myattention_special.this.getResources()
												.getString(R.string.connection_error), Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									list = HttpUtil.getRequest2List(
											responseInfo.result, "content");
									List<Map<String, Object>> list0 = list;
									mlist.clear();
									fivemlist.clear();
									fivemlist.add(null);
									int lengthfg = list.size();
									// An empty first page disables pull-to-refresh and swaps in a
									// new adapter holding only the placeholder.
									if (pagenum.equals("1") && lengthfg == 0) {
										mlist.clear();
										list.clear();
										circle_list.setPullRefreshEnable(false);
										mlist.add(null);
										circle_flag = false;
										adapter = new specialShareAdapter(
												myattention_special.this,
												mlist, fivemlist);
										circle_list.setAdapter(adapter);

									}
									updateorupload(lengthfg);
									// Every page-"1" response empties the offline cache table and
									// resets `mlist` to the placeholder. The clear a few lines
									// below then removes the placeholder again before the
									// `attentiondb1` rows are read.
									if (pagenum.equals("1")) {

										Cursor ccommunity = attentiondb.query(
												"myattentionspecies", null,
												null, null, null, null, null);
										int countpage = ccommunity.getCount();
										if (countpage > 0) {
											attentiondb.delete(
													"myattentionspecies", null,
													null);
										}
										ccommunity.close();
										mlist.clear();
										list.clear();
										mlist.add(null);
										circle_flag = false;
									}

									String routepattern = "false";
									mlist.clear();
									int mlist0 = mlist.size();
									Cursor c1 = attentiondb1.query(
											"myattentionspecies", null, null,
											null, null, null, null);
									if (c1.getCount() > 0) {
										if (c1.moveToFirst()) {
											// Rows found in `attentiondb1` make the list tappable
											// again, even after the page-"1" reset above.
											circle_flag = true;
											mlist = readqlite(c1, mlist,
													routepattern);
										}
									}
									c1.close();

									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									// Same handling as in `onRefresh`: on SUCCESS, advance
									// `pagenum` to the server's "count" and append and persist the
									// page when its first item has an id. Otherwise keep the
									// placeholder when nothing is listed.
									if (jsonObject.get("MESSAGE").toString()
											.equals("SUCCESS")) {
										String routepattern1 = "true";
										pagenum = jsonObject.get("count")
												.toString();
										if (list != null) {
											list.clear();
										}
										list = HttpUtil.getRequest2List(
												responseInfo.result, "content");
										int length = list.size();
										if (length > 0) {
											Object id = list.get(0)
													.get("id");
											if (id != null) {
												circle_flag = true;
												fivemlist.clear();
												mlist = writrlist(mlist, list,
														routepattern1);
											}
										}
										else{
										    if(mlist.size()==0){
										    	mlist.add(null);
										    	circle_flag = false;
										    }
										}
										updataadapter();
									}
									// `fivemlist` is a single null entry unless new rows were
									// written, in which case it was emptied and now receives the
									// last rows, up to seven.
									c1 = attentiondb1.query("myattentionspecies",
											null, null, null, null, null, null);
									if (c1.getCount() > 0) {
										if (c1.moveToFirst()) {
											fivemlist = readsqlitenew(c1,fivemlist);
											
										}
									} else {
										fivemlist.add(null);
									}
									c1.close();
									// On FAILURE the rows already built from `attentiondb1` stay,
									// and the placeholder is used only if there are none.
									if (jsonObject.get("MESSAGE").toString()
											.equals("FAILURE")) {
										if (mlist.size() == 0) {
											mlist.add(null);
											circle_flag = false;
										}
										updataadapter();
									}
									listitemonclick();
								}

								catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});

			}
		}
	}

	/**
	 * The back key clears the caches and finishes, returning false. The menu key is consumed by
	 * returning true. All other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			delecache();
			finish();
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				state = true;
			} else {
				state = super.onKeyDown(keyCode, event);
			}
		}
		return state;
	}
}
