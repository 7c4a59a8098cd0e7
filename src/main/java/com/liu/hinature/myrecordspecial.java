/*
 * Lets the user pick a species name and submit it with a comment to the server, then hands the
 * chosen name back to the activity that started this screen. On creation it reads species ids and
 * names from the local SQLite helper into parallel arrays and a list of maps. It feeds the names
 * to a filterable autocomplete adapter and wires the back and send views. Sending posts the uid
 * and rid extras, the typed name, its looked-up id and the comment; a reply that parses as JSON
 * posts message 1 to the handler, which sets result code 41 and finishes. The back view, the
 * hardware back key and the list row buttons also finish with result code 41, each with different
 * extras.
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

/**
 * Serves as its own click listener for the back and send views and as the pull-to-refresh listener
 * of both list views; onLoadMore does nothing because load-more is turned off for both lists.
 */
public class myrecordspecial extends Activity implements XListView.IXListViewListener, View.OnClickListener{
	
	
	
	private TextView activity_wz_back;
	private TextView activity_wz_send; 
	private XListView downFinishedList,downFinishedList1;
	DownListAdapter1 adaptera1;
	private ProgressDialog progressDialog;
	/**
	 * Species ids read from the database, index-aligned with wuzhongList; its capacity of 10000 is
	 * fixed in onCreate.
	 */
	private int[] wuzhongId;
	/**
	 * Ids of the species matching the current autocomplete filter, aligned with wuzhongxList;
	 * grown to 3000 while filtering and cut back to the match count, or to 1 when nothing matched,
	 * once results are published.
	 */
	int[] wuzhongxId;
	String[] wuzhongxList;
	private String[] wuzhongList;
	AutoCompleteTextView auto;
	TextView share_content;
	SearchView  searchView;
	Boolean flag=true;
	String uid ="";
	String rid="";
	int numid,numsize;
	/**
	 * valueStr1 holds a name picked from a list row and wzhong the latest autocomplete text; both
	 * feed the wuzhonginput result extra.
	 */
	String valueStr,wzname,valueStr1,wzhong;
	private DownListAdapter adaptera;
	/**
	 * One map per species with keys wuzhongid (the id as a string) and wuzhongname; onRefresh
	 * rebuilds it.
	 */
	private ArrayList<Map<String, Object>> wuz_list = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
	Map<String, Object> map = new HashMap<String, Object>();
	 private List<Map<String, Object>> list = null;
 MySQLiteHelper mySqliteHelper;
 AutoTextAdapater autoAadapter;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);		
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.communityspecial);
			// The id array is allocated before the row count is known, so 10000 is the most
			// species rows it can hold.
			wuzhongId=new int[10000];
			wuzhongxId=new int[300];
			wuzhongxList=new String[300];
			numid=0;
			numsize=0;
			wzname=null;
			valueStr1="";
			wzhong="";
			Intent intent = getIntent();
			// uid and rid come from the starting intent and are sent unchanged with the
			// submission.
			uid= intent.getStringExtra("uid");
			rid= intent.getStringExtra("rid");
			
			share_content = (TextView) findViewById(R.id.share_content);
			mySqliteHelper = new MySQLiteHelper(this);
		    Cursor cWuzhong = mySqliteHelper.getgProvinces(); 	
		    numsize = cWuzhong.getCount();
		    wuzhongList= new String[cWuzhong.getCount()];   
	        // Each pass copies column 0 (integer id) and column 1 (name) of the current row into
	        // the parallel arrays and into a new map, then advances the cursor.
	        for (int i = 0; i < numsize; i++) { 
	    	    HashMap<String, Object> map = new HashMap<String, Object>(); 	    	    
	            wuzhongId[i] = cWuzhong.getInt(0); 
	            wuzhongList[i] = cWuzhong.getString(1); 
	            int ppos= cWuzhong.getInt(0);
	    	    String ssid = Integer.toString(ppos);    
	    	    map.put("wuzhongid", ssid);	    		    	    
	    	    map.put("wuzhongname", cWuzhong.getString(1));	    	    
				wuz_list.add(map);
	            cWuzhong.moveToNext(); 
	        } 
	        cWuzhong.close();   	     		 	 
			 downFinishedList=(XListView) findViewById(R.id.fragment_downfinished_ls);
			 // Load-more is off, so only pull-to-refresh reaches this activity's listener.
			 downFinishedList.setPullLoadEnable(false);
			 downFinishedList.setXListViewListener(this);
			 downFinishedList.setRefreshTime(new Date().toLocaleString());	

			 auto = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
			// The adapter receives the same name and id arrays, so a filter match can be mapped
			// back to its id by index.
			autoAadapter = new AutoTextAdapater(wuzhongList,wuzhongId, getApplicationContext());
			auto.setAdapter(autoAadapter);
			
			downFinishedList1=(XListView) findViewById(R.id.fragment_downfinished_ls1);
			downFinishedList1.setPullLoadEnable(false);
			downFinishedList1.setXListViewListener(this);
			downFinishedList1.setRefreshTime(new Date().toLocaleString());	

			auto.addTextChangedListener(new TextWatcher() {
				@Override  
		            public void beforeTextChanged(CharSequence s, int start, int count,  
		                    int after) {  
		            }  
		  
		            @Override  
		            public void onTextChanged(CharSequence s, int start, int before,  
		                    int count) {  
		            }  
		  
		            @Override  
		            public void afterTextChanged(Editable s) {
		            	// Kept so the handler and the row buttons can report the typed text as the
		            	// result.
		            	wzhong = s.toString(); 		            	
		            // Both branches hide the two map layouts; only non-empty text also reattaches
		            // the autocomplete adapter.
		            if(wzhong.length() > 0){    		            	
		            	auto.setAdapter(autoAadapter);
		            		LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
		            		lm.setVisibility(View.GONE);
		            		LinearLayout lm1 = (LinearLayout) findViewById(R.id.localmap_layout1);
		            		lm1.setVisibility(View.GONE);
		       		 }else{	    
		            		 LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
		            		 lm.setVisibility(View.GONE);
		            		 LinearLayout lm1 = (LinearLayout) findViewById(R.id.localmap_layout1);
		            		 lm1.setVisibility(View.GONE);
		            		 }
		            }
		        });	 
			 
				activity_wz_back= (TextView) findViewById(R.id.activity_wz_back);
				activity_wz_back.setOnClickListener(this);				
				activity_wz_send= (TextView) findViewById(R.id.activity_wz_send);
				activity_wz_send.setOnClickListener(this);
				
	 }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.wu_zhong, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_wz_back:
				
				// Reusing the starting intent as the result returns its original extras along with
				// the flags set here.
				Intent intent = getIntent();
				intent.putExtra("wuzhongnone1", "true");
		        intent.putExtra("wuzhongnone", "null");		
		        // Every exit path uses result code 41; the extras tell the caller how the screen
		        // was left.
		        setResult(41, intent);        
				finish();	
				break;
			case R.id.activity_wz_send:
				String spname = auto.getText().toString();// 物种名词	
				int position=-1;
				// An empty name stops the send with a prompt, and nothing is posted.
				if ((spname == null || "".equals(spname))) {// 没有选物种
					Toast.makeText(this, "请选择物种", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The typed name is looked up in the full species list, so its id is read from
				// the same index of wuzhongId. If no entry matches, an empty species code is sent.
				for(int i=0;i<wuzhongList.length;i++){	
					if(spname.equals(wuzhongList[i])){	
						position = i;							
			            break;
					}
				}
				String spid = position < 0 ? "" : String.valueOf(wuzhongId[position]);// 获取用户所选物种的id
				String content = share_content.getText().toString();// 获取物种描述
				RequestParams params = new RequestParams();		
				params.addQueryStringParameter("uid", uid);// 用户id
				params.addQueryStringParameter("rid", rid);
				params.addQueryStringParameter("speciesname", spname);// 物种名称
				params.addQueryStringParameter("speciescode", spid);// 物种编号
				params.addQueryStringParameter("comment", content);// 物种描述
			
				// 注意其中的30<秒的超时时间>,缓存也设为30秒，调用方法时，参数设置与其一致
				HttpUtils http = new HttpUtils(30000);
				
				http.configTimeout(30000);
				http.configSoTimeout(30000);
				http.configCurrentHttpCacheExpiry(30000);// 设置缓存30秒	
				// The server base URL is read from the app's properties under the key hinatural;
				// the endpoint path is appended in the send call.
				String url = PropertiesUtil.getPropertiesURL(this.getApplicationContext(), "hinatural");
				// Without a network connection, no request is made and only a warning toast is
				// shown.
				if (NetCheck.isNetworkConnected(myrecordspecial.this)) {
					http.send(HttpRequest.HttpMethod.POST, url  + "/User/Api/JiandingSub/", params,new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,String msg) {
									Toast.makeText(myrecordspecial.this,getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();								
								}
								@Override
								public void onSuccess(ResponseInfo<String> info) {
									// Building a JSONObject only checks that the reply parses; if
									// it does, message 1 is posted so the handler closes the
									// screen.
									try {
										new JSONObject(info.result);		
										Message message = new Message(); 
							    	    message.what = 1;
							    	    handler.sendMessage(message);
									
									HttpUtil.getRequest2List(info.result,"content");	
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(myrecordspecial.this,getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
									}
									Log.i("saveRecord", info.result);									
								}
							});					
				} else {					
					Toast.makeText(myrecordspecial.this,getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
				}	
			

		
				break;	
		}		
	}

	/**
	 * Created with the activity on its thread; message 1 ends the screen with the submitted name
	 * as the result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch (msg.what) { // msg.what对应线程传过来的what
		    case 1:
		    	Intent intent = getIntent();
		    	intent.putExtra("wuzhongnone1", "false");
	        	intent.putExtra("wuzhongnone", "null");	        	
	        	intent.putExtra("wuzhonginput", auto.getText().toString());
	        	
	        	// Later puts overwrite earlier ones for wuzhonginput: first the autocomplete text,
	        	// then a row-picked name, then the typed text, and an empty string when both
	        	// valueStr1 and wzhong are empty. Example: valueStr1 "A" with wzhong "B" leaves
	        	// "B"; valueStr1 "A" with wzhong "" leaves "A".
	        	if (!valueStr1.equals("")) {
	        	intent.putExtra("wuzhonginput", valueStr1);
	        	}
	        	if (!wzhong.equals("")) {
		        	intent.putExtra("wuzhonginput", wzhong);
		        	}
	        	if (valueStr1.equals("")&&wzhong.equals("")) {
		        	intent.putExtra("wuzhonginput", "");
		        	}
	        	
	        	setResult(41, intent);       
				finish();	
		    	break;
		    default:
		      break;
		    }
		    super.handleMessage(msg);
		  }
		};
	
	/**
	 * Reloads every species from the database into the arrays and wuz_list, then tells the row
	 * adapter to redraw if one has been set.
	 */
	@Override
	public void onRefresh() {
		Cursor cWuzhong = mySqliteHelper.getgProvinces();
		numsize=cWuzhong.getCount();		
	    // Clearing first keeps wuz_list from listing each species twice after a refresh.
	    wuz_list.clear();
		for (int i = 0; i < numsize; i++) { 
			HashMap<String, Object> map = new HashMap<String, Object>();
			wuzhongId[i] = cWuzhong.getInt(0); 
			wuzhongList[i]= cWuzhong.getString(1); 
			int ppos= cWuzhong.getInt(0);
			String ssid = Integer.toString(ppos);    
			map.put("wuzhongid", ssid);	    		    	    
			map.put("wuzhongname", cWuzhong.getString(1));	
			wuz_list.add(map);
			cWuzhong.moveToNext(); 
		} 
		cWuzhong.close();     
		if (adaptera != null) {
			adaptera.notifyDataSetChanged();		
		}
		 Log.i("onRefresh", "onRefresh");
	    }

	
	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Returning to this screen re-reads the species table, so rows added in the meantime are
	 * picked up.
	 */
	@Override
	public void onRestart() {
	      super.onRestart();
	      onRefresh();
	      Log.i("onRestart", "onRestart");
	  }

/**
 * Each row shows the wuzhongname of one map, and the row's button returns that name to the caller
 * at once.
 */
public class DownListAdapter extends BaseAdapter {   	
    private ArrayList<Map<String, Object>> wuz_list1;
    private Context context;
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
            // Views are inflated once and then reused through the ViewHolder tag; the view id is
            // set to the position the view was first inflated for.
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
            holder.cityName.setText(String.valueOf(wuz_list1.get(position).get("wuzhongname")));  
            final int position1 = position;
         // The listener is replaced on every bind, so a recycled view reports the name at its
         // current position.
         holder.button1s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    valueStr1 = String.valueOf(wuz_list1.get(position1).get("wuzhongname"));	
                    Intent intent = getIntent();
        	        // On this path wuzhongnone is the boolean false, while the other exit paths
        	        // put strings.
        	        intent.putExtra("wuzhongnone", false);
                    if (!valueStr1.equals("")) {
                    	intent.putExtra("wuzhonginput", valueStr1);
	                    }
                    // Non-empty autocomplete text takes precedence over the name of the picked
                    // row.
                    if (!wzhong.equals("")) {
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
 * Uses the same row layout and button behaviour as DownListAdapter, but is backed by a plain
 * string array and the typed text never overrides the picked name.
 */
public class DownListAdapter1 extends BaseAdapter {
   String[] strs; int[] wuzhongId1; String[] strs1;
   private Context context;
   DownListAdapter1(Context context, String[] strs) {
           this.strs = strs; 
            this.context = context;           
    }
    @Override 
    public int getCount() {
    	return  strs.length; 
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
           String temp1 = strs[position];          
           holder.cityName.setText(temp1);
           holder.cityName.setTextSize(16); 
          final int position1 = position;
         holder.button1s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    valueStr1 = String.valueOf(strs[position1]);	
                    Intent intent = getIntent();
        	        intent.putExtra("wuzhongnone", false);
                    if (!valueStr1.equals("")) {
                    	intent.putExtra("wuzhonginput", valueStr1);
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


 
	 // Returns a new array of the same element type, keeping the leading elements that fit
	 private static Object resizeArray (Object oldArray, int newSize) {
		    // Works for any array type through reflection, and extra slots get the element type's
		    // default. Example: 300 ints resized to 3000 keeps those 300 and adds 2700 zeros;
		    // resizing to 2 keeps only the first two.
		    int oldSize = java.lang.reflect.Array.getLength(oldArray);
		    Class elementType = oldArray.getClass().getComponentType();
		    Object newArray = java.lang.reflect.Array.newInstance(
		          elementType,newSize);
		    int preserveLength = Math.min(oldSize,newSize);
		    if (preserveLength > 0)
		       System.arraycopy (oldArray,0,newArray,0,preserveLength);
		    return newArray; }	

		 /**
		  * Closes the database helper; onDestroy does the same after a null check.
		  */
		 public void CloseDb() {
				mySqliteHelper.close();
		}
		 
		 @Override 
		 protected void onDestroy() { 
			 super.onDestroy();
		         if (mySqliteHelper != null) {
		        	 mySqliteHelper.close();
		        } 
			 }
 
	 /**
	  * Mirrors the back view: result 41 with wuzhongnone1 "true", after which the key still goes
	  * on to the default handling.
	  */
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = getIntent();
				intent.putExtra("wuzhongnone1", "true");
		        intent.putExtra("wuzhongnone", "null");		
		        setResult(41, intent);        
				finish();
			}
			return super.onKeyDown(keyCode, event); }
 
	 /**
	  * Adapter for the autocomplete dropdown. Registered observers are notified whenever the
	  * filter replaces strs.
	  */
	 public class AutoTextAdapater implements ListAdapter, Filterable {
			    /**
			     * strs is what the dropdown shows and the filter replaces it with the latest
			     * matches, while wuzhongId1 stays the full id array aligned with the original
			     * list.
			     */
			    int i=0;String[] strs1;
			    String[] strs; Context conx;int[] wuzhongId1;String tempKeyString;
			    public AutoTextAdapater(String[] strs,int[] wuzhongId1, Context conx) {
			        this.strs=strs;
			        this.conx=conx;
			        this.wuzhongId1=wuzhongId1;
			    }
			    MyFilter myFilter;
			    /**
			     * Holds the observers the autocomplete view registers; the filter notifies them
			     * after it replaces strs.
			     */
			    DataSetObservable dataSetObservable = new DataSetObservable();
			    @Override
			    public Filter getFilter() {
			        if(myFilter == null) {
			            myFilter = new MyFilter();
			        }
			        return myFilter;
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
			        dataSetObservable.registerObserver(observer);
			    }
			    @Override
			    public void unregisterDataSetObserver(DataSetObserver observer) {
			        dataSetObservable.unregisterObserver(observer);
			    }
			    @Override
			    public int getCount() {
			      // Counts the current match list, so after filtering this is the number of
			      // matches, not the full species count.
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
			    public View getView(final int position, View convertView, ViewGroup parent) {				    	
			        // A fresh row view is inflated on every call; convertView is never reused.
			        View view=View.inflate(conx, R.layout.auowuzhong_list,null);
			        TextView cityName=(TextView)view.findViewById(R.id.city_name);			       		      	
			        String temp1 = strs[position];
			        cityName.setText(temp1);
			        cityName.setTextSize(20);
			        cityName.setGravity(Gravity.CENTER_VERTICAL);
			        cityName.setLineSpacing(1.4f, 1.5f);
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
			 
			    @SuppressLint("DefaultLocale") class MyFilter extends Filter {
			    	/**
			    	 * Captured when getFilter first creates the filter, before any published
			    	 * result can replace strs, so every search runs over the full name list.
			    	 */
			    	String[] strsContains=strs;
					@Override
			        protected synchronized FilterResults performFiltering(CharSequence constraint) {	
						Log.i(" constraint ", "constraint == "+constraint);
			            FilterResults result = new FilterResults();
			            ArrayList<String> strsTemp = new ArrayList<String>();
			            String tempstr;
			            int  j = 0;
			            // The match arrays are widened to 3000 before each search so that matches
			            // can be written by index; this method runs off the UI thread while it
			            // writes these activity fields.
			            wuzhongxId=(int[])resizeArray(wuzhongxId,3000);
			            wuzhongxList=(String[])resizeArray(wuzhongxList,3000);
			            if (constraint != null && constraint.length() > 0) {
			                for (int index=0;index<strsContains.length;index++) {			                 
			                	tempstr = strsContains[index];	                	
			                    // Case-sensitive substring match. Example: if names at indexes 2
			                    // and 7 contain the typed text, wuzhongxId gets wuzhongId1[2] and
			                    // wuzhongId1[7], and strsTemp gets both names.
			                    if (tempstr.contains((constraint.toString()))) {			                    	
			                    	wuzhongxId[j] = wuzhongId1[index];
			                    	wuzhongxList[j] = tempstr;
			                    	j++;
			                       	strsTemp.add(tempstr);
			                    }
			                }
			                result.values = strsTemp;
			                result.count = strsTemp.size(); 
			                return result;
			            } else {
			            	return result;
			            }
			        }
			        @Override
			        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
			            ArrayList<?> tempList = (ArrayList<?>) results.values;
			            int numsized=0;
			            // The match arrays are cut to the number of matches, or to length 1 when
			            // there are no matches or no values were returned.
			            if(tempList!=null){		            	
			            	numsized=tempList.size();			            	 
			            	if(numsized>0){		       
			            		
					            wuzhongxId=(int[])resizeArray(wuzhongxId,numsized);
					            wuzhongxList=(String[])resizeArray(wuzhongxList,numsized);
			            	}else{
			            		numsized=1;
			            		wuzhongxId=(int[])resizeArray(wuzhongxId,numsized);
					            wuzhongxList=(String[])resizeArray(wuzhongxList,numsized);
			            	}
			                
			            }else{
			            	numsized=1;
		            		wuzhongxId=(int[])resizeArray(wuzhongxId,numsized);
				            wuzhongxList=(String[])resizeArray(wuzhongxList,numsized);
			            }		           
			            // Only non-null results replace strs and notify observers; tempKeyString
			            // keeps the constraint that produced them.
			            if(tempList!=null){
			            	
				            String[] strsTemps= new String[tempList.size()];
				            for (int i=0;i<tempList.size();i++){
				                strsTemps[i]=tempList.get(i).toString();
				            }
				            strs=strsTemps;
				            tempKeyString=constraint.toString();
				            dataSetObservable.notifyChanged();
			            }			            
			        }
			    }
			}
		
}
