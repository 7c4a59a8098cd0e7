/*
 * Shows a form asking whether a site lies in a protected area, and lets the user search a list of
 * protected areas fetched from the server. onCreate sets the yes/no radio from the incoming
 * "isinportectedValue" extra and calls requstprotected. That request's success callback fills
 * wuz_list and the name/id arrays, then calls autotext to bind the left list, the
 * AutoCompleteTextView and the right list. Typing runs AutoTextAdapater's filter, whose
 * publishResults replaces the shared wuzhongx arrays and rebinds the right list with the matches.
 * The back button, the send button and the hardware back key each set result code 61 with a
 * "projectareanone" flag; send also adds the checked radio's text.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.XListView;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class ProtectedArea extends Activity implements XListView.IXListViewListener,
RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/** 是否在保护地内 **/
	private RadioButton ry;
	private RadioButton rn;
	/**
	 * Set by onCheckedChanged and read by the send branch of onClick.
	 */
	private RadioButton rb;
	private TextView activity_projectarea_back;
	private TextView activity_projectarea_send;

	/**
	 * Left list over every fetched record; only assigned inside autotext, so it is unset until the
	 * first successful response.
	 */
	private XListView ls;
	private DownListAdapter adaptera;

	/**
	 * Right list showing the current search matches; rebound with a new DownListAdapter1 each time
	 * text changes or filter results arrive.
	 */
	private XListView ls1;
	DownListAdapter1 adaptera1;

	/**
	 * One map per server record with "protect_name" and "protect_id" string values. Each success
	 * appends to it without clearing, so a second response adds duplicates.
	 */
	ArrayList<Map<String, Object>> wuz_list = new ArrayList<Map<String, Object>>();
	/**
	 * Parallel to wuzhongId by index: wuzhongList[i] is the name whose id is wuzhongId[i].
	 */
	String[] wuzhongList;
	String[] wuzhongId;
	/**
	 * Match ids and names of the latest filter pass, written by publishResults and read by the
	 * right list.
	 */
	String[] wuzhongxId;
	String[] wuzhongxList;
	String protected_id;
	String protectnaming;
	String keyword;
	AutoCompleteTextView auto;
	TextView special_button;
	LinearLayout auto_liner;
	AutoTextAdapater autoAadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_protected_area);

		// Sized 50 only until replaced: the success callback resizes wuzhongList and wuzhongId to
		// the record count, and publishResults swaps in new wuzhongx arrays.
		wuzhongList = new String[50];
		wuzhongId = new String[50];
		wuzhongxId = new String[50];
		wuzhongxList = new String[50];
		protectnaming = "";

		auto_liner = (LinearLayout) findViewById(R.id.layout_liner);

		ry = (RadioButton) findViewById(R.id.radioY);
		rn = (RadioButton) findViewById(R.id.radioN);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup);
		// Registered before the setChecked calls below, so the initial check also fires
		// onCheckedChanged and sets rb before any click.
		rg.setOnCheckedChangeListener(this);

		// Empty name and id as query values. autotext runs only from this request's success
		// callback, so the lists and search box stay unbound until a response arrives.
		requstprotected("", "");

		special_button = (TextView) findViewById(R.id.protected_button);
		special_button.setOnClickListener(this);

		Intent numIntent = getIntent();// 获取要跳转的数据
		 // Requires the launching intent to carry extras with this key; any value other than the
		 // compared literal selects rn and leaves the search row at its layout visibility.
		 if(numIntent.getExtras().getString("isinportectedValue").equals("是")){
			ry.setChecked(true);
		    auto_liner.setVisibility(View.VISIBLE);
		}else{
			rn.setChecked(true);
		}

		activity_projectarea_back = (TextView) findViewById(R.id.activity_projectarea_back);
		activity_projectarea_back.setOnClickListener(this);
		activity_projectarea_send = (TextView) findViewById(R.id.activity_projectarea_send);
		activity_projectarea_send.setOnClickListener(this);
	}

	int length;

	/***
	 * 左侧listview
	 * **/
	private void requstprotected(String keyword_value, String protectid_value) {
		// Without a connection no request is made; only the toast is shown.
		if (NetCheck.isNetworkConnected(ProtectedArea.this)) {
			HttpUtils http = new HttpUtils();
			// 30000 ms socket timeout; cached responses expire after 1000 * 20 = 20000 ms.
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(1000 * 20);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("protect_name", keyword_value);
			params.addQueryStringParameter("protect_id", protectid_value);
			String url = PropertiesUtil.getPropertiesURL(
					getApplicationContext(), "hinatural");

			http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/IsReserve/", params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							Toast.makeText(ProtectedArea.this, "连接服务器错误",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								org.json.JSONObject jsonObject = new org.json.JSONObject(
										responseInfo.result);
								// Only a MESSAGE of "SUCCESS" proceeds; any other value is dropped
								// silently, and a missing key raises the JSONException caught
								// below.
								if (jsonObject.get("MESSAGE")
										.equals("SUCCESS")) {
									JSONArray jsonArray = (JSONArray) jsonObject
											.get("content");
									List<Map<String, Object>> pjl = new ArrayList<Map<String, Object>>();
									// HttpUtil reparses the whole response into one map per
									// element of "content".
									pjl = HttpUtil.getRequest2List(
											responseInfo.result, "content");
									length = pjl.size();
									// resizeArray keeps the first min(old, new) entries: 50 slots
									// resized to 12 keep slots 0–11, which the loop below then
									// overwrites.
									wuzhongList = (String[]) resizeArray(
											wuzhongList, length);
									wuzhongId = (String[]) resizeArray(
											wuzhongList, length);

									for (int z = 0; z < pjl.size(); z++) {// 将每条记录封装至map
										Map<String, Object> map = new HashMap<String, Object>();// 建立map
										String protect_name="";
										String protect_id ="";
										// Null fields become empty strings, so the arrays and maps
										// never hold null for a fetched record.
										if(pjl.get(z).get("protect_name") == null){
											protect_name = "";
										}else {
											protect_name = pjl.get(z).get("protect_name").toString();
										}
										if(pjl.get(z).get("protect_id") == null){
											protect_id = "";
										}else {
											protect_id = pjl.get(z).get("protect_id").toString();
										}
										wuzhongId[z] = protect_id;
										wuzhongList[z] = protect_name;
										map.put("protect_name", protect_name);
										map.put("protect_id", protect_id);
										wuz_list.add(map);
									}

									// wuz_list is initialized at its declaration, so autotext runs
									// after every successful response and rebuilds all adapters.
									if (wuz_list != null) {
										autotext();
									}

								}
							} catch (JSONException e) {
									e.printStackTrace();
							}
						}
					});

		} else {
			Toast.makeText(this, "无网络，请重新连接网络!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Feeds the AutoCompleteTextView from a name array and a parallel id array. It keeps no
	 * observers, and its filter both narrows strs and pushes matches into the activity's right
	 * list.
	 */
	public class AutoTextAdapater implements ListAdapter, Filterable {
		MyFilter myFilter;
		int i = 0;
		Context conx;
		String tempKeyString;
		String[] strs;
		String[] wuzhongId1;
		String[] strs1;

		public AutoTextAdapater(String[] strs, String[] wuzhongId1, Context conx) {
			super();
			this.strs = strs;
			this.conx = conx;
			this.wuzhongId1 = wuzhongId1;

		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public int getCount() {
			// Follows strs, which publishResults replaces with the current match list.
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			return strs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; convertView is not reused.
			View ip = View.inflate(conx, R.layout.protected_seach, null);
			TextView cityName = (TextView) ip.findViewById(R.id.protected_name);
			String temp1 = strs[position];
			cityName.setText(temp1);
			cityName.setTextSize(20);
			cityName.setGravity(Gravity.CENTER_VERTICAL);
			cityName.setLineSpacing(1.4f, 1.5f);
			return ip;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return true;
		}

		@Override
		public Filter getFilter() {
			// Created once per adapter and reused for every keystroke.
			if (myFilter == null) {
				myFilter = new MyFilter();
			}
			return myFilter;
		}

		/**
		 * performFiltering runs on a Filter worker thread and publishResults on the UI thread,
		 * which alone writes the shared wuzhongx arrays.
		 */
		@SuppressLint("DefaultLocale")
		class MyFilter extends Filter {
			/**
			 * Captured when the filter is created, i.e. the full name array, so later searches
			 * scan every name even after strs has been narrowed.
			 */
			String[] strsContains = strs;

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				Log.i(" constraint ", "constraint == " + constraint);
				FilterResults results = new FilterResults();
				ArrayList<String> strsTemp = new ArrayList<String>();
				int j = 0;
				// Room for up to 3000 matches before the loop. All slots start as null.
				String[] xId = new String[3000];
				String[] xList = new String[3000];
				// A null or empty constraint leaves values null and count 0, which publishResults
				// handles through its null branch.
				if (constraint != null && constraint.length() > 0) {
					for (int i = 0; i < strsContains.length; i++) {
						String tempstr = strsContains[i];
						// 包含关键字的加入到临时的list中
						if (tempstr.contains(constraint.toString())) {
							// Matches fill from index 0 in list order, so after the loop j equals
							// strsTemp.size() and the remaining slots stay null.
							xId[j] = wuzhongId1[i];
							xList[j] = tempstr;
							j++;
							strsTemp.add(tempstr);
						}

					}
					// Packs the display list and both match arrays into one value so
					// publishResults can unpack them on the UI thread.
					results.values = new Object[] { strsTemp, xId, xList };
					results.count = strsTemp.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				Object[] packed = (Object[]) results.values;
				ArrayList<String> tempList = null;
				if (packed != null) {
					tempList = (ArrayList<String>) packed[0];
					wuzhongxId = (String[]) packed[1];
					wuzhongxList = (String[]) packed[2];
				}
				// Starts at 1 so that no matches, or no results at all, still leave one-slot
				// arrays. Example: 3 matches trim the 3000-slot arrays to 3; 0 matches leave one
				// null slot; null results shrink the previous arrays to their first entry.
				int numsized = 1;
				if (tempList != null) {
					numsized = tempList.size();
					if (numsized > 0) {
						wuzhongxId = (String[]) resizeArray(wuzhongxId,
								numsized);
						wuzhongxList = (String[]) resizeArray(wuzhongxList,
								numsized);
					} else {
						numsized = 1;
						wuzhongxId = (String[]) resizeArray(wuzhongxId,
								numsized);
						wuzhongxList = (String[]) resizeArray(wuzhongxList,
								numsized);
					}
				} else {
					wuzhongxId = (String[]) resizeArray(wuzhongxId, numsized);
					wuzhongxList = (String[]) resizeArray(wuzhongxList,
							numsized);
				}

				// strs changes only when results were packed, so clearing the text keeps the last
				// narrowed list.
				if (tempList != null) {
					String[] strsTemps = new String[tempList.size()];

					for (int i = 0; i < tempList.size(); i++) {
						strsTemps[i] = tempList.get(i).toString();
					}
					strs = strsTemps;
					tempKeyString = constraint.toString();
					// Rebinds the right list with the trimmed match names from this pass.
					adaptera1 = new DownListAdapter1(ProtectedArea.this,
							wuzhongxList);
					ls1.setAdapter(adaptera1);
				}
			}
		}
	}

	/**
	 * Binds the left list, the AutoCompleteTextView and the right list, and installs their
	 * listeners. Because it is called from the success callback, it finds the views again and
	 * replaces every adapter on each call.
	 */
	protected void autotext() {

		ls = (XListView) findViewById(R.id.fragment_downfinished_ls);
		ls.setPullLoadEnable(false);// 去除上拉刷新

		ls.setXListViewListener(this);// 实现上下拉的监听
		// 更新时间
		ls.setRefreshTime(new Date().toLocaleString());
		// 自定义适配器
		adaptera = new DownListAdapter(ProtectedArea.this, wuz_list);
		ls.setAdapter(adaptera);
		// 点击事件
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		/***
		 * Autocompletetextview
		 * **/
		auto = (AutoCompleteTextView) findViewById(R.id.protected_search);
		// Holds the arrays current at this moment; a later response builds new arrays and a new
		// adapter through a fresh autotext call.
		autoAadapter = new AutoTextAdapater(wuzhongList, wuzhongId,
				getApplicationContext());
		auto.setAdapter(autoAadapter);
		// 自定义右侧BaseAdaper
		ls1 = (XListView) findViewById(R.id.fragment_downfinished_ls1);
		ls1.setPullLoadEnable(false);// 去除上拉刷新

		ls1.setXListViewListener(this);// 实现上下拉的监听
		// 更新时间
		ls1.setRefreshTime(new Date().toLocaleString());

		ls1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Beyond the null check on wuz_list, a tap on the right list has no effect.
				if (position >= 0) {
					if (wuz_list == null) {
						Toast.makeText(ProtectedArea.this,
								getResources().getString(R.string.checkupnetwork),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		/***
		 * autocompletetextview 动态搜索
		 * **/
		auto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The AutoCompleteTextView starts its filter on a worker thread for the same edit,
				// so the wuzhongxList bound here is from the previous pass; publishResults rebinds
				// ls1 again when the new matches arrive.
				protectnaming = s.toString();
				if (protectnaming.length() > 0) {
					auto.setAdapter(autoAadapter);
					adaptera1 = new DownListAdapter1(ProtectedArea.this,
							wuzhongxList);
					ls1.setAdapter(adaptera1);
					// Non-empty text hides localmap_layout and shows localmap_layout1; empty text
					// below does the reverse.
					LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
					lm.setVisibility(View.GONE);
					LinearLayout lm1 = (LinearLayout) findViewById(R.id.localmap_layout1);
					lm1.setVisibility(View.VISIBLE);
				} else {
					LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
					lm.setVisibility(View.VISIBLE);
					LinearLayout lm1 = (LinearLayout) findViewById(R.id.localmap_layout1);
					lm1.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Rebinds the left list to wuz_list; ls must already be set by autotext.
	 */
	protected void xiaupdataListViewer() {
		adaptera = new DownListAdapter(ProtectedArea.this, wuz_list);
		ls.setAdapter(adaptera);
	}

	/**
	 * Left-list adapter over the record maps, reusing rows through ViewHolder tags.
	 */
	public class DownListAdapter extends BaseAdapter {
		private ArrayList<Map<String, Object>> wuz_list1;
		private Context context;

		DownListAdapter(Context context,
				ArrayList<Map<String, Object>> wuzhong_list) {
			this.wuz_list1 = wuzhong_list;
			this.context = context;
		}

		public int getCount() {
			return wuz_list1.size();
		}

		public Object getItem(int position) {
			return wuz_list1.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.protected_seach,
						null);
				holder.protected_name = (TextView) convertView
						.findViewById(R.id.protected_name);
				convertView.setTag(holder);
				// The id is set only when a row is first inflated, so a recycled row keeps the
				// position it was created for.
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// String.valueOf shows "null" for a missing key, though the success callback always
			// stores both keys.
			holder.protected_name.setText(String.valueOf(wuz_list1
					.get(position).get("protect_name")));
			return convertView;
		}

		class ViewHolder {
			TextView protected_name;
			Button button1s;
		}
	}

	/**
	 * Right-list adapter over a plain name array, reusing rows through ViewHolder tags.
	 */
	public class DownListAdapter1 extends BaseAdapter {
		String[] strs1;
		int[] wuzhongId1;
		String[] strs;
		private Context context;

		DownListAdapter1(Context context, String[] strs) {
			this.strs = strs;
			this.context = context;
		}

		@Override
		public int getCount() {
			// After publishResults this is the match count, or 1 when nothing matched.
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			return strs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.protected_seach,
						null);
				holder.cityName = (TextView) convertView
						.findViewById(R.id.protected_name);
				convertView.setTag(holder);
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String temp1 = strs[position];
			holder.cityName.setText(temp1);
			holder.cityName.setTextSize(16);
			return convertView;
		}

		class ViewHolder {
			TextView cityName;
			Button button1s;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.protected_area, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 判断是ry还是rn
	 * **/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current selection instead of checkedId; both name the same button when
		// a check is made.
		int radioButtonId = group.getCheckedRadioButtonId();
		rb = (RadioButton) ProtectedArea.this.findViewById(radioButtonId);
	}

	@Override
	public void onClick(View v) {
		// Both buttons return result code 61 on the launching intent; "projectareanone" true means
		// the user left without choosing.
		switch (v.getId()) {
		case R.id.activity_projectarea_back:
			Intent intent = getIntent();
			intent.putExtra("projectareanone", true);
			setResult(61, intent);
			finish();
			break;

		case R.id.activity_projectarea_send:
			Intent intent2 = getIntent();
			intent2.putExtra("projectareanone", false);
			// Sends the label of the selected radio button, so the caller gets the displayed text
			// rather than an id.
			intent2.putExtra("rbtext", rb.getText());
			setResult(61, intent2);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 调整数组长度，保留原有元素
	 * **/
	private static Object resizeArray(Object oldArray, int newSize) {
		// Reflection lets one helper resize any array type. newSize must not be negative. Example:
		// length 3000 to 5 keeps 5 entries; length 1 to 3 copies one and leaves two nulls.
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		Class<?> elementType = oldArray.getClass().getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(elementType,
				newSize);
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
			System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		return newArray;
	}

	/**
	 * 返回按钮
	 * **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ismine = true;
		// The back key sets the same result as the back button and finishes, and the event still
		// goes to super. The menu key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("projectareanone", true);
			setResult(61, intent);
			finish();
			ismine = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			ismine = true;
		} else {
			ismine = super.onKeyDown(keyCode, event);
		}
		return ismine;
	}
}
