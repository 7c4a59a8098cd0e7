/*
 * Lets the user pick a species by name and submit it, with a comment, for the uid and rid passed
 * in as intent extras. Species ids and names are read from the local SQLite helper into parallel
 * arrays that back an autocomplete field. The field's filter narrows the names by substring and
 * stores the matching ids and names in wuzhongxId and wuzhongxList. On send, the typed text is
 * looked up in those filtered arrays to find its code, and the name, code and comment are posted
 * to the server. Leaving through the back control or the back key returns result code 41 with
 * wuzhongnone set to true.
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

public class speciallist extends Activity implements IXListViewListener,OnClickListener {
	
	private XListView mainListView,secondListView;
	private DownListAdapter adaptera;
	DownListAdapter1 adaptera1;
	private TextView activity_wz_back,activity_wz_send;
	
	SearchView searchView;
	/**
	 * Species ids from the database, at the same indexes as wuzhongList. onCreate sizes it to
	 * 10000, so the database must hold no more rows than that.
	 */
	private int[] wuzhongId;
	private String[] wuzhongList;
	int numid;
	int numsize;
	String wzname;

	/**
	 * One map per database row, with the id as a string under wuzhongid and the name under
	 * wuzhongname. onRefresh rebuilds it, and DownListAdapter reads maps in this form.
	 */
	private ArrayList<Map<String, Object>> wuz_list = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	MySQLiteHelper mySqliteHelper;
	private ProgressDialog progressDialog;
	private List<Map<String, Object>> list = null;
	
	Map<String, Object> map = new HashMap<String, Object>();

	String valueStr;
	String valueStr1 = "";
	AutoCompleteTextView auto;
	/**
	 * Latest text of the autocomplete field, kept by its TextWatcher. When it is not empty,
	 * DownListAdapter returns it instead of the row name.
	 */
	String wzhong = "";
	Boolean flag = true;
	String uid = "";
	String rid = "";
	TextView share_content;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.communityspecial);
        
        // Fixed capacity for ids. The match arrays start as 300 empty slots, so a send before any
        // filtering finds no match and sends an empty species code.
        wuzhongId=new int[10000];
        wuzhongxId=new int[300];
        wuzhongxList=new String[300];
        numid=0;
        numsize=0;
        wzname=null;
        valueStr1="";
        wzhong="";
        Intent intent= this.getIntent();
        // Both extras are forwarded unchanged as query parameters of the submit request.
        uid=intent.getStringExtra("uid");
        rid=intent.getStringExtra("rid");
		share_content=(TextView) findViewById(R.id.share_content);
        
		mySqliteHelper = new MySQLiteHelper(this);
		
		// Each row supplies the id in column 0 and the name in column 1. The loop advances the
		// cursor once per row, so index i holds the i-th row.
		Cursor c_Wuzhong = mySqliteHelper.getgProvinces();
		
		numsize=c_Wuzhong.getCount();
		// Sized to the row count, so the autocomplete adapter's getCount equals the number of
		// species until a filter narrows it.
		wuzhongList=new String[c_Wuzhong.getCount()];
		for (int i = 0; i < numsize; i++)  
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
	    			wuzhongId[i]=c_Wuzhong.getInt(0);
	    			wuzhongList[i]=c_Wuzhong.getString(1);
	    			int ppos=c_Wuzhong.getInt(0);
	    			String ssid=Integer.toString(ppos);
		        map.put("wuzhongid", ssid);
		        map.put("wuzhongname", c_Wuzhong.getString(1));
		        wuz_list.add(map);	
		        c_Wuzhong.moveToNext();
			}
		c_Wuzhong.close();
		mainListView = (XListView)findViewById(R.id.fragment_downfinished_ls);
		// Pull-to-load-more is off, which is why onLoadMore can stay empty. Pull-to-refresh on
		// either list still reaches onRefresh through this activity as listener.
		mainListView.setPullLoadEnable(false);
		mainListView.setXListViewListener(this);
		mainListView.setRefreshTime(new Date().toLocaleString());
		
		
		auto = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		// The adapter keeps references to wuzhongList and wuzhongId, not copies, so later in-place
		// writes by onRefresh reach it.
		autoAadapter = new AutoTextAdapater(wuzhongList,wuzhongId, getApplicationContext());
		auto.setAdapter(autoAadapter);
		
		secondListView = (XListView)findViewById(R.id.fragment_downfinished_ls1);
		secondListView.setPullLoadEnable(false);
		secondListView.setXListViewListener(this);
		secondListView.setRefreshTime(new Date().toLocaleString());
		
	    // Only afterTextChanged acts: it records the text and hides both map layouts whether or
	    // not the field is empty.
	    auto.addTextChangedListener(new TextWatcher() {
	        
	        public void onTextChanged(CharSequence s, int start, int before,               
	                int count) {                
	        }               
	        
	        public void beforeTextChanged(CharSequence s, int start, int count,               
	                int after) {                
	        }               
	        
	        @Override               
	        public void afterTextChanged(Editable s) { 
	        	wzhong=s.toString();
	        	if (wzhong.length() > 0) {
	                auto.setAdapter(autoAadapter);
	                LinearLayout  lm=(LinearLayout) findViewById(R.id.localmap_layout);
	                lm.setVisibility(View.GONE);
	                LinearLayout  lm1=(LinearLayout) findViewById(R.id.localmap_layout1);
	                lm1.setVisibility(View.GONE);
	            } else{
		            LinearLayout  lm=(LinearLayout) findViewById(R.id.localmap_layout);
		            lm.setVisibility(View.GONE);
		            LinearLayout  lm1=(LinearLayout) findViewById(R.id.localmap_layout1);
		            lm1.setVisibility(View.GONE);
	            }
	        }               
	    });               		
		
        activity_wz_back=(TextView) findViewById(R.id.activity_wz_back);
        activity_wz_back.setOnClickListener(this);
        activity_wz_send=(TextView) findViewById(R.id.activity_wz_send);
        activity_wz_send.setOnClickListener(this);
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
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
               
    @Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.activity_wz_back:
			// Sends back the activity's own launching intent, marked with wuzhongnone set to true.
			Intent mIntent = this.getIntent();
			mIntent.putExtra("wuzhongnone", true);
			setResult(41, mIntent);
			this.finish();
			break;	
		case R.id.activity_wz_send:
			String spname=auto.getText().toString();
			int position = -1;
			if(spname==null||"".equals(spname)){
				Toast.makeText(this, "请选择物种", Toast.LENGTH_LONG).show();
				break;
			}
			// If the typed text equals no filtered name, an empty species code is sent.
			for(int i=0;i<wuzhongxList.length;i++){
				if(spname.equals(wuzhongxList[i])){
					position=i;
					break;
				}
			}
			// Example: if filtering left wuzhongxList as {"A","B"} with wuzhongxId {7,9} and the
			// field holds "B", position is 1 and speciescode becomes "9".
			String spid= position<0?"":String.valueOf(wuzhongxId[position]);
			String content=share_content.getText().toString();
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("uid", uid);
			params.addQueryStringParameter("rid",rid);
			params.addQueryStringParameter("speciesname",spname);
			params.addQueryStringParameter("speciescode",spid);
			params.addQueryStringParameter("comment",content);
			// All three limits are 30 seconds: connection timeout, socket read timeout and local
			// cache expiry.
			HttpUtils http=new HttpUtils(30000);
			http.configTimeout(30*1000);// 设置访问网络连接超时时间
			http.configSoTimeout(30*1000);// 设置获取数据超时时间
			http.configCurrentHttpCacheExpiry(30*1000);// 设置本地缓存时间
			// The base server address comes from the properties entry keyed hinatural.
			String hinatural=PropertiesUtil.getPropertiesURL(this.getApplicationContext() , "hinatural");
			boolean nw = NetCheck.isNetworkConnected(this);	
			// Without a network a toast is shown and the break skips finish, so the screen stays
			// open for another try.
			if (nw==true) {
				// The request is asynchronous. Its callbacks arrive after onClick has returned and
				// finish has already run, so the user learns of a failure only through the toast.
				http.send(HttpRequest.HttpMethod.POST,hinatural+"/User/Api/JiandingSub/" ,params,
						   new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String arg1) {
						          // 返回错误
								Toast.makeText(speciallist.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
							}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject json1;
							try {
								// The reply is parsed and its content list extracted. A malformed
								// body only prints a stack trace, and the raw reply is still
								// logged afterwards.
								json1 = new JSONObject(arg0.result);
								List contentList = HttpUtil.getRequest2List(arg0.result, "content"); 
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.i("saveRecord", arg0.result);
						}
					});
			} else {
				Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
				break;
			}
			// Reached only when the request was sent. This path closes the screen without setting
			// a result code.
			finish();
			break;	
		default:break;
	    }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the species from the database each time the screen comes back into view.
        this.onRefresh();
        Log.i("onRestart", "onRestart");
    }
    
	@Override
	public void onRefresh() {		
		// Repeats the load done in onCreate, writing into the existing id and name arrays in place
		// so the autocomplete adapter, which holds those same arrays, sees new values. wuz_list is
		// cleared first so its rows are not duplicated.
		Cursor c_Wuzhong = mySqliteHelper.getgProvinces();
		
		numsize=c_Wuzhong.getCount();
		wuz_list.clear();
		for (int i = 0; i < numsize; i++)  
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
	    			wuzhongId[i]=c_Wuzhong.getInt(0);
	    			wuzhongList[i]=c_Wuzhong.getString(1);
	    			int ppos=c_Wuzhong.getInt(0);
	    			String ssid=Integer.toString(ppos);
		        map.put("wuzhongid", ssid);
		        map.put("wuzhongname", c_Wuzhong.getString(1));
		        wuz_list.add(map);	
		        c_Wuzhong.moveToNext();
			}
		c_Wuzhong.close();
		// the list adapter is never created in this screen
		if (adaptera != null) {
			adaptera.notifyDataSetChanged();
		}
		Log.i("onRefresh", "onRefresh");
	}

	@Override
	public void onLoadMore() {

	}
	
	
	/**
	 * Row adapter over maps shaped like wuz_list. Each row shows a name and a button that returns
	 * the choice to the caller with result code 41 and closes the screen.
	 */
	public class DownListAdapter extends BaseAdapter {
		@SuppressWarnings("rawtypes")
		private ArrayList<Map<String, Object>> wuz_list1;
		private Context context;

		@SuppressWarnings("rawtypes")
		DownListAdapter(Context context, ArrayList<Map<String, Object>> wuzhong_list) {
			this.wuz_list1 = wuzhong_list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return wuz_list1.size();
		}

		@Override
		public Object getItem(int position) {
			return wuz_list1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.wuzhong_list, null);
				holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
				holder.button1s = (Button) convertView.findViewById(R.id.buttons);
				convertView.setTag(holder);
				// The id is set only when a view is first inflated, so a recycled view keeps the
				// position it was created for.
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cityName.setText(String.valueOf(wuz_list1.get(position).get("wuzhongname")));
			// A new listener is attached on every bind, so a click uses the position currently
			// shown, not the one the view was created for.
			holder.button1s.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					valueStr1 = String.valueOf(wuz_list1.get(position).get("wuzhongname"));
					 Intent intent = getIntent();
					 intent.putExtra("wuzhongnone", false);
					 if(!valueStr1.equals("")){
						 intent.putExtra("wuzhonginput", valueStr1);
					 }
					 // When both values are non-empty the typed text wins, because it is written
					 // last under the same key.
					 if(!wzhong.equals("")){
						 intent.putExtra("wuzhonginput", wzhong);
					 }
					 setResult(41, intent);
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
	
	/**
	 * Uses the same row layout as DownListAdapter but is backed by a plain name array. Its button
	 * returns only the row name, never the typed text.
	 */
	public class DownListAdapter1 extends BaseAdapter {
		private Context context;
		String[] strs;
		String[] strs1;
		int[] wuzhongId1;

		DownListAdapter1(Context context, String[] strs) {
			this.strs = strs;
			this.context = context;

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			String temp1=strs[position];
			holder.cityName.setText(temp1);
			holder.cityName.setTextSize(16);
			holder.button1s.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					valueStr1=String.valueOf(strs[position]);
					Intent intent = getIntent();
					intent.putExtra("wuzhongnone", false);
					if(!valueStr1.equals("")){
						intent.putExtra("wuzhonginput", valueStr1);
					 }
					setResult(41, intent);
					finish();
				}

			});

			return convertView;
		}

		class ViewHolder {
			Button button1s;
			TextView cityName;
		}
	}
		
	
	/**
	 * Copies an array of any element type, primitives included, into a new array of newSize by
	 * reflection. Example: a 300-slot array resized to 3000 keeps its 300 entries and fills the
	 * rest with 0 or null, while resized to 1 it keeps only the first entry.
	 */
	private static Object resizeArray (Object oldArray, int newSize) {  
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		Class elementType = oldArray.getClass().getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(elementType,newSize);
		int preserveLength = Math.min(oldSize,newSize);
		if (preserveLength > 0){
		System.arraycopy(oldArray,0,newArray,0,preserveLength);
		}
		return newArray; } 
	
	/**
	 * Closes the helper; onDestroy does the same behind a null check.
	 */
	public void CloseDb() {
		mySqliteHelper.close();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mySqliteHelper!=null){
			 mySqliteHelper.close();
		}
	}
	
	/**
	 * Ids and names of the latest autocomplete matches, at equal indexes. publishResults replaces
	 * them on the UI thread, and onClick reads them to turn the typed name into a species code.
	 */
	int[] wuzhongxId;
	String[] wuzhongxList;
	
	
	AutoTextAdapater autoAadapter;
	/**
	 * Autocomplete adapter over a name array with a parallel id array. Its filter replaces strs
	 * with the matches and notifies the registered observers so the dropdown redraws.
	 */
	public class AutoTextAdapater implements ListAdapter,Filterable {
		
		MyFilter myFilter;

		String[] strs1;

		int i = 0;

		String[] strs;		
		
		Context conx;
		
		int[] wuzhongId1;

		/**
		 * Holds the observers the view registers. The notifyChanged in publishResults is the only
		 * change signal this adapter sends.
		 */
		DataSetObservable mDataSetObservable = new DataSetObservable();

		public AutoTextAdapater(String[] strs,int[] wuzhongId,Context conx) {
			this.strs = strs;
			this.conx=conx;
			this.wuzhongId1=wuzhongId;		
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
			mDataSetObservable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.unregisterObserver(observer);
		}

		@Override
		public Filter getFilter() {
			// Created once and reused, so strsContains inside it captures the strs array as it was
			// at this first call.
			if (myFilter == null) {
				myFilter = new MyFilter();
			}
			return myFilter;
		}

		@Override
		public int getCount() {
			// Counts the current strs. That is the full name list until the first non-empty
			// filter, and the last match list afterwards.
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
			// A fresh view is inflated on every call; convertView is not reused.
			View view = View.inflate(conx, R.layout.auowuzhong_list, null);
			TextView cityName = (TextView) view.findViewById(R.id.city_name);
			String temp1=strs[position];
			cityName.setText(temp1);
			cityName.setTextSize(20);
			cityName.setGravity(Gravity.CENTER_VERTICAL);
			cityName.setLineSpacing((float) 1.4, (float) 1.5);
			return view;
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

		@SuppressLint("DefaultLocale")
		class MyFilter extends Filter {
			/**
			 * Fixed when the filter is built, so every search scans this array even after
			 * publishResults has put a shorter match list in strs. Its indexes line up with
			 * wuzhongId1.
			 */
			String[] strsContains = strs;

			public MyFilter() {
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				Log.i(" constraint ", "constraint == " + constraint);

				FilterResults result = new FilterResults();
				ArrayList<String> strsTemp = new ArrayList<String>();// 保存符合搜索的数据

				int j = 0;
				// Copies both parallel arrays into local 3000-slot arrays before matching, so each
				// match can be written at index j. Existing leading entries are kept.
				int[] wuzhongxId = (int[])resizeArray(speciallist.this.wuzhongxId,3000); 
				String[] wuzhongxList = (String[])resizeArray(speciallist.this.wuzhongxList,3000);
				
				// Null or empty input leaves values null and count 0, which publishResults treats
				// as having no match list.
				if (constraint != null && constraint.length() > 0) {
					for (int index = 0; index < strsContains.length; index++) {
						String tempstr = strsContains[index];
						// Matching is case-sensitive containment anywhere in the name. Example:
						// input "ab" against names "xaby", "ab" and "Ab" matches the first two,
						// giving j = 2 with their ids in slots 0 and 1.
						if (tempstr.contains(constraint.toString())) {
							wuzhongxId[j]=wuzhongId1[index];                 
                            wuzhongxList[j]=tempstr;						 
                            j++;
							strsTemp.add(tempstr);
						}
					}
					// The matches travel together with both arrays in values, so the activity
					// fields are changed only in publishResults.
					result.values = new Object[]{strsTemp, wuzhongxId, wuzhongxList};
					result.count = strsTemp.size();
					return result;
				} else {
					return result;
				}

			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Next, the activity arrays are cut to the match count, so their length equals the
				// number of suggestions. With no matches, or with empty input, they are cut to one
				// slot, which keeps whatever was at index 0.
				Object[] packed=(Object[])results.values;
				ArrayList<?> tempList=packed==null?null:(ArrayList<?>)packed[0];
				if(packed!=null){
					wuzhongxId=(int[])packed[1];
					wuzhongxList=(String[])packed[2];
				}
				if(tempList!=null){
					int numsized=tempList.size();
					if(numsized>0){
					wuzhongxId = (int[])resizeArray(wuzhongxId,numsized); 
					wuzhongxList = (String[])resizeArray(wuzhongxList,numsized);
					}else{
						    numsized=1;
						    wuzhongxId = (int[])resizeArray(wuzhongxId,numsized); 
							wuzhongxList = (String[])resizeArray(wuzhongxList,numsized);	
					}
				}else{
						int numsized=1;
					    wuzhongxId = (int[])resizeArray(wuzhongxId,numsized); 
						wuzhongxList = (String[])resizeArray(wuzhongxList,numsized);	
				}
				
				// strs is replaced only when a match list exists, so clearing the field leaves the
				// previous suggestions in place. tempKeyString records the input that produced
				// them.
				if(tempList!=null){
					String[] strsTemp = new String[tempList.size()];
					for (int i = 0; i < tempList.size(); i++) {
						strsTemp[i] = tempList.get(i).toString();	
					}
					strs = strsTemp;
					tempKeyString = constraint.toString();
					mDataSetObservable.notifyChanged();
				}
			}
		}

		String tempKeyString;
	}
	
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
		 // The hardware back key returns the same no-species result as the back control, before
		 // the default key handling runs.
		 if(KeyCode==KeyEvent.KEYCODE_BACK){
			    Intent mIntent = this.getIntent();
				mIntent.putExtra("wuzhongnone", true);
				setResult(41, mIntent);
			    this.finish();
		 }
	return super.onKeyDown(KeyCode, event);
    }
}
