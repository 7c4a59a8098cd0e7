/*
 * Shows a paged list of followed records. onResume, pull-to-refresh and load-more all call
 * initLoadData. Its callback rebuilds or extends mlist, sets the footer through updateorupload and
 * refreshes the single adapter. The pagenum string carries paging state from one request to the
 * next. flag_item, together with guanzhu, decides whether coming back from a detail screen reloads
 * the list. A tap on a row hands the row map to fsetonclickitem and opens Myrecorditem1 with
 * request code 41.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.hinature.core.fsetonclickitem;
import com.liu.util.adapter.finderShareAdapter2;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.XListView;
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
 * Lists the records the user follows, fetched from GetMycollection with type dt_record, one
 * feed row per record. A tap opens the record detail as the community feed does.
 */
public class myattention_record extends Activity implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * The adapter is built once around this list; a single null entry is the empty-state
	 * placeholder.
	 */
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	/**
	 * Holds only the latest page from the server; mlist collects the rows across pages.
	 */
	private List<Map<String, Object>> list = null;
	private Person person;
	private XListView circle_list;
	private TextView detail_back;
	private finderShareAdapter2 adapter;
	/**
	 * Sent as the "count" query parameter: "1" for a fresh load, then the server's "count".
	 */
	String pagenum;
	String guanzhu = "";
	/**
	 * Set when a row opens, so the next onResume skips its reload; onActivityResult clears it when
	 * the follow value changed.
	 */
	boolean flag_item = false;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myattention_record);
		pagenum = "1";
		// The extra must be present, because its uid goes into every request and into every row
		// tap.
		person = (Person) this.getIntent().getSerializableExtra("PERSON_INFO");
		url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(),
				"hinatural");

		circle_list = (XListView) this.findViewById(R.id.circle_list);
		// Pull-to-load starts on; each response sets it again from the page size.
		circle_list.setPullLoadEnable(true);
		circle_list.setPullRefreshEnable(true);
		circle_list.setXListViewListener(this);
		// The refresh time is set once here and is not updated by later loads.
		circle_list.setRefreshTime(new Date().toLocaleString());
		listitemonclick();

		detail_back = (TextView) findViewById(R.id.mimedetail_back);
		detail_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returning from an opened record skips the reload once; otherwise page 1 is loaded again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (flag_item) {
			flag_item = false;
		} else {
			pagenum = "1";
			initLoadData();
		}
	}

	@Override
	public void onRefresh() {
		pagenum = "1";
		initLoadData();
	}

	@Override
	public void onLoadMore() {
		// Uses the pagenum stored by the last successful response, so nothing is reset here.
		initLoadData();
	}

	/**
	 * Loads the page named by pagenum from GetMycollection. Page 1 replaces the list; later pages
	 * are appended.
	 */
	private void initLoadData() {
		if (!(NetCheck.isNetworkConnected(this))) {
			Toast.makeText(myattention_record.this, "网络连接不可用,请连接网络",
					Toast.LENGTH_SHORT).show();
		} else {
			// Connect and read timeouts are 30 s; the cache expiry is 20 s.
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30 * 1000);
			http.configSoTimeout(30 * 1000);
			http.configCurrentHttpCacheExpiry(20 * 1000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("uid", person.getUid());
			params.addQueryStringParameter("count", pagenum);
			params.addQueryStringParameter("type", "dt_record");
			http.send(HttpRequest.HttpMethod.POST, url
					+ "/User/Api/GetMycollection/", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(myattention_record.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
							// Both indicators are stopped, since the code does not track whether a
							// refresh or a load-more started this request.
							circle_list.stopRefresh();
							circle_list.stopLoadMore();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Parsed before MESSAGE is checked: a reply without a content
								// array gives an empty list, which turns load-more off even when
								// the request failed.
								list = HttpUtil.getRequest2List(responseInfo.result,
										"content");
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								// The clear also removes an earlier null placeholder, so page 1
								// starts from an empty list.
								if (pagenum.equals("1")) {
									mlist.clear();
								}
								updateorupload(list.size());
								if (jsonObject.get("MESSAGE").toString()
										.equals("SUCCESS")) {
									// The server's count becomes the page value of the next
									// request; it advances only on SUCCESS, so a failed page is
									// requested again.
									pagenum = jsonObject.get("count").toString();
									if (list.size() > 0) {
										mlist = writrlist(mlist, list);
									}
								}
								// After each response an empty list gets its placeholder, so the
								// adapter is not handed zero rows.
								if (mlist.size() == 0) {
									mlist.add(null);
								}
								updataadapter();
								circle_list.stopRefresh();
								circle_list.stopLoadMore();
							} catch (JSONException e) {
								e.printStackTrace();
								if (mlist.size() == 0) {
									mlist.add(null);
								}
								updataadapter();
								circle_list.stopRefresh();
								circle_list.stopLoadMore();
							}
						}
					});
		}
	}

	/**
	 * An empty page turns pull-to-load off; any other page turns it back on.
	 */
	protected void updateorupload(int lengthfg) {
		if (lengthfg == 0) {
			circle_list.setPullLoadEnable(false);
		}
		if (lengthfg > 0) {
			circle_list.setPullLoadEnable(true);
		}
	}

	private void updataadapter() {
		// Notifying is enough because writrlist adds to mlist and returns the same object the
		// adapter was built with.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new finderShareAdapter2(myattention_record.this, mlist,
					person, false);
			circle_list.setAdapter(adapter);
		}
	}

	/**
	 * Opens the record detail with the same extras the community feed passes.
	 */
	private void listitemonclick() {
		circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read at position - 1, because position 0 is the list header.
				Map<String, Object> mlistitem = mlist.get(position - 1);
				// The null placeholder row does nothing when tapped.
				if (mlistitem != null) {
					flag_item = true;
					// Saved now to compare with the follow value that the detail screen sends
					// back.
					guanzhu = mlistitem.get("key_species_guanzhu").toString();
					Intent MyrecorditemIntent = new Intent(myattention_record.this,
							Myrecorditem1.class);
					// The intent returned by fsetonclickitem replaces the one built above, and it
					// is the one that gets started.
					MyrecorditemIntent = fsetonclickitem.fsetonclickitem(position,
							person.getUid(), mlistitem, MyrecorditemIntent,
							"Android/data/com.liu.hinature/hinaturalCacheImage1");
					startActivityForResult(MyrecorditemIntent, 41);
				}
			}
		});
	}

	/**
	 * The detail screen returns the follow value; an unfollowed record leaves the list on the next
	 * resume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 41:
			// Code 41 matches the startActivityForResult call in listitemonclick; the reply must
			// carry a wuzhongnone extra.
			String str = data.getExtras().get("wuzhongnone").toString();
			// Clearing flag_item here makes the following onResume reload the list instead of
			// skipping.
			if (!guanzhu.equals(str)) {
				flag_item = false;
			}
			break;
		}
	}

	/**
	 * Maps each server record to the feed row keys of finderShareAdapter2 and appends it.
	 */
	protected ArrayList<Map<String, Object>> writrlist(
			ArrayList<Map<String, Object>> mlist, List<Map<String, Object>> list) {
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
			// A JSON null species name arrives as JSONObject.NULL, whose text is "null"; it is
			// shown as the fixed unknown-species label.
			if (list.get(i).get("species_name").toString().equals("null")) {
				map.put("key_species_name", "我不知道");
			} else {
				map.put("key_species_name", list.get(i).get("species_name").toString());
			}
			map.put("key_species_env_name", list.get(i).get("env_name"));
			map.put("key_species_nums", list.get(i).get("nums"));
			map.put("key_species_guanzhu", list.get(i).get("guanzhu"));
			map.put("key_species_jianding", list.get(i).get("is_jianding"));
			map.put("key_species_jiandingnum", list.get(i).get("count_jianding"));
			map.put("key_species_recordnum", list.get(i).get("count_record"));
			map.put("key_species_code", list.get(i).get("species_code"));
			map.put("key_uid", list.get(i).get("uid"));
			// is_img is stored as its text, while the other fields keep their raw JSON values.
			map.put("key_is_img", list.get(i).get("is_img").toString());
			// Every row from this screen gets the route-pattern flag as the string "true".
			map.put("key_offline_routepattern", "true");
			mlist.add(map);
		}
		return mlist;
	}
}
