/*
 * Lets the user say whether a place lies in a protected area and, if it does, pick one, then
 * returns the answer to the caller with result code 61 on the launching intent. The radio group
 * drives it: choosing the yes button shows the picker and posts to the server's IsReserve
 * endpoint. The content rows of the reply fill wuz_list and the wuzhong arrays, which back the
 * full list and the autocomplete adapter. Typing runs MyFilter, whose publishResults copies
 * matches into the wuzhongx arrays and rebinds the second list. A row button in either list, or
 * the send button, writes rbtext and protected_id into the intent and finishes; the back paths set
 * projectareanone to true instead.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.liu.util.listview.XListView.IXListViewListener;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the pull lists, the radio group and the two title-bar buttons, so
 * the fields below are written by one callback and read by later ones.
 */
public class ProtectedArea1 extends ActionBarActivity implements IXListViewListener, OnCheckedChangeListener,OnClickListener{
	private TextView activity_wz_back, activity_wz_send;
	private ProgressDialog ad;
	private DownListAdapter adaptera;
	DownListAdapter1 adaptera1;
	private XListView ls,ls1;
	private RadioButton ry,rn,rb;
	String valueStr,valueStr1;
	/**
	 * Names and ids of the current autocomplete matches, kept index-aligned with wuzhongxlaList;
	 * publishResults assigns new arrays here, so adapters built earlier keep the old ones.
	 */
	String[] wuzhongxList;
	String[] wuzhongxId;
	/**
	 * Full response data, index-aligned: element j of each array comes from content row j.
	 */
	private String[] wuzhongList;
	private String[] wuzhongId;
	private String[] wuzhongjianList;
	private String[] wuzhongxjianList;
	private String[] wuzhonglaList;
	private String[] wuzhongxlaList;
	SearchView searchView;
	AutoCompleteTextView auto;
	int numid,numsize;
	AutoTextAdapater autoAadapter;
	String wzname;
	/**
	 * protected_id stays empty until a list row or a dropdown pick sets it; wzhong holds the
	 * current autocomplete text, read by DownListAdapter's row click.
	 */
	String lavalueStr1,protected_id="",wzhong;
	LinearLayout liner_layout;
	private String[] wuzhongquList;
	private String[] wuzhongxquList;
	Boolean flag = false;
	/**
	 * Row count of the last successful response.
	 */
	int length = 0;
	String keyword_value = "";

