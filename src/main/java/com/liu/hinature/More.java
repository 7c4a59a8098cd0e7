/*
 * Lists the records in the local "offline_record" database whose is_upload column is "0" and lets
 * the user delete a record, open it for editing, or tap it to upload it to the server. Rows are
 * copied into the string maps held in al, and that same list object backs MyAdapter. Every change
 * is therefore made by clearing al, filling it again from the database and calling
 * notifyDataSetChanged on the adapter. An upload is a multipart POST sent through xUtils, and the
 * local row is deleted only when the JSON reply has MESSAGE equal to SUCCESS.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.dbhelper.util.Record;
import com.liu.util.t.NetCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back view and its own item-click listener for the
 * list, so the onClick and onItemClick methods below are wired up in onCreate.
 */
public class More extends Activity   implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ListView listView;
    private MyAdapter mSimpleAdapter;
    
	/**
	 * Reused for two dialogs: the loading dialog in onCreate and, later, the upload dialog that
	 * each request's onStart replaces; every dismiss first checks isShowing.
	 */
	private ProgressDialog ad;
	/**
	 * The adapter keeps this exact instance as mList, so it must be cleared and filled in place;
	 * assigning a new list here would leave the screen showing stale rows.
	 */
	private ArrayList<Map<String, String>> al=new ArrayList<Map<String,String>>();
	
    private String  id,
    uid,
    real_name,
    content,
    location,
    species_name,
    rtime,
    coordinate_x,
    coordinate_y,
    is_area,
    env,
    nums,
    bak3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morelist);
		
		listView=(ListView) findViewById(R.id.listview);
	    
	    // The dialog is shown and then dismissed within this same synchronous onCreate, once the
	    // adapter is set.
	    ad=ProgressDialog.show(this, "提示", "正在加载数据，请稍候…");
	    al.clear();
	    // Each database use builds its own Record helper with name "offline_record" and version 1,
	    // and closes it when done.
	    Record offlinerecord=new Record(this, "offline_record", null, 1);
	    SQLiteDatabase db=offlinerecord.getReadableDatabase();
	    // Selects every column of pending rows, so the getString indexes below are table column
	    // positions: 0 is the id, 7 the species name, 24 the comma-separated file paths. The same
	    // mapping is repeated in three other places and all must stay in step.
	    Cursor c=db.query("record", null, "is_upload=?", new String[]{"0"}, null, null, null);
			// With no pending rows a toast is shown, but the adapter is still attached to the
			// empty list so later reloads can fill it.
			if(c.getCount()==0)
			{
				Toast.makeText(this, "暂无离线记录", Toast.LENGTH_SHORT).show();
			}
			else
			{
				while(c.moveToNext())
				{
					Map<String, String> map=new HashMap<String, String>();
		        	map.put("id", c.getString(0));
		        	map.put("uid", c.getString(3));
		        	map.put("real_name", c.getString(4));
		            map.put("content", c.getString(5));
		            map.put("location", c.getString(6));
		            map.put("species_name", c.getString(7));
		            map.put("rtime", c.getString(10));
		            map.put("coordinate_x", c.getString(13));
		            map.put("coordinate_y", c.getString(14));
		            map.put("is_area", c.getString(15));
		            map.put("env", c.getString(16));
		            map.put("nums", c.getString(17));
		            map.put("bak3", c.getString(24));
		        	al.add(map);
				}
			}
			c.close();
			offlinerecord.close();
			String[] from = { "id", "uid" };
    		mSimpleAdapter = new MyAdapter(this, al, R.layout.shengjlx_list, from,
    				new int[] { R.id.multiple_title, R.id.multiple_summary });
    		listView.setAdapter(mSimpleAdapter);
            listView.setOnItemClickListener(this);
        	if (ad.isShowing()) {
                ad.dismiss();
        	}
        	
        // Declared near onClick; tapping this view finishes the activity.
        activity_selectimg_back = (TextView) findViewById(R.id.activity_selectimg_back);
		activity_selectimg_back.setOnClickListener(this);
            
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.more, menu);
		return true;
	}

	/**
	 * The settings item is consumed without doing anything; all other items go to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Row count comes from mList rather than the base class. getItem returns the position itself,
	 * not the row map, so callers must look rows up in al.
	 */
	public class MyAdapter extends SimpleAdapter {
		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

		private List<? extends Map<String, ?>> mList;

		LayoutInflater mInflater;
		/**
		 * These two fields are overwritten by every getView call, so they hold the buttons of the
		 * last row bound. The listeners compare ids only, which works because every row inflates
		 * the same layout and shares these ids.
		 */
		Button button1s;
		Button buttonbs;


		public MyAdapter(Context context, List<Map<String, String>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);

			mInflater = LayoutInflater.from(context);
			mList = data;

		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void removeItem(int position){
			mList.remove(position);
			notifyDataSetChanged();
		}
		/**
		 * Recycled views are rebound in full, and new listeners carrying the current position are
		 * attached each time, so a reused view never keeps an earlier row's position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.morelists, null);
			}
			TextView tN = (TextView) convertView.findViewById(R.id.id);
			tN.setText((String) mList.get(position).get("id"));

			TextView tP = (TextView) convertView.findViewById(R.id.didian);
			tP.setText((String) mList.get(position).get("location"));

			TextView tL = (TextView) convertView.findViewById(R.id.shijian);
			tL.setText((String) mList.get(position).get("rtime"));


			TextView wzname=(TextView)convertView.findViewById(R.id.wzname);
			// String.valueOf shows the text "null" when the species name is missing, whereas the
			// casts above pass null straight to setText.
			wzname.setText(String.valueOf(mList.get(position).get("species_name")));
			button1s = (Button)convertView.findViewById(R.id.shanchu);
			button1s.setOnClickListener(new lvButtonListener(position));
			buttonbs = (Button)convertView.findViewById(R.id.bianji);
			buttonbs.setOnClickListener(new bvButtonListener(position));
			return convertView;

		}

		/**
		 * Edit button: copies the row's fields into extras and opens PublishedActivitybj. Extra
		 * names are not the map keys: coordinate_x travels as "latitude", coordinate_y as
		 * "longitude" and the species as "sepcies_name".
		 */
		class bvButtonListener implements View.OnClickListener {
			private int position2;

			bvButtonListener(int pos) {
				position2 = pos;
			}

			public void onClick(View v) {
				int vid = v.getId();
				if (vid == buttonbs.getId()) {
					String latitude = String.valueOf(mList.get(position2).get("coordinate_x"));
					String longitude = String.valueOf(mList.get(position2).get("coordinate_y"));
					String location = String.valueOf(mList.get(position2).get("location"));
					String nums = String.valueOf(mList.get(position2).get("nums"));
					String s=(String) mList.get(position2).get("species_name");
					String sepcies_name = String.valueOf(mList.get(position2).get("species_name"));
					String is_area = String.valueOf(mList.get(position2).get("is_area"));
					String rtime = String.valueOf(mList.get(position2).get("rtime"));
					String _id = String.valueOf(mList.get(position2).get("id"));
					String realName = String.valueOf(mList.get(position2).get("real_name"));
					String userId = String.valueOf(mList.get(position2).get("uid"));
					String env = String.valueOf(mList.get(position2).get("env"));
					String content = String.valueOf(mList.get(position2).get("content"));
					String bak3 = String.valueOf(mList.get(position2).get("bak3"));
					
					Intent intent = new Intent();
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("location", location);
					intent.putExtra("sepcies_name", sepcies_name);
					intent.putExtra("nums", nums);
					intent.putExtra("is_area", is_area);
					intent.putExtra("rtime", rtime);
					intent.putExtra("_id", _id);
					intent.putExtra("realName", realName);
					intent.putExtra("userId", userId);
					intent.putExtra("content", content);
					intent.putExtra("bak3", bak3);
					intent.putExtra("env", env);
					intent.setClass(More.this, PublishedActivitybj.class);
					startActivity(intent);
					
				}
			}
		}


		/**
		 * Delete button: removes the row from the table by its id, then reloads all pending rows,
		 * rather than removing one list entry, so the list matches the database exactly.
		 */
		class lvButtonListener implements View.OnClickListener {
			private int position2;
			lvButtonListener(int pos) {
				position2 = pos;
			}
			public void onClick(View v) {
				int vid = v.getId();
				if (vid == button1s.getId()) {
					Record offlinerecord=new Record(More.this, "offline_record", null, 1);
	                SQLiteDatabase db=offlinerecord.getReadableDatabase();
	                // The id comes from the map at the bound position, which is valid only while
	                // al has not been reordered since getView ran.
	                db.delete("record", "_id=?", new String[]{(String) mList.get(position2).get("id")});
					
	                // al is the adapter's own list, so clearing it here and refilling it below
	                // changes what the adapter shows.
	                al.clear();
				    
				    Cursor c=db.query("record", null, "is_upload=?", new String[]{"0"}, null, null, null);
				    	if(c.getCount()!=0)
						{
							while(c.moveToNext())
							{
								Map<String, String> map=new HashMap<String, String>();
					        	map.put("id", c.getString(0));
					        	map.put("uid", c.getString(3));
					        	map.put("real_name", c.getString(4));
					            map.put("content", c.getString(5));
					            map.put("location", c.getString(6));
					            map.put("species_name", c.getString(7));
					            map.put("rtime", c.getString(10));
					            map.put("coordinate_x", c.getString(13));
						        map.put("coordinate_y", c.getString(14));
						        map.put("is_area", c.getString(15));
						        map.put("env", c.getString(16));
						        map.put("nums", c.getString(17));
						        map.put("bak3", c.getString(24));
					        	al.add(map);
							}
						}
					
					c.close();
					offlinerecord.close();
					mSimpleAdapter.notifyDataSetChanged();
				}
				
				
			}
		}
	}
		private TextView activity_selectimg_back;
		private TextView activity_selectimg_send;
		
		/**
		 * Only the back view is handled; clicks from any other view are ignored.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_selectimg_back:
				finish();
				break;
			}
		}

	/**
	 * The tapped position indexes al directly, since the adapter shows al in the same order.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		boolean online=NetCheck.isNetworkConnected(this);
		if (online) {
			TongBu(al, position);
		}else
		{
			Toast.makeText(this, "没有可用的网络,同步失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	 /**
	  * Uploads one row: 30-second connect and socket timeouts, with a 20-second cache expiry. The
	  * al parameter shadows the field of the same name.
	  */
	 public void TongBu(ArrayList<Map<String, String>> al,int position){
		 HttpUtils http = new HttpUtils(30*1000);
			//设置连接超时：
		 http.configTimeout(30*1000);
			//设置响应超时：
		 http.configSoTimeout(30 * 1000);
			//设置缓存时长：20s
		 http.configCurrentHttpCacheExpiry(20 * 1000);
		 // The base address is read from properties under the key "hinatural", and the fixed API
		 // path is appended to it.
		 String saveRecordUrl = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/User/Api/saveRecordUrl/";	
			RequestParams params = new RequestParams();
		 // Stored values go out as query parameters under the server's names: coordinate_x is sent
		 // as latitude and coordinate_y as longitude.
		 params.addQueryStringParameter("latitude", al.get(position).get("coordinate_x"));
		 params.addQueryStringParameter("longitude", al.get(position).get("coordinate_y"));
		 params.addQueryStringParameter("location", al.get(position).get("location"));
		 params.addQueryStringParameter("content", al.get(position).get("content"));
		 params.addQueryStringParameter("env", al.get(position).get("env"));
		 params.addQueryStringParameter("nums", al.get(position).get("nums"));
		 params.addQueryStringParameter("sepcies_name", al.get(position).get("species_name"));
		 params.addQueryStringParameter("is_area",al.get(position).get("is_area"));
		 params.addQueryStringParameter("rtime", al.get(position).get("rtime"));
		 params.addQueryStringParameter("realName", al.get(position).get("real_name"));
		 params.addQueryStringParameter("userId", al.get(position).get("uid"));
		 params.addQueryStringParameter("_id",al.get(position).get("id"));
		 // bak3 is a comma-separated list of file paths, each sent as a body part named by its
		 // index. For example "a.jpg,b.jpg" becomes file0=a.jpg and file1=b.jpg. An empty string
		 // sends no files.
		 if (al.get(position).get("bak3").length()!=0) {
				 String str=al.get(position).get("bak3");
					String[] sourceStrArray = str.split(",");
					List<String> list= new ArrayList<String>();
				      for (int i=0; i<sourceStrArray.length; i++) {
				          list.add(sourceStrArray[i]);
				          params.addBodyParameter("file"+i,new File(sourceStrArray[i]));
				      }
				      
			}
			
		 // The id is captured before the asynchronous send because the callback deletes by id, and
		 // by then al may have been reloaded with different positions.
		 final String recordId = al.get(position).get("id");
		 // Connectivity is checked again here; without a network, a longer toast with the
		 // checkupnetwork string is shown instead.
		 boolean isnet=NetCheck.isNetworkConnected(this);
		 if (isnet == true) {
			 http.send(HttpRequest.HttpMethod.POST, saveRecordUrl, params, new RequestCallBack<String>() {

		    	  // Replaces ad with the upload dialog, so the callbacks below dismiss this one.
		    	  public void onStart(){
		    		  ad=ProgressDialog.show(More.this, "提示", "正在同步,请稍后......");
		    	  }
		    	  
		    	  //request请求失败
		    	  @Override
					  public void onFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
						  System.out.println("dddddd");
						  if (ad.isShowing()) {
							  ad.dismiss();
						  }
					  }
		    	  
		    	  //request请求成功
		    	  //onSuccess  ResponseInfo<String> arg0类型为String
		    	  public void onSuccess(ResponseInfo<String> arg0) {
		    		  //Json返回参数接收

		    				JSONObject obo;
							try {
								obo = new JSONObject(arg0.result);
								String m = obo.get("MESSAGE").toString();
								if (m.equals("SUCCESS")) {
									if (ad.isShowing()) {
										ad.dismiss();
									}
									Record offlinerecord=new Record(More.this, "offline_record", null, 1);
									SQLiteDatabase db=offlinerecord.getReadableDatabase();
									// The row is deleted locally only after the server confirms,
									// so a failed upload can be retried from the list.
									db.delete("record", "_id=?", new String[]{recordId});
									
									// Qualified with More.this because the method's al parameter
									// shadows the field; both refer to the same list here, but the
									// field is what the adapter holds.
									More.this.al.clear();
									    
									    Cursor c=db.query("record", null, "is_upload=?", new String[]{"0"}, null, null, null);
									    if(c.getCount()!=0){
									    	while(c.moveToNext())
											{
												Map<String, String> map=new HashMap<String, String>();
									        	map.put("id", c.getString(0));
									        	map.put("uid", c.getString(3));
									        	map.put("real_name", c.getString(4));
									            map.put("content", c.getString(5));
									            map.put("location", c.getString(6));
									            map.put("species_name", c.getString(7));
									            map.put("rtime", c.getString(10));
									            map.put("coordinate_x", c.getString(13));
										        map.put("coordinate_y", c.getString(14));
										        map.put("is_area", c.getString(15));
										        map.put("env", c.getString(16));
										        map.put("nums", c.getString(17));
										        map.put("bak3", c.getString(24));
									        	More.this.al.add(map);
											}
									    }
									    c.close();
									    offlinerecord.close();
									    mSimpleAdapter.notifyDataSetChanged();
									    Toast.makeText(More.this, "同步成功!",Toast.LENGTH_SHORT).show();
								}else {
									    if (ad.isShowing()) {
										  ad.dismiss();
									    }
									  Toast.makeText(More.this, "同步失败!",Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								if (ad.isShowing()) {
									ad.dismiss();
								}
								Toast.makeText(More.this, "同步失败!",Toast.LENGTH_SHORT).show();
							}
										    	
									    	
		    		  }
		    	  });
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}
	 
	 /**
	  * Reloads before the base call so that changes made while away, such as edits saved in
	  * PublishedActivitybj, appear on return.
	  */
	 @Override
		protected void onRestart() {
			refresh();
			super.onRestart();
		}
		/**
		 * The same reload used after deletes and uploads: clear al, refill it from the pending
		 * rows, then notify the adapter, which onCreate must already have created.
		 */
		private void refresh(){
			al.clear();
		    
		    Record offlinerecord=new Record(this, "offline_record", null, 1);
		    SQLiteDatabase db=offlinerecord.getReadableDatabase();
		    Cursor c=db.query("record", null, "is_upload=?", new String[]{"0"}, null, null, null);
		    if(c.getCount()!=0){
				while(c.moveToNext())
				{
					Map<String, String> map=new HashMap<String, String>();
		        	map.put("id", c.getString(0));
		        	map.put("uid", c.getString(3));
		        	map.put("real_name", c.getString(4));
		            map.put("content", c.getString(5));
		            map.put("location", c.getString(6));
		            map.put("species_name", c.getString(7));
		            map.put("rtime", c.getString(10));
		            map.put("coordinate_x", c.getString(13));
			        map.put("coordinate_y", c.getString(14));
			        map.put("is_area", c.getString(15));
			        map.put("env", c.getString(16));
			        map.put("nums", c.getString(17));
			        map.put("bak3", c.getString(24));
		        	al.add(map);
				}
		    }
		    c.close();
		    offlinerecord.close();
			mSimpleAdapter.notifyDataSetChanged();
		}
}
