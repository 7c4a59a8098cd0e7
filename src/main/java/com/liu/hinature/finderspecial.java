/*
 * Lets the user pick a species name from a local database list, checks it against the current
 * autocomplete matches, posts it with a comment to a server, and returns the choice to the calling
 * screen with result code 41. onCreate loads every name and id from MySQLiteHelper into parallel
 * arrays, which feed AutoTextAdapater. The adapter's filter writes the matching names and ids into
 * wuzhongxList and wuzhongxId while holding a lock on the activity. The send button looks up the
 * typed name in those match arrays to get spid and posts the request. When the reply parses as
 * JSON, it signals handler, which builds the result intent and finishes.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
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
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.dbhelper.util.MySQLiteHelper;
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

public class finderspecial extends Activity implements XListView.IXListViewListener,View.OnClickListener{
	private XListView ls,ls1;
	// uid:用户ID;spid:物种编码
	Boolean flag = true;
	String uid = "";
	String rid = "";
	/**
	 * Set by the send button's lookup to the id of the typed name, or "" when the name is not
	 * among the current matches; the handler will not finish while it is empty.
	 */
	String spid = "";	
	/**
	 * Sent with the upload as speciescode_old, and uid and rid are sent as their own parameters,
	 * all exactly as received in the starting intent.
	 */
	String special_oldid="";
    private ProgressDialog ad;
    private TextView activity_wz_back,activity_wz_send;
    /**
     * wuzhongList and wuzhongId hold every database name and id at matching indexes. wuzhongxList
     * and wuzhongxId hold the same pairs for the latest filter matches only. The filter resizes
     * these and the send button reads them, so both sides touch them under the activity's lock.
     */
    private String[] wuzhongList;String[] wuzhongxList;
    private int[] wuzhongId;int[] wuzhongxId;
	/**
	 * valueStr1 gets the name of a tapped row and wzhong the current text of auto; together they
	 * decide the "wuzhonginput" extra.
	 */
	int numid;	int numsize;String wzname = null;String valueStr;String valueStr1="";String wzhong="";
	/**
	 * One map per database row, with "wuzhongid" as the id in decimal text and "wuzhongname" as
	 * the name; onRefresh clears and rebuilds it.
	 */
	private ArrayList<Map<String, Object>> wuz_list = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	private DownListAdapter adaptera; DownListAdapter1 adaptera1;
	private List<Map<String, Object>> list;
	Map<String, Object> map = new HashMap<String, Object>();
	MySQLiteHelper mySqliteHelper;TextView share_content;
	AutoCompleteTextView auto;SearchView searchView;AutoTextAdapater autoAadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communityspecial);
		// The database load writes one id per row here, so it holds at most 10000 rows; the match
		// arrays start at 300 slots and the filter resizes them.
		wuzhongId = new int[10000];
		wuzhongxId = new int[300];wuzhongxList = new String[300];
		numid = 0;numsize = 0;
		wzname = null;valueStr1="";wzhong ="";
		Intent intent = getIntent();uid = intent.getStringExtra("uid");
		rid = intent.getStringExtra("rid");special_oldid = intent.getStringExtra("special_oldid");
		share_content=(TextView)findViewById(R.id.share_content);		
		mySqliteHelper = new MySQLiteHelper(finderspecial.this);	//建立数据库对象
		// Column 0 is read as the integer id and column 1 as the name. The loop reads before
		// calling moveToNext, so the cursor must already sit on the first row.
		Cursor cWuzhong = mySqliteHelper.getgProvinces();numsize = cWuzhong.getCount();
		wuzhongList = new String[cWuzhong.getCount()];
		for (int i = 0; i < numsize; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			wuzhongId[i] = cWuzhong.getInt(0);wuzhongList[i] = cWuzhong.getString(1);
			int ppos = cWuzhong.getInt(0);String ssid = Integer.toString(ppos);
			map.put("wuzhongid", ssid);map.put("wuzhongname", cWuzhong.getString(1));
			wuz_list.add(map);cWuzhong.moveToNext();
			}cWuzhong.close();
		ls = (XListView) findViewById(R.id.fragment_downfinished_ls);
		ls.setPullLoadEnable(false); // 支持下拉刷新，不支持上拉刷新
		ls.setXListViewListener(this); // 设置刷新监听器
		ls.setRefreshTime(new Date().toLocaleString()); // 设置刷新日期时间
		auto = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		// The adapter gets the full name and id arrays; its filter keeps the full name list for
		// searching even after the shown list shrinks.
		autoAadapter = new AutoTextAdapater(wuzhongList,wuzhongId,getApplicationContext());
		auto.setAdapter(autoAadapter);
		ls1 = (XListView) findViewById(R.id.fragment_downfinished_ls1);
		ls1.setPullLoadEnable(false); // 支持下拉刷新，不支持上拉刷新
		ls1.setXListViewListener(this); // 设置刷新监听器
		ls1.setRefreshTime(new Date().toLocaleString()); // 设置刷新日期时间
		auto.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}@Override public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty value kept here overrides a tapped row's name when the result intent
				// is built.
				wzhong = s.toString();
				// Both branches hide the two list layouts; only non-empty text re-attaches the
				// adapter to auto.
				if(wzhong.length()>0 ){
					auto.setAdapter(autoAadapter);
					LinearLayout lm =(LinearLayout)findViewById(R.id.localmap_layout);
					lm.setVisibility(View.GONE);
					LinearLayout lm1 =(LinearLayout)findViewById(R.id.localmap_layout1);
					lm1.setVisibility(View.GONE);
				}else{
					LinearLayout lm =(LinearLayout)findViewById(R.id.localmap_layout);
					lm.setVisibility(View.GONE);
					LinearLayout lm1 =(LinearLayout)findViewById(R.id.localmap_layout1);
					lm1.setVisibility(View.GONE);
				}
			}
		});
		activity_wz_back = (TextView)findViewById(R.id.activity_wz_back);
		activity_wz_back.setOnClickListener(finderspecial.this);	//各类事件的设置
		activity_wz_send = (TextView)findViewById(R.id.activity_wz_send);
		activity_wz_send.setOnClickListener(finderspecial.this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {return true;}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * strs is the list currently shown in the dropdown, while wuzhongId1 stays aligned with the
	 * full name list. Observers registered through mDataSetObservable are notified after each
	 * filter result is published.
	 */
	public class AutoTextAdapater implements ListAdapter ,Filterable{
		String[] strs;String[] strs1;int[] wuzhongId1;String tempKeyString;int i=0;
		private final DataSetObservable mDataSetObservable = new DataSetObservable();
		Context conx;public AutoTextAdapater(String[] strs,int[]wuzhongId1,Context conx){
			this.strs = strs;this.conx = conx;this.wuzhongId1=wuzhongId1;}
		@Override public boolean areAllItemsEnabled() {
			return true;}
		@Override
		public boolean isEnabled(int position) {
			return true;}
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.registerObserver(observer);
		}@Override public void unregisterDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.unregisterObserver(observer);
		}@Override public int getCount() {
			// Counts only the names in the current match list, not the full list.
			return strs.length;}@Override public Object getItem(int position) {
			return strs[position];}@Override public long getItemId(int position) {
			return position;}
		@Override
		public boolean hasStableIds() {
			return false;	}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call; convertView is never reused.
			View view = View.inflate(conx, R.layout.auowuzhong_list,null);
			TextView cityName = (TextView) view.findViewById(R.id.city_name);	
			String temp1 = strs[position];cityName.setText(temp1);
			cityName.setTextSize(20);cityName.setGravity(Gravity.CENTER_VERTICAL);
			cityName.setLineSpacing(1.4F, 1.5F);
			return view;
		}
		@Override
		public int getItemViewType(int position) {
			return 0;	}
		@Override
		public int getViewTypeCount() {
			return 1;	}
		@Override
		public boolean isEmpty() {
			return true;	}
		MyFilter myFilter;
		@Override
		public Filter getFilter() {
			// Created once per adapter, so strsContains is captured from strs before any result
			// has replaced it.
			if (myFilter == null) {	//创建Filter对象
				myFilter = new MyFilter();
			}
			return myFilter;
		}
		@SuppressLint("DefaultLocale")
		class MyFilter extends Filter {		//自定义过滤器
			/**
			 * Holds the full name list for every search, because the filter is built before
			 * publishResults first changes strs.
			 */
			String[] strsContains =  strs;
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// constraint:表示要过滤的关键字,返回result过滤结果
				Log.i(" constraint ", "constraint == " + constraint);
				// This runs on the filter's worker thread. For a null or empty constraint, result
				// keeps null values and a zero count, so publishResults leaves strs unchanged.
				FilterResults result = new FilterResults();
				ArrayList<String> strsTemp = new ArrayList<String>();
				// Grown to at least 3000 and to the full name count before filling so every match
				// fits; j keeps each id at the same index as its name.
				int j = 0;synchronized (finderspecial.this) {int cap = Math.max(3000, strsContains.length);
				wuzhongxId =(int[]) resizeArray( wuzhongxId, cap);wuzhongxList = (String[]) resizeArray( wuzhongxList, cap);
				if (constraint != null && constraint.length() > 0) {
					int first = 5,second = 6, sum = first + second;;
					for (int index = 0; index < strsContains.length; index++) {
						String tempstr = strsContains[index];
					// Case-sensitive substring match. For example, "ab" against "xaby" and "ba"
					// keeps only "xaby", stored with its id at index 0.
					if (tempstr.contains(constraint.toString())) {
						wuzhongxId[j] = wuzhongId1[index];	wuzhongxList[j]=tempstr;j = j + 1;
						strsTemp.add(tempstr);}
					}
					result.values = strsTemp;
					result.count = strsTemp.size();
				}
				}
				return result;
			}
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// Runs on the UI thread after performFiltering has returned.
				ArrayList<?> tempList = (ArrayList<?>) results.values;
				synchronized (finderspecial.this) {
				if (tempList != null) {
				// Trims the match arrays to the match count, so the send lookup scans only current
				// matches; three matches trims 3000 slots to 3. With no matches or no result, one
				// slot is kept so wuzhongxId[0] can still be read.
				int numsized=tempList.size();if(numsized > 0){wuzhongxId =(int[]) resizeArray( wuzhongxId, numsized);
					wuzhongxList = (String[]) resizeArray( wuzhongxList, numsized); }else { 
					numsized=1;wuzhongxId =(int[]) resizeArray( wuzhongxId, numsized);
					wuzhongxList = (String[]) resizeArray( wuzhongxList, numsized); }
				} else {
					int numsized=1;wuzhongxId =(int[]) resizeArray( wuzhongxId, numsized);
					wuzhongxList = (String[]) resizeArray( wuzhongxList, numsized); }
				}
				// Only a non-null result replaces strs and notifies auto; clearing the text leaves
				// the earlier matches shown.
				if (tempList != null) {String[] strsTemps = new String[tempList.size()];
					for (int i = 0; i < tempList.size(); i++) {	strsTemps[i] = tempList.get(i).toString();	}
					strs = strsTemps;tempKeyString = constraint.toString();
					mDataSetObservable.notifyChanged();
				}
			}
		}
	}
	/**
	 * Shows each map of the list it is given by its "wuzhongname"; it holds that list by
	 * reference, so changes appear after notifyDataSetChanged.
	 */
	public class DownListAdapter extends BaseAdapter {
		private ArrayList<Map<String, Object>> wuz_list1;
		private Context context;
		DownListAdapter(Context context, ArrayList<Map<String, Object>> wuzhong_list) { // 构造函数
			wuz_list1 = wuzhong_list;this.context = context;
		}
		@Override
		public int getCount() {
			return wuz_list1.size();}
		@Override
		public Object getItem(int position) {
			return wuz_list1.get(position);	}
		@Override
		public long getItemId(int position) {
			return position;	}
		class ViewHolder {	TextView cityName; Button button1s; }
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;	//定义内部空间
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wuzhong_list,null);
				holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
				holder.button1s = (Button) convertView.findViewById(R.id.buttons);
				convertView.setTag(holder);
				// The id is set only when a row is first inflated, so a recycled row keeps the
				// position it was created for.
				convertView.setId(position);
			} else {holder = (ViewHolder) convertView.getTag();	}
			holder.cityName.setText(String.valueOf(wuz_list1.get(position).get("wuzhongname")) );
			final int position1=position;
			holder.button1s.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped row's name goes into the intent, but any non-empty typed text in
					// wzhong replaces it.
					valueStr1 = (String) String.valueOf(wuz_list1.get(position1).get("wuzhongname"));
					// "wuzhongnone" is stored here as a boolean false, while the back, key and
					// handler paths store String values under the same key.
					Intent intent = getIntent();intent.putExtra("wuzhongnone", false);
					if (!valueStr1.equals(""))	intent.putExtra("wuzhonginput", valueStr1);
					if (!wzhong.equals(""))	intent.putExtra("wuzhonginput", wzhong);
					setResult(41, intent);
					finderspecial.this.finish();			
				}
			});
			return convertView;
		}
	}
	/**
	 * Shows a plain array of names in the same row layout; tapping a row returns only that name
	 * and ignores wzhong.
	 */
	public class DownListAdapter1 extends BaseAdapter {
		String[] strs1;int[] wuzhongId1;String[] strs;
		private Context context;DownListAdapter1(Context context, String[] strs) {
			this.strs = strs;this.context = context;
		}
		@Override
		public int getCount() {
			return strs.length;}
		@Override
		public Object getItem(int position) {
			return strs[position];	}
		@Override
		public long getItemId(int position) {
			return position;	}
		class ViewHolder {	TextView cityName; Button button1s; }
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wuzhong_list,null);
				holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
				holder.button1s = (Button) convertView.findViewById(R.id.buttons);
				convertView.setTag(holder);
				convertView.setId(position);
			} else {holder = (ViewHolder) convertView.getTag();
			}String temp1 = strs[position];holder.cityName.setText(temp1);
			holder.cityName.setTextSize(16);
			final int position1=position;
			holder.button1s.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					valueStr1 = (String) String.valueOf(strs[position1]);
					Intent intent = getIntent();intent.putExtra("wuzhongnone", false);
					if (!valueStr1.equals(""))	intent.putExtra("wuzhonginput", valueStr1);
					setResult(41, intent);
					finderspecial.this.finish();			
				}
			});
			return convertView;
		}
	}
	/**
	 * Gets what == 1 from the upload's onSuccess, so building the result and finishing happen on
	 * the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(spid.equals("") || spid ==null ){
					Toast.makeText(finderspecial.this, "物种不存在,请重新选择！",
							Toast.LENGTH_LONG).show();
				}else {
				// A "wuzhongnone1" value of "false" marks a completed submission; the back paths
				// store "true".
				Intent intent = getIntent();intent.putExtra("wuzhongnone1", "false");
				intent.putExtra("wuzhongnone", "null");
				// "wuzhonginput" is set by overwriting: auto's text first, then valueStr1 if
				// non-empty, then wzhong if non-empty. With valueStr1 "x" and wzhong "y" the
				// result is "y"; with both empty it is "".
				intent.putExtra("wuzhonginput", auto.getText().toString());
				if (!valueStr1.equals("")) {
					intent.putExtra("wuzhonginput", valueStr1);}
				if (!wzhong.equals("")) {
					intent.putExtra("wuzhonginput", wzhong);}
				if (valueStr1.equals("") && wzhong.equals("")) {
					intent.putExtra("wuzhonginput", "");}
				setResult(41, intent);
				finderspecial.this.finish(); }
				break;
			}super.handleMessage(msg);
		}};
	@Override
	public void onRestart() {
		super.onRestart();
		// Reloads the species list from the database whenever the activity comes back to the
		// front.
		this.onRefresh();
		Log.i("onRestart", "onRestart");
	}
	@Override
	public void onRefresh() {
		// Re-reads every row, overwriting wuzhongId and wuzhongList from index 0 and rebuilding
		// wuz_list. The arrays keep the lengths set in onCreate.
		Cursor cWuzhong = mySqliteHelper.getgProvinces();numsize = cWuzhong.getCount();
		wuz_list.clear();
		for (int i = 0; i < numsize; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			wuzhongId[i] = cWuzhong.getInt(0);	wuzhongList[i] = cWuzhong.getString(1);
			int ppos = cWuzhong.getInt(0);	String ssid = Integer.toString(ppos);
			map.put("wuzhongid", ssid);	map.put("wuzhongname", cWuzhong.getString(1));
			wuz_list.add(map);	cWuzhong.moveToNext();
		}cWuzhong.close();if (adaptera != null) adaptera.notifyDataSetChanged();
		Log.i("onRefresh", "onRefresh");
	}
	@Override
	public void onLoadMore() {
	}	
	/**
	 * Builds a newSize array of the same element type and copies the first min(old, new) elements;
	 * extra slots stay 0 or null. Growing 300 ids to 3000 keeps the 300 and zero-fills the rest,
	 * and shrinking to 1 keeps only element 0.
	 */
	private static Object resizeArray(Object oldArray, int newSize){
		int oldSize = java.lang.reflect.Array.getLength(oldArray);	//获数组的长度
		Class<?> elementType = oldArray.getClass().getComponentType();//获取数据元素类型
		Object newArray = java.lang.reflect.Array.newInstance(	//根据数据元素类型和数组长度,创建数组
				elementType, newSize);int preserveLength = Math.min(oldSize, newSize);//老数组和新数组长度较小的
		if (preserveLength > 0) System.arraycopy (oldArray, 0, newArray, 0,	//数组延伸
				preserveLength);return newArray;	//返回转变后的数组
	}
	/**
	 * Closes the helper here; onDestroy also closes it.
	 */
	public void CloseDb() {//关闭 db 数据
		mySqliteHelper.close();	
	}
	@Override
	protected void onDestroy() {super.onDestroy();	
		if (mySqliteHelper != null) {mySqliteHelper.close();}//关闭 db 数据
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;//定义按键动作
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Returns the same "cancelled" extras as the back button, finishes, and then passes
			// the key to the default handling.
			Intent intent = getIntent();intent.putExtra("wuzhongnone1", "true");//设置默认不是选择列表按钮
			intent.putExtra("wuzhongnone", "null");
			setResult(41, intent);
			finderspecial.this.finish();
			result=super.onKeyDown(keyCode, event);
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			// Consumes the menu key so nothing else reacts to it.
			result=true;
		}else{result=super.onKeyDown(keyCode, event);}	//调用系统按键响应动作		
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {//设置按钮动作
		case R.id.activity_wz_back:	//返回按钮动作
			// Marks the exit as a cancel with "wuzhongnone1" set to "true" and still sets result
			// code 41.
			Intent intent = getIntent();intent.putExtra("wuzhongnone1", "true");
			intent.putExtra("wuzhongnone", "null");
			setResult(41, intent);finderspecial.this.finish(); 
			break;
		case R.id.activity_wz_send:
			// 1.判断该物种是否合法（从物种对话栏中选取，在分类物种数据库中有编码/名称）
			String spname = auto.getText().toString();int position = 0,j;
			// The typed text must exactly equal a current match. If the loop breaks, j equals
			// position and spid gets that id; if nothing matches, j ends at the array length and
			// spid is cleared. With matches {"a","b"}, typing "b" gives j = position = 1, while
			// typing "c" gives j = 2 > 0, so spid = "".
			if (spname != null && !"".equals(spname)) {synchronized (finderspecial.this) {for (j = 0; j < wuzhongxList.length; j++) {
					if (spname.equals(wuzhongxList[j]) ) {	position = j;break; }
				}spid = String.valueOf(wuzhongxId[position]);if (j > position) {spid = "";}}//搜不到
				// An unknown name only shows a toast and stays on the screen.
				if (spid.equals("") || spid == null) {	
					Toast.makeText(finderspecial.this, "物种不存在,请重新选择！",
							Toast.LENGTH_LONG).show();
				} else {	// 3.上传物种及相关
					String content = share_content.getText().toString();
					// All values go as query-string parameters on the POST request.
					RequestParams params = new RequestParams(); // 存放参数
					params.addQueryStringParameter("uid", uid);
					params.addQueryStringParameter("rid", rid);
					params.addQueryStringParameter("speciesname", spname);										
					params.addQueryStringParameter("speciescode", spid);
					params.addQueryStringParameter("comment", content);
					params.addQueryStringParameter("speciescode_old", special_oldid);
					// 设置超时时间
					HttpUtils http = new HttpUtils(30000);http.configTimeout(30000);
					http.configSoTimeout(30000);http.configCurrentHttpCacheExpiry(30000);
					// The base URL comes from the "hinatural" properties entry, and the upload
					// path is added to it.
					String url=PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
					// With no network, a toast is shown and nothing is sent.
					if (NetCheck.isNetworkConnected(this)) {
						// post请求
						http.send(HttpRequest.HttpMethod.POST,url + "/User/Api/JiandingSub/",
							params,new RequestCallBack<String>() {
							@Override
							public void onFailure(
									HttpException error, String message) {
								// A failed request only shows a toast, so the user can send again.
								Toast.makeText( finderspecial.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onSuccess(
								ResponseInfo<String> response) {
							try {
								// Parsed only to check that the reply is JSON; a JSONException
								// skips the handler message, so the activity stays open.
								new JSONObject(response.result);
								Message message = new Message();message.what = 1;
								handler.sendMessage(message);
								HttpUtil.getRequest2List(
										response.result, "content");
							} catch (JSONException e) {	e.printStackTrace();}
							Log.i("saveRecord", response.result);
						}});
					} else {Toast.makeText(this,getResources().getString(R.string.checkupnetwork),
							Toast.LENGTH_LONG).show();
					}
				}
			} else {Toast.makeText(this, "请选择物种",Toast.LENGTH_LONG).show();}
			break;		
		}
	}
	
}