	/**
	 * Rows for the first list, each a map with protect_name, protect_id and protect_lanname;
	 * DownListAdapter reads this same list object.
	 */
	private ArrayList<Map<String, Object>> wuz_list = new ArrayList<Map<String, Object>>();
	Map<String, Object> map = new HashMap<String, Object>();
	private List<Map<String, Object>> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.protectedarea1);
		// 50-slot placeholders; requstprotected and publishResults replace them with arrays sized
		// to the data.
		wuzhongId = new String[50];
		wuzhongxId = new String[50];
		wuzhongxList = new String[50];
		wuzhongxlaList = new String[50];
		wuzhongList = new String[50];		
		wuzhonglaList = new String[50];
		numid = 0;
		numsize = 0;
		wzname = null;

		valueStr1 = "";
		lavalueStr1 = "";
		wzhong = "";

		liner_layout = (LinearLayout) findViewById(R.id.liner_layout);
		auto = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		ry = (RadioButton) findViewById(R.id.radioY);
		rn = (RadioButton) findViewById(R.id.radioN);
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		// The listener is registered before the initial setChecked, so a change made below runs
		// onCheckedChanged, which sets rb and, for the yes button, starts the request.
		group.setOnCheckedChangeListener(this);

		Intent numIntent = getIntent();
		// The launching intent must carry the isinportectedValue extra; if it is missing,
		// getString gives null and the equals call throws.
		if (numIntent.getExtras().getString("isinportectedValue")
				.equals("是")) {
			ry.setChecked(true);

		} else {
			rn.setChecked(true);

		}
		// 返回按钮
		activity_wz_back = (TextView) findViewById(R.id.activity_projectarea_back);
		activity_wz_back.setOnClickListener(this);

		// 发送按钮
		activity_wz_send = (TextView) findViewById(R.id.activity_projectarea_send);
		activity_wz_send.setOnClickListener(this);

	}

	/**
	 * Posts with empty parameters and, on a SUCCESS reply, rebuilds the full data and calls
	 * autotext to bind it. With no network it only shows a toast, and a failed request shows a
	 * different toast.
	 */
	private void requstprotected(String keyword_value, String protectid_value) {
		if (NetCheck.isNetworkConnected(ProtectedArea1.this)) {
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20 * 1000);
			RequestParams params = new RequestParams();
			// The server base address comes from the properties entry keyed hinatural.
			String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			http.send(HttpRequest.HttpMethod.POST,url+"/User/Api/IsReserve/",params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(ProtectedArea1.this, "连接服务器错误",	Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObject = new JSONObject(
										arg0.result);
								// Any other MESSAGE value falls through, with no toast and no
								// change to the lists; a JSONException is only printed.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									JSONArray array = (JSONArray) jsonObject
											.get("content");
									ArrayList<String> strArray = new ArrayList<String>();
									List<Map<String, Object>> listArray = HttpUtil
											.getRequest2List(arg0.result,
													"content");
									length = listArray.size();

									// The arrays are sized to the row count so
									// AutoTextAdapater.getCount matches the response; the loop
									// below then fills every index below length.
									wuzhongList =(String[])resizeArray(wuzhongList, length);
									wuzhongId =(String[])resizeArray(wuzhongList, length);
									wuzhonglaList =(String[])resizeArray(wuzhonglaList, length);
									// Cleared first because each switch to the yes button repeats
									// the request; without it, rows from earlier replies would
									// pile up.
									wuz_list.clear();
									for (int j = 0; j < listArray.size(); j++) {

										Map<String, Object> map = new HashMap<String, Object>();
										String protect_name, protected_id_value;

										// A missing field becomes an empty string, so neither the
										// maps nor the arrays hold null for these keys;
										// protect_lanname is always empty.
										if (listArray.get(j).get("protect_name") == null) {
											protect_name = "";
										} else {
											protect_name = listArray.get(j).get("protect_name").toString();
										}

										if (listArray.get(j).get("protect_id") == null) {
											protected_id_value = "";
										} else {
											protected_id_value = listArray.get(j).get("protect_id").toString();
										}

										wuzhongId[j] = protected_id_value;
										wuzhongList[j] = protect_name;
										wuzhonglaList[j] = "";

										map.put("protect_name",protect_name);
										map.put("protect_id",protected_id_value);
										map.put("protect_lanname", "");

										wuz_list.add(map);
									}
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
	 * Binds both lists and the autocomplete field to the data just loaded; it runs after each
	 * successful response, so every call builds fresh adapters.
	 */
	protected void autotext() {
		ls = (XListView) findViewById(R.id.fragment_downfinished_ls);
		ls.setPullLoadEnable(false);
		ls.setXListViewListener(ProtectedArea1.this);
		ls.setRefreshTime(new Date().toLocaleString());

		adaptera = new DownListAdapter(this, wuz_list);
		ls.setAdapter(adaptera);
		ls.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		auto = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);

		// Built over the full arrays as they stand after the response loop.
		autoAadapter = new AutoTextAdapater(wuzhongList,wuzhongId, wuzhonglaList, getApplicationContext());
		auto.setAdapter(autoAadapter);
		auto.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				int protected_position = arg2;
				// The dropdown shows strs, which publishResults sets to the match names in the
				// same order as wuzhongxId, so dropdown position i maps to wuzhongxId[i]. Example:
				// if the matches sit at full indices 0 and 2, dropdown position 1 yields the id
				// from full index 2.
				if (wuzhongxList!=null) {
					protected_id = wuzhongxId[protected_position];
				}

			}

		});
		ls1 = (XListView) findViewById(R.id.fragment_downfinished_ls1);
		ls1.setPullLoadEnable(false);
		ls1.setXListViewListener(ProtectedArea1.this);
		ls1.setRefreshTime(new Date().toLocaleString());

		ls1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});
		
		auto.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both fields take the typed text.
				wzhong = s.toString();
				keyword_value = s.toString();
				// Non-empty text hides localmap_layout and shows localmap_layout1; empty text
				// swaps them back.
				if (wzhong.length() > 0) {
					auto.setAdapter(autoAadapter);
					// The adapter keeps the arrays these fields point to now. A later
					// publishResults assigns new arrays to the fields and binds a new adapter
					// over them.
					adaptera1 = new DownListAdapter1(ProtectedArea1.this,wuzhongxList,wuzhongxlaList, wuzhongxId);
					ls1.setAdapter(adaptera1);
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wu_zhong, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		if (id == R.id.action_settings) {

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Backs the full list: each row shows protect_name, and its button returns that row's name and
	 * id to the caller.
	 */
	public class DownListAdapter extends BaseAdapter {
		private ArrayList<Map<String, Object>> wuz_list1;
		private Context context;

		DownListAdapter(Context context,ArrayList<Map<String, Object>> wuzhong_list) {
			this.wuz_list1 = wuzhong_list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return wuz_list1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return wuz_list1.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHolder holder;
			// Inflates only when no recycled row is offered; otherwise it reuses the views cached
			// in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wuzhong_list, null);

				holder.cityName = (TextView) convertView
						.findViewById(R.id.city_name);
				holder.button1s = (Button) convertView
						.findViewById(R.id.buttons);

				convertView.setTag(holder);
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.cityName.setText(String.valueOf(wuz_list1.get(position).get(
					"protect_name")));

			// The listener is set on every bind, not only on inflate, so a recycled row returns
			// the data of the position it now shows.
			holder.button1s.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					valueStr1 = String.valueOf(wuz_list1.get(position).get(
							"protect_name"));
					lavalueStr1 = String.valueOf(wuz_list1.get(position).get(
							"protect_lanname"));
					protected_id = String.valueOf(wuz_list1.get(position).get(
							"protect_id"));
					// The launching intent itself carries the result extras back.
					Intent intent = getIntent();
					
					intent.putExtra("wuzhongnone", false);
					if (!valueStr1.equals("")) {
						intent.putExtra("projectareanone", false);
						intent.putExtra("rbtext", valueStr1);
						intent.putExtra("protected_id",protected_id);
						
					}
					// Typed text also sets projectareanone to false, even when the row name was
					// empty.
					if (!wzhong.equals("")) {
						intent.putExtra("projectareanone", false);
					}
					// rbtext and protected_id are written whatever the checks above decided.
					intent.putExtra("rbtext", valueStr1);
					intent.putExtra("protected_id",protected_id); 
					// Every exit path in this class uses result code 61.
					setResult(61, intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView cityName;
			Button button1s;
		}

	}// 第一个listview
	
	/**
	 * Feeds the autocomplete dropdown from strs. It implements ListAdapter directly and its
	 * observer methods do nothing, so no change notification is sent from here.
	 */
	public class AutoTextAdapater implements ListAdapter, Filterable {
		String[] strs1;
		String[] strs;
		String tempKeyString;
		MyFilter myFilter;
		Context conx;
		String[] lastrs,wuzhongId1;
		int i = 0;

		public AutoTextAdapater(String[] list,String[] wuzhongId1,String[] listlast, Context conx) {
			this.strs = list;
			this.lastrs = listlast;
			this.conx = conx;
			this.wuzhongId1 = wuzhongId1;

		}

		@Override
		public Filter getFilter() {
			if (myFilter == null) {
				myFilter = new MyFilter();
			}
			return myFilter;
		}

		@Override
		public int getCount() {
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
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and never reuses convertView.
			View convertView1 = View.inflate(conx, R.layout.isprotect_list,null);
			TextView cityName = (TextView) convertView1.findViewById(R.id.city_name);
			String temp1 = strs[position];
			cityName.setText(temp1);
			cityName.setTextSize(20f);
			cityName.setGravity(Gravity.CENTER_VERTICAL);
			cityName.setLineSpacing(1.4f, 1.5f);// 设置行距为1.5倍
			return convertView1;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			return true;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int arg0) {
			return true;
		}

		/**
		 * Searches strsContains, which is set from strs once, when getFilter first creates the
		 * filter. Later assignments to strs in publishResults therefore narrow the dropdown but
		 * not the set that is searched.
		 */
		@SuppressLint("DefaultLocale")
		class MyFilter extends Filter {

			String[] strsContains = strs;

			public MyFilter() {
				
			}

			/**
			 * A null or empty constraint returns values null and count 0, which publishResults
			 * treats as the null case.
			 */
			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				Log.i(" constraint ", "constraint == " + constraint);
				FilterResults result = new FilterResults();

				ArrayList<String[]> strsTemp = new ArrayList<String[]>();
				
				// Filtering runs on a worker thread, so each match is kept as a row of name, id
				// and language name, in list order. publishResults copies the rows into the
				// activity's wuzhongx arrays on the main thread.

				if (constraint != null && constraint.length() > 0) {
					// Matching is a case-sensitive substring test. Example: names Alpha, Beta and
					// Alphaville with constraint Alp give rows for indices 0 and 2, so count is 2.
					for (int i = 0; i < strsContains.length; i++) {
						String tempstr = strsContains[i];
						// 满足自动搜索
						if (tempstr.contains(constraint.toString())) {
							
							strsTemp.add(new String[] { tempstr, wuzhongId1[i], lastrs[i] });
						}
					}
					result.values = strsTemp;
					result.count = strsTemp.size();
					return result;
				}
				return result;
			}

			@SuppressLint("DefaultLocale")
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				@SuppressWarnings("unchecked")
				ArrayList<Object> tempList = (ArrayList<Object>) results.values;
				
				// The match arrays are cut down to the match count, so DownListAdapter1 sizes
				// itself to the matches. Example: 4 matches leave arrays of length 4. No matches
				// leave length 0; a null result leaves length 1, holding whatever index 0 held before.
				int numsized ;
				if (tempList!=null) {
					numsized = tempList.size();
					if (numsized > 0) {
						wuzhongxId = (String[]) resizeArray(wuzhongxId, numsized);
						wuzhongxList = (String[]) resizeArray(wuzhongxList, numsized);
						wuzhongxlaList = (String[]) resizeArray(wuzhongxlaList,numsized);
					} else {
						numsized = 0;
						wuzhongxId = (String[]) resizeArray(wuzhongxId, numsized);
						wuzhongxList = (String[]) resizeArray(wuzhongxList, numsized);
						wuzhongxlaList = (String[]) resizeArray(wuzhongxlaList,numsized);
					}
				}else {
					numsized = 1;
					wuzhongxId = (String[]) resizeArray(wuzhongxId, numsized);
					wuzhongxList = (String[]) resizeArray(wuzhongxList, numsized);
					wuzhongxlaList = (String[]) resizeArray(wuzhongxlaList,numsized);
				}
				// Only a non-null result replaces strs and rebinds ls1; after a null result the
				// dropdown and ls1 keep their previous contents.
				if (tempList != null) {
					String[] strsTemps = new String[tempList.size()];
					for (int i = 0; i < tempList.size(); i++) {
						String[] row = (String[]) tempList.get(i);
						strsTemps[i] = row[0];
						wuzhongxList[i] = row[0];
						wuzhongxId[i] = row[1];
						wuzhongxlaList[i] = row[2];
					}
					// strs now holds only the match names, in the same order as wuzhongxId, which
					// the dropdown click relies on.
					strs = strsTemps;
					// Records the constraint that produced the current strs.
					tempKeyString = constraint.toString();
					adaptera1 = new DownListAdapter1(ProtectedArea1.this, wuzhongxList, wuzhongxlaList, wuzhongxId);
					ls1.setAdapter(adaptera1);
				}
				
			}

		}
	}

	/**
	 * Shows the autocomplete matches in ls1 from the arrays given at construction; its row button
	 * returns the name and id at that index.
	 */
	public class DownListAdapter1 extends BaseAdapter {
		String[] strs1,strs,lastrs,wuzhongId1;
		private Context context;

		DownListAdapter1(Context context, String[] list, String[] lastrs,String[] wuzhongId1) {
			this.strs = list;
			this.lastrs = lastrs;
			this.wuzhongId1 = wuzhongId1;
			this.context = context;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int arg0) {
			return strs[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wuzhong_list, null);

				holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
				holder.button1s = (Button) convertView.findViewById(R.id.buttons);

				convertView.setTag(holder);
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String temp1 = strs[position];
			holder.cityName.setText(temp1);
			holder.cityName.setTextSize(16);
			holder.button1s.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// String.valueOf turns a null element into the text null.
					valueStr1 = String.valueOf(strs[position]);
					lavalueStr1 = String.valueOf(lastrs[position]);
					protected_id = String.valueOf(wuzhongId1[position]);
					Intent intent = getIntent();
					// Unlike DownListAdapter, typed text alone does not set projectareanone here.
					if (!valueStr1.equals("")) {
						intent.putExtra("projectareanone", false);
					}
					intent.putExtra("rbtext", valueStr1);
					intent.putExtra("protected_id",protected_id);
					setResult(61, intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView cityName;
			Button button1s;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
	}



	@Override
	public void onLoadMore() {
	}


	/**
	 * onRefresh has an empty body, so coming back to this screen does not reload the data.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		this.onRefresh();
		Log.i("onRestart", "onRestart");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports projectareanone true and, like the back button, adds no rbtext or
		// protected_id here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("projectareanone", true);
			setResult(61, intent);
			finish();
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is consumed, so no options menu opens from it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resolves the checked button and keeps it in rb for the send button; each switch to the yes
	 * button reloads the list from the server.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int checkId = group.getCheckedRadioButtonId();
		rb = (RadioButton) findViewById(checkId);

		if (rb == ry) {
			liner_layout.setVisibility(View.VISIBLE);
			requstprotected("", "");
		} else {
			liner_layout.setVisibility(View.GONE);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.activity_projectarea_back:
			Intent intent1 = getIntent();
			intent1.putExtra("projectareanone", true);
			setResult(61, intent1);
			finish();
			break;
		// 发送
		case R.id.activity_projectarea_send:
			// rb is assigned only in onCheckedChanged.
			if (rb.getText().toString().equals("是")) {
				if (NetCheck.isNetworkConnected(this)) {
					// auto is assigned in onCreate and again in autotext.
					if (auto.getText().toString() != null
							&& !auto.getText().toString().equals("")) {
						Intent intent = getIntent();
						intent.putExtra("projectareanone", false);
						// A non-empty protected_id means a list row or dropdown pick set it; then
						// the typed text goes with that id, otherwise the radio text goes with the
						// string null.
						if (protected_id!=null && !protected_id.equals("")) {
							intent.putExtra("rbtext", auto.getText());
							intent.putExtra("protected_id", protected_id);
						} else {
							intent.putExtra("rbtext", rb.getText());
							intent.putExtra("protected_id", "null");
						}
						setResult(61, intent);
						finish();
					} else {
						Toast.makeText(ProtectedArea1.this, "保护地不能为空!", Toast.LENGTH_SHORT).show();
					}
				} else {
					// With no network, the yes answer returns an empty rbtext and protected_id
					// null.
					Intent intent = getIntent();
					intent.putExtra("projectareanone", false);
					intent.putExtra("rbtext", "");
					intent.putExtra("protected_id", "null");
					setResult(61, intent);
					finish();
				}
			} else {
				// For the no answer both branches put the same extras, so the typed text has no
				// effect.
				if (auto.getText().toString() != null	&& !auto.getText().toString().equals("")) {
					Intent intent = getIntent();
					intent.putExtra("projectareanone", false);
					intent.putExtra("rbtext", rb.getText());
					intent.putExtra("protected_id", "null");
					setResult(61, intent);
					finish();
				} else {
					Intent intent = getIntent();
					intent.putExtra("projectareanone", false);
					intent.putExtra("rbtext", rb.getText());
					intent.putExtra("protected_id", "null");
					setResult(61, intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
	}
	
    /**
     * 调整数组大小
     * 函数的返回值其实是一个新大小的数组，但是通过Object类型传递回去
     * @param oldArray
     * @param newSize
     * @return
     */
    private static Object resizeArray(Object oldArray, int newSize) {
        // Copies the first min(old, new) elements and leaves the rest null. Example: a 50-slot
        // array resized to 3 keeps slots 0 to 2; resized to 0, it gives an empty array and nothing
        // is copied.
        int oldSize = Array.getLength(oldArray);
		// Using the old array's component type keeps the result castable to String[] by the
		// callers.
		Class<?> elementType = oldArray.getClass().getComponentType();
        Object newArray = Array.newInstance(elementType, newSize);
        int preserveLength = Math.min(oldSize, newSize);
        if( preserveLength > 0)
        	System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        return newArray;
    }

}
