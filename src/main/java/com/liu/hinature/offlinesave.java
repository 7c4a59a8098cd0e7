/*
 * Lists the signed-in user's observation records kept in a local offline SQLite table, and lets
 * the user upload, edit or delete them. A tap on a row opens a popup that acts on that one record;
 * a long press switches to a multi-choice mode that acts on every ticked record. Rows for the
 * current uid are read into recordList, which Adapter displays and whose "id" values the selection
 * list selectid1 points into. An upload is two requests: a keyword check posted to
 * /User/Api/Keys/, then, only if no sensitive word comes back, a Handler message (1 for single, 2
 * for batch) starts the multipart POST to /User/Api/saveRecordUrl/. After a successful upload or
 * delete, the row is removed, every row of the updownrecord table gets updownnum "true", and
 * recordList is reloaded and the list redrawn.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.DatabaseContext;
import com.liu.dbhelper.util.SdCardDBHelper;
import com.liu.dbhelper.util.updownrecord;
import com.liu.hinature.core.Getteletype;
import com.liu.util.t.NetCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, send, upload, cancel and delete views, and as the
 * list's item-click listener.
 */
public class offlinesave extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	DatabaseContext dbContext;
	/**
	 * Helper for the offline record table; its readable database is held in selfdb and used for
	 * every query and delete here.
	 */
	SdCardDBHelper selfofflinerecord;
	updownrecord  updownrecord;
	/**
	 * updowndb is reopened from a fresh updownrecord helper before each flag update, and selfdb
	 * stays open until onDestroy.
	 */
	SQLiteDatabase updowndb,selfdb;
	private ListView listView;
	private ProgressDialog progressDialog;
	private Context context;
	/**
	 * Signed-in user from the "PERSON_INFO" extra; its uid decides which offline rows are shown,
	 * so it must be set before any reload runs.
	 */
	Person person;
	/**
	 * Filled by setteletype just before each upload request; only PhoneName_type, OsVersion and
	 * SverName are sent.
	 */
	String  PhoneModel,  SdkVersion,  OsVersion,  SverName,  PhoneName_type;
	/**
	 * Bar shown when a long press starts multi-choice mode and hidden again after cancel, delete
	 * or a batch upload.
	 */
	private RelativeLayout layout;
	private TextView activity_selectimg_back,activity_selectimg_send;
	/**
	 * These fields are sized 2 but their entries are never filled, and the later Adapter instances
	 * are built from them; Adapter sets each row's text itself in getView.
	 */
	String from[] ;
	int to[] ;
	  /**
	   * Current user's offline records, one map per row keyed by column name, with "_id" stored as
	   * "id"; it is cleared and refilled in place on every reload, so adapters built over it share
	   * the same list object.
	   */
	  private ArrayList<Map<String, String>> recordList = new ArrayList<Map<String, String>>();
	  /**
	   * Set by TongBu to the list whose entry at fiposition public_sucess then uploads.
	   */
	  private ArrayList<Map<String, String>> uploadList = new ArrayList<Map<String, String>>();
	  private  List<String> array = new ArrayList<String>();
      /**
       * Rows ticked in multi-choice mode, each a map with "id" (the record's _id) and "position"
       * (the row index as text).
       */
      private  ArrayList<Map<String, String>> selectid1 = new  ArrayList<Map<String, String>>();
	  private Adapter adapter;
	  private String real_name, content, location, species_name, rtime,
				coordinate_x, coordinate_y, is_area, uid,nums,env,id,bak3;
	  private Button cancle, delete,upload;
	  /**
	   * Starts true and is set false in onCreate as soon as one row of the current user is found.
	   */
	  Boolean offflag = true;
	  /**
	   * Reset to true on each batch upload tap; any keyword reply that names a sensitive word sets
	   * it false, which stops message 2 from being posted for that batch.
	   */
	  Boolean Sensitive_vocabulary = true;
	  /**
	   * Number of keyword checks in the current batch whose replies have succeeded.
	   */
	  int keychecked = 0;
	  /**
	   * Read by each new Adapter to decide whether checkboxes are visible, and by row clicks to
	   * decide between ticking and opening the popup.
	   */
	  private boolean isMulChoice =false;
      private String checkedBox = "";
   Boolean bdflag =false;
   Boolean upflag =false;
   /**
    * Index of the record for a single upload; TongBu sets it before its keyword request and
    * public_sucess copies it when message 1 arrives.
    */
   int fiposition = 0;
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.batchoperation);
	  layout = (RelativeLayout) findViewById(R.id.relative);
	  listView =(ListView) findViewById(R.id.listview);
	  cancle = (Button) findViewById(R.id.cancle);
	  delete = (Button) findViewById(R.id.delete);
	  upload = (Button) findViewById(R.id.Upload);
	  upload.setOnClickListener(this);
	  cancle.setOnClickListener(this);
	  delete.setOnClickListener(this);
	  context = this;
	  from = new String[2];
	  to = new int[2];
	    // The loading dialog is dismissed near the end of this method, after the adapter is set.
	    progressDialog = ProgressDialog
				.show(this, "提示", "正在加载数据，请稍候…");
		Intent offlinesaveIntent = getIntent();
		// Later reloads call person.getUid(), so the extra has to be present when this activity is
		// started.
		this.person = (Person) offlinesaveIntent
				.getSerializableExtra("PERSON_INFO");
		   recordList.clear();
		   selectid1.clear();
		  
		 // The updownrecord helper is opened here; the upload and delete paths close it and build
		 // a new one before writing their flag.
		 updownrecord = new updownrecord(offlinesave.this, "updownrecord", null, 1);
	        updowndb = updownrecord.getReadableDatabase();
	        dbContext = new DatabaseContext(this);
	        // The "selfoffline" database is opened through the DatabaseContext and closed again
	        // before SdCardDBHelper opens its own connection on the same context.
	        dbContext.openOrCreateDatabase("selfoffline", 1, null, null).close();
			selfofflinerecord= new SdCardDBHelper(dbContext);
			selfdb = selfofflinerecord.getReadableDatabase();
		// The table name passed to query is the helper's DATABASE_NAME constant.
		Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME, null,
				null, null, null, null, null);
		// cout_img keeps the full row count across users, so the empty-table branch below can tell
		// a wholly empty table apart.
		int cout_img = c.getCount();
		if (c.getCount() != 0) 
		{
			int offnum =0;
			while (c.moveToNext()) 
			{
				// Column index 3 is compared with the user's uid; rows of other users are skipped
				// without being counted.
				String nameuid = c.getString(3);
				if(person.getUid().equals(nameuid))
				{
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", c.getString(c.getColumnIndex("_id")));
				map.put("uid", c.getString(c.getColumnIndex("uid")));
				map.put("real_name",
						c.getString(c.getColumnIndex("real_name")));
				map.put("content",
						c.getString(c.getColumnIndex("content")));
				map.put("location",
						c.getString(c.getColumnIndex("location")));
				map.put("species_name",
						c.getString(c.getColumnIndex("species_name")));
				map.put("rtime",
						c.getString(c.getColumnIndex("rtime")));
				map.put("coordinate_x",
						c.getString(c.getColumnIndex("coordinate_x")));
				map.put("coordinate_y",
						c.getString(c.getColumnIndex("coordinate_y")));
				map.put("is_area",
						c.getString(c.getColumnIndex("is_area")));
				map.put("is_areaname",
						c.getString(c.getColumnIndex("is_areaname")));
				map.put("is_areaid", 
						c.getString(c.getColumnIndex("is_areaid")));
				map.put("nums",
						c.getString(c.getColumnIndex("nums")));
				map.put("bak3",
						c.getString(c.getColumnIndex("bak3")));
				map.put("env",
						c.getString(c.getColumnIndex("env")));
				map.put("env_name",
						c.getString(c.getColumnIndex("env_name")));
				map.put("guanzhu",
						c.getString(c.getColumnIndex("guanzhu")));
				recordList.add(map);
				offnum ++;
				offflag = false;
				}

			}
			c.close();
			// Rows exist but none belong to this user: the "formats" folder is created if missing
			// and then removed with all its contents.
			if(offnum == 0)
			{
				Toast.makeText(this, "暂无离线记录", Toast.LENGTH_SHORT).show();
				 if (Environment.getExternalStorageState().equals(   
                         Environment.MEDIA_MOUNTED)) {	
                     File fExternalStorageDirectory = Environment
                             .getExternalStorageDirectory();
                     File formatDir = new File(fExternalStorageDirectory, "formats");
                     if (!formatDir.exists()) {
                         // mkdir creates only the last path segment; the folder is then deleted
                         // recursively, so it is absent either way.
                         formatDir.mkdir();
                     }
                     deletefile(formatDir);
                     
				 }
			}
					
		}else {
			c.close();
			// offflag is still true here, since this branch is reached only when the cursor had no
			// rows and none could set it false.
			if(offflag){
				Toast.makeText(this, "暂无离线记录", Toast.LENGTH_SHORT).show();
				offflag = true;
				 if (Environment.getExternalStorageState().equals(   
                         Environment.MEDIA_MOUNTED)) {	
                     File fExternalStorageDirectory = Environment
                             .getExternalStorageDirectory();
                     File formatDir = new File(fExternalStorageDirectory, "formats");
                     if (!formatDir.exists()) {
                         formatDir.mkdir();
                     }                     
                     deletefile(formatDir);
              // cout_img is 0 whenever this branch runs, so the image folders are also cleared
              // each time the offline table is completely empty.
              if(cout_img == 0)
                     {delefileimg();}}
							
			}
			
		}
		// This local array shadows the from field for this first adapter only.
		String from[] ={"id","uid"};
		adapter = new Adapter(this, recordList,R.layout.shengjlx_list , from,
        				new int[] {R.id.multiple_title,  R.id.multiple_summary });
        	listView.setAdapter(adapter);
        	listView.setOnItemClickListener(this);
        	 
				// The dialog is dismissed only after the list adapter is in place, so the user
				// sees the list or the empty-list toast once loading ends.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
        	 
				activity_selectimg_back = (TextView) findViewById(R.id.activity_selectimg_back);
				activity_selectimg_back.setOnClickListener(this);
				activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
				activity_selectimg_send.setOnClickListener(this);
		}	
	
	/**
	 * SimpleAdapter variant whose per-row check state is fixed at construction from a
	 * comma-separated list of 1-based row numbers, kept in map by 0-based position.
	 */
	public class MyAdapter extends SimpleAdapter {
		
		private List<? extends Map<String,?>> mList;
		LayoutInflater mInflater;
		Button buttonbs,button1s;
		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		
		@SuppressWarnings("unchecked")
		public MyAdapter(Context context, List<Map<String, String>> data, int resource,
				String[] from, int[] to, String chk) {
			super(context, data, resource, from, to);
			mInflater = LayoutInflater.from(context);
			mList = data;
			
			String[] chkarr = null;
			boolean ck=false;
			// An empty chk string leaves every row unchecked; for example chk "3,1,10" sorts to
			// ["1","10","3"], and row index 2 looks up "3", finds it and starts checked.
			if(chk.length()!=0){
				ck = true;
				chkarr = chk.split(",");
			}
			
				for (int i = 0; i < data.size(); i++) {
					// rows whose 1-based number is in the list start checked
					if(ck){
						// binarySearch needs the array sorted in the same string order it searches
						// by, which this sort provides for the text keys.
						Arrays.sort(chkarr);
						int result = java.util.Arrays.binarySearch(chkarr, String.valueOf(i+1));
						if(result >= 0){
							map.put(i, true);
						}else{
							map.put(i, false);
						}
					}else{
						map.put(i, false);
					}
				}
			
		}

		@Override
		public int getCount() {
			// The row count comes from the list passed in, so removeItem's change shows on the
			// next layout.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the row index itself, not the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		

		public void removeItem(int position) {
			mList.remove(position);
			notifyDataSetChanged();

		}
		public class ViewHolder {
			public CheckBox multiple_checkbox;
			public  TextView tN;
			public  TextView tP;
			public  TextView tL;
			public  TextView wzname;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;      
	        // A new row view is inflated with its texts bound once, and a ViewHolder is stored as
	        // the tag so reused views skip the findViewById lookups.
	        if(convertView == null){  
	        holder = new ViewHolder();       
	            convertView = mInflater.inflate(R.layout.offlinesave_list,  null);
	            holder.tN=(TextView)convertView.findViewById(R.id.id);  
	            holder.tN.setText((String)mList.get(position).get("id"));  
	            holder.tP=(TextView)convertView.findViewById(R.id.didian);  
	            holder.tP.setText((String)mList.get(position).get("location"));  
	            holder.tL=(TextView)convertView.findViewById(R.id.shijian);  
	            holder.tL.setText((String)mList.get(position).get("rtime")); 
	            holder.wzname=(TextView)convertView.findViewById(R.id.wzname);  
	            String mimeDir_images = (String)mList.get(position).get("species_name");
	            holder.wzname.setText(String.valueOf(mimeDir_images));
	            holder.multiple_checkbox =(CheckBox) convertView.findViewById(R.id.checkbox);
	            convertView.setTag(holder);   
	            convertView.setId(position);   
	        }else{   
	            holder = (ViewHolder)convertView.getTag();   
	        }   
	        // The check state is applied on every call, so a reused view takes the state stored
	        // for the position it now shows.
	        holder.multiple_checkbox.setChecked(map.get(position));
		
			return convertView;
		}
		
		
	}
	/**
	 * Created as a field while the activity is built on the main thread, so messages posted from
	 * the HTTP callbacks run on that thread's looper.
	 */
	Handler  handler=new Handler(){
		/*----传递message，用以判断调用哪个方法？----*/
		@Override 
		public void handleMessage(Message msg){ 
		// what 1 starts the single-record upload prepared by TongBu, and what 2 the batch upload
		// prepared by the Upload button.
		switch(msg.what){ 
		case 1: 
		    public_sucess();break; 
		case 2:
			bpublic_sucess();break;
	    default: 
	
		} 
		super.handleMessage(msg);
		}
		};
	/**
	 * Sends every ticked record through bTongBu, then leaves multi-choice mode. The loops finish
	 * before any upload reply arrives, because the replies are delivered on this same thread
	 * afterwards. Selected entries are matched to rows by comparing "id" values as strings.
	 */
	protected void bpublic_sucess()  {
		isMulChoice = false;
		// Connectivity is checked once for the whole batch; when offline, a failure toast is shown
		// for every selected record and nothing is sent.
		boolean online = NetCheck.isNetworkConnected(offlinesave.this);
		for (int i2 = 0; i2 < selectid1.size(); i2++) {
		for (int i = 0; i < recordList.size(); i++) {
			String sid = String.valueOf(recordList.get(i).get("id"));
			String fsid = String.valueOf(selectid1.get(i2).get("id"));
			if (String.valueOf(selectid1.get(i2).get("id")).equals(String.valueOf(recordList.get(i).get("id")))) {
                 if(online){
                	 bTongBu(recordList, i);
                 }else{
                 	Toast.makeText(this, "没有可用的网络,同步失败", Toast.LENGTH_SHORT).show();
                 }
                 // When the last selected entry is matched, the list is redrawn; if that id is no
                 // longer in recordList, only the redraw after the loop happens.
                 if(i2 == selectid1.size()-1){
                	 adapter = new Adapter(this, recordList,R.layout.shengjlx_list , from,to);
         	        listView.setAdapter(adapter);
                 }
			}	
		}
		
	}
		// Clearing the selection and rebuilding the adapter while isMulChoice is false hides every
		// checkbox again.
		selectid1.clear();
		 adapter = new Adapter(this, recordList,R.layout.shengjlx_list , from,
 				to);
 	listView.setAdapter(adapter);
 	layout.setVisibility(View.INVISIBLE);	

	}
	/**
	 * Uploads one record with its photos. The record is uploadList at the fiposition index, and
	 * message 1 reaches here only after TongBu's keyword check came back clean. On a SUCCESS
	 * reply, the row named by the reply's content is deleted, the updown flag is set, and the list
	 * is reloaded from rows with is_upload "0".
	 */
	protected void public_sucess()  {
		final String[] putin={"false"};
		// Copied into a local so the request built here keeps the index it was prepared for.
		final int fiposition = this.fiposition;
		// Both connect and socket timeouts are 30000 ms, and GET responses are cached for 1000 *
		// 20 = 20000 ms.
		HttpUtils http = new HttpUtils(30000);		
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		// The server base comes from the "hinatural" property, and the API path is appended to it.
		String saveRecordUrl = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/User/Api/saveRecordUrl/";
		RequestParams params = new RequestParams();
		 // Refreshes the device fields just before they are added as the first three query
		 // parameters.
		 setteletype();
		params.addQueryStringParameter("model", PhoneName_type);
		params.addQueryStringParameter("version", OsVersion);
		params.addQueryStringParameter("app_version", SverName);
		// Latitude is sent from coordinate_x and longitude from coordinate_y.
		params.addQueryStringParameter("latitude", uploadList.get(fiposition).get("coordinate_x"));
		params.addQueryStringParameter("longitude", uploadList.get(fiposition).get("coordinate_y"));
		params.addQueryStringParameter("location", uploadList.get(fiposition).get("location"));
		params.addQueryStringParameter("content", uploadList.get(fiposition).get("content"));
		params.addQueryStringParameter("env", uploadList.get(fiposition).get("env"));
		params.addQueryStringParameter("env_name", uploadList.get(fiposition).get("env_name"));

		params.addQueryStringParameter("nums", uploadList.get(fiposition).get("nums"));
		// The server receives the species under the key spelled "sepcies_name", which editor also
		// uses as an intent extra.
		params.addQueryStringParameter("sepcies_name", uploadList.get(fiposition).get("species_name"));
		params.addQueryStringParameter("is_area", uploadList.get(fiposition).get("is_area"));
		params.addQueryStringParameter("protect_id", uploadList.get(fiposition).get("is_areaid"));
		params.addQueryStringParameter("protect_name", uploadList.get(fiposition).get("is_areaname"));
		params.addQueryStringParameter("rtime", uploadList.get(fiposition).get("rtime"));
		params.addQueryStringParameter("realName", uploadList.get(fiposition).get("real_name"));
		params.addQueryStringParameter("userId", uploadList.get(fiposition).get("uid"));
		params.addQueryStringParameter("_id", uploadList.get(fiposition).get("id"));
		// No files are attached when bak3 is empty or holds the text "null".
		if (uploadList.get(fiposition).get("bak3").toString().equals("null")
				|| uploadList.get(fiposition).get("bak3").toString()
						.equals("") || uploadList.get(fiposition).get("bak3").length() == 0) {
		} else {
			String imgs = uploadList.get(fiposition).get("bak3");
			String[] sourceStrArray = imgs.split(",");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < sourceStrArray.length; i++) {
				list.add(sourceStrArray[i]);
				// bak3 holds comma-separated file paths; for example "a.jpg,b.jpg" becomes body
				// parts file0 and file1 in that order.
				params.addBodyParameter("file" + i, new File(sourceStrArray[i]));
			}

		}
		if(NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, saveRecordUrl, params,
					new RequestCallBack<String>() {
	               @Override
	                public void onStart() {
	                    // The progress dialog is shown when the request starts and dismissed on
	                    // failure, on a non-SUCCESS reply or on a JSON parse error.
	                    progressDialog = ProgressDialog.show(offlinesave.this, "提示", "正在同步,请稍后......");
	                }
						@Override
						public void onFailure(com.lidroid.xutils.exception.HttpException e,
								String s) {
							System.out.println("dddddd");
							Toast.makeText(offlinesave.this,
									"同步失败!", Toast.LENGTH_SHORT).show();
							
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								// JSONObject.get throws JSONException when MESSAGE is missing, so
								// a reply without it ends in the catch block below and shows the
								// failure toast.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
			                         putin[0] ="true";
			                         Constants.flag_item = false;
		                        	// The helper is closed and rebuilt before the write, and the
		                        	// update with no where clause sets updownnum to "true" in
		                        	// every row of the updownrecord table.
		                        	updownrecord.close();
		                        	updownrecord = new updownrecord(offlinesave.this, "updownrecord", null, 1);
		                            updowndb = updownrecord.getReadableDatabase();
									ContentValues values = new ContentValues();
									values.put("updownnum", "true");
									updowndb.update("updownrecord", values, null, null);


									// The reply's content is taken as the _id of the uploaded row,
									// and that row is removed from the offline table.
									selfdb.delete(SdCardDBHelper.DATABASE_NAME,
											"_id=?",
											new String[] { jsonObject.get("content").toString() });
									recordList.clear();
			    					// Only rows with is_upload "0" and the current uid are
			    					// reloaded, so the uploaded record drops out of the list.
			    					Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME,
			    							null, "is_upload=?", new String[] { "0" }, null, null,
			    							null);
			    			        if(c.getCount()!=0)
			    			        {
			    			        	 
			    				while (c.moveToNext())

			    				{
			    					String nameuid = c.getString(3);
			    					if(person.getUid().equals(nameuid))
			    					{
			    					Map<String, String> map = new HashMap<String, String>();
			    					map.put("id", c.getString(c.getColumnIndex("_id")));
			    					map.put("uid", c.getString(c.getColumnIndex("uid")));
			    					map.put("real_name",
			    							c.getString(c.getColumnIndex("real_name")));
			    					map.put("content",
			    							c.getString(c.getColumnIndex("content")));
			    					map.put("location",
			    							c.getString(c.getColumnIndex("location")));
			    					map.put("species_name",
			    							c.getString(c.getColumnIndex("species_name")));
			    					map.put("rtime",
			    							c.getString(c.getColumnIndex("rtime")));
			    					map.put("coordinate_x",
			    							c.getString(c.getColumnIndex("coordinate_x")));
			    					map.put("coordinate_y",
			    							c.getString(c.getColumnIndex("coordinate_y")));
			    					map.put("is_area",
			    							c.getString(c.getColumnIndex("is_area")));
			    					map.put("is_areaname",
			    							c.getString(c.getColumnIndex("is_areaname")));
			    					map.put("is_areaid", 
			    							c.getString(c.getColumnIndex("is_areaid")));
			    					map.put("nums",
			    							c.getString(c.getColumnIndex("nums")));
			    					map.put("bak3",
					    					c.getString(c.getColumnIndex("bak3")));
			    					map.put("env",
				    						c.getString(c.getColumnIndex("env")));
			    					map.put("env_name",
					    					c.getString(c.getColumnIndex("env_name")));
			    					recordList.add(map);
			    					}
			    				}
			    			        }else
					                {
					                	// Image folders are cleared only when no pending rows are
					                	// left for any user; rows of other users keep them.
					                	delefileimg();

					                }
			    			        c.close();
			    			        // A new Adapter is needed because each one builds its views
			    			        // and check states once from recordList.
			    			        adapter = new Adapter(offlinesave.this, recordList,R.layout.shengjlx_list , from,
	    			    					to);
	    			    	listView.setAdapter(adapter);
	    			    	Toast.makeText(offlinesave.this,
    										"同步成功!", Toast.LENGTH_SHORT).show();

								} else {
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									Toast.makeText(offlinesave.this,
											"同步失败!", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(offlinesave.this,
										"同步失败!", Toast.LENGTH_SHORT).show();
							}

						}
					});
		}
		else{
    		   Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
    		   }	
	}
	/**
	 * Removes a file, or a folder with everything below it, depth first: each child is deleted
	 * before its parent, because File.delete does not remove a non-empty folder.
	 */
	private void deletefile(File file) {
        if (file.isFile()) {

            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the folder cannot be listed; in that case the folder
            // itself is only attempted.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                deletefile(childFiles[i]);
            }
            file.delete();
        }

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_selectimg_back:
			finish();
		   break;
		case R.id.activity_selectimg_send:
			   // Opens the publish screen with pubsort true, which the screen's own comment marks
			   // as editing from offline save, plus the user's id and name.
			   Intent publicintent = new Intent(offlinesave.this, PublishedActivity.class);
			      Bundle bundle34 = new Bundle();
		          bundle34.putBoolean("pubsort",  true);//为真是表示从离线保存的方式来编辑并上传
			      bundle34.putString("userId",person.getUid());
				  bundle34.putString("realName",person.getRealName());
			      bundle34.putString("fromMimePageActivity", String.valueOf(false));
			      publicintent.putExtras(bundle34);
			      startActivity(publicintent);
		   break;
		case R.id.Upload:
			    boolean node = NetCheck.isNetworkConnected(this);
			    // Both batch counters are reset for each tap, so an earlier batch's result does
			    // not carry over; with an empty selection no request is sent at all.
			    Sensitive_vocabulary = true;
			    keychecked = 0;
			    for (int i2 = 0; i2 < selectid1.size(); i2++) {
			    	int oraname = i2;
				for (int i = 0; i < recordList.size(); i++) {
					String sid = String.valueOf(recordList.get(i).get("id"));
					String fsid = String.valueOf(selectid1.get(i2).get("id"));
					// A keyword request is sent for each selected record whose id is found in
					// recordList, with the record's content as "keys".
					if (String.valueOf(selectid1.get(i2).get("id")).equals(String.valueOf(recordList.get(i).get("id")))) {
						final String content_id = recordList.get(i).get("id");//记录上传哪一个  list
						final String key_content = recordList.get(i).get("content").toString(); 
						RequestParams  params = new RequestParams ();
						params.addQueryStringParameter("keys", key_content);
						final HttpUtils  http = new HttpUtils(30000);
						http.configTimeout(30000);
						http.configSoTimeout(30000);
						http.configCurrentHttpCacheExpiry(1000 * 20);
			            // Connectivity is checked before each request; when offline, a toast is
			            // shown for each selected record instead.
			            if(NetCheck.isNetworkConnected(this)) {
				          http.send(HttpRequest.HttpMethod.POST, 
				        		  com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/User/Api/Keys/", params,
				        		new RequestCallBack<String>() {
					    @Override
			                public void onStart() {
					    }						    		
					@Override
					public void onFailure(HttpException e, String s) {
						Toast.makeText(offlinesave.this,
								"请求失败!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("saveRecord", responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
								String content_f = jsonObject.get("content").toString();
								// A JSON null content turns into the text "null", so both "" and
								// "null" mean no sensitive word; anything else is the word, which
								// is shown with the record's _id.
								if(!content_f.equals("")&&!content_f.equals("null")){
		                        	Sensitive_vocabulary = false;		                        	
                                    content_f = "离线记录第"+content_id+"条包含敏感词“"+content_f+"”,请修改该记录";
		                        	Toast.makeText(offlinesave.this,
											content_f, Toast.LENGTH_SHORT).show();

		                        }int i3 =	selectid1.size()-1; 
		                           // Counted only on a SUCCESS reply, so a failed request or
		                           // non-SUCCESS reply leaves keychecked below the selection size.
		                           // For example, with three records selected, the third success
		                           // makes it 3 and message 2 is posted if no reply named a word.
		                           keychecked++;
		                           // oraname is the index in selectid1 this request was sent for.
		                           // Message 2 (batch upload) is posted once, after the checks for
		                           // every selected record have succeeded, and only if none of them
		                           // has cleared Sensitive_vocabulary.
		                           if (keychecked == selectid1.size() && Sensitive_vocabulary == true) {                  
		                        	   Message mesage = new Message();// 创建一个message对象用于调用后台联网连接的功能方法
		                               mesage.what =2;
		                               handler.sendMessage(mesage);   // 发送message给后台UI线程，线程之间的消息传递
				                 }

							} else {
								Toast.makeText(offlinesave.this,
										"请求失败!", Toast.LENGTH_SHORT).show();
							}
				        	} catch (JSONException e) {
				    			e.printStackTrace();
				    		} 
					}
				        		 
					    });	
			            }else{
			            	Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
			            }

				    }

				

				}
			   }
			
		   break;
		case R.id.cancle:
			  // Leaving multi-choice mode before the adapter is rebuilt makes the new adapter hide
			  // every checkbox.
			  isMulChoice = false;
	    	  selectid1.clear();
	    	  adapter = new Adapter(this, recordList,R.layout.shengjlx_list , from,
	      				to);
	      	listView.setAdapter(adapter);
	      	layout.setVisibility(View.INVISIBLE);
			   break;
		case R.id.delete:
			  // The dialog's show returns at once, so the code after it redraws the list and hides
			  // the bar before the user answers; the deletion runs later in the positive button's
			  // callback.
			  isMulChoice = false;
	    	  new AlertDialog.Builder(offlinesave.this)
		      .setTitle("友情提示")// 设置对话框的标题
		      .setMessage("确定要删除吗？")// 设置对话框的内容
		      // 设置对话框的按钮
		      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		    	  // Each selected id is looked up again after every deletion, because bdelete
		    	  // refills recordList and row indices shift.
		    	  for (int i2 = 0; i2 < selectid1.size(); i2++) {
		  			for (int i = 0; i < recordList.size(); i++) {
		  				String sid = String.valueOf(recordList.get(i).get("id"));
		  				String fsid = String.valueOf(selectid1.get(i2).get("id"));
		  				if (String.valueOf(selectid1.get(i2).get("id")).equals(String.valueOf(recordList.get(i).get("id")))) {
		  						// bdelete removes the database row and its photo files, then
		  						// reloads recordList.
		  						bdelete(recordList,i);
		  						if(i2 == selectid1.size()-1){
		  						adapter = new Adapter(offlinesave.this, recordList,R.layout.shengjlx_list , from,
				  	      				to);
				  	      	listView.setAdapter(adapter);
		  						}
		  				}
		  				}
		  			}
		    	  // The selection is cleared only after confirmation; with Cancel it keeps its
		    	  // entries.
		    	  selectid1.clear();
		         }
		         })
		         .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		         @Override
		         public void onClick(DialogInterface dialog, int which) {
	
		         }
		         })
		         .create()// 创建对话框
		         .show();
	         adapter = new Adapter(this, recordList,R.layout.shengjlx_list , from,
      				to);
      	listView.setAdapter(adapter);
      	layout.setVisibility(View.INVISIBLE);
			   break;
		default:
			break;
		}
		
	}

    /**
     * List adapter for the offline records. Checkbox visibility and tick state are fixed for each
     * row when the adapter is built, according to isMulChoice at that moment, so every mode change
     * builds a new Adapter. Row views are created once per position and kept for the adapter's
     * life.
     */
    class Adapter extends SimpleAdapter {
    	  /**
    	   * Per-row checkbox visibility: 0 is View.VISIBLE and View.INVISIBLE is 4.
    	   */
    	  public HashMap<Integer, Integer> visiblecheck;// 用来记录是否显示checkBox  

          public HashMap<Integer, Boolean> ischeck;// 用来记录是否被选中  
    	private LayoutInflater inflater = null;
    	LayoutInflater mInflater;
    	
    	private List<? extends Map<String,?>> mList;
    	Button buttonbs,button1s;
    	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    	private HashMap<Integer, View> mView;
    	String[] from1 ;
    	int[] toIds;
    	@SuppressWarnings("unchecked")
        
		public Adapter(Context context, List<Map<String, String>> data, int resource,
				String[] from, int[] to ) {
			super(context, data, resource, from, to);
			mInflater = LayoutInflater.from(context);
			mList = data;
			from1 = from;
			toIds = to;
	    	inflater = LayoutInflater.from(context);
	    	mView = new HashMap<Integer, View>();
	    	visiblecheck = new HashMap<Integer, Integer>();
            ischeck = new HashMap<Integer, Boolean>();
             // Every row starts unticked in both modes; only the checkbox visibility depends on
             // the mode.
             if(isMulChoice){
	           for (int i = 0; i < mList.size(); i++) {
	                ischeck.put(i, false);
	                visiblecheck.put(i, 0); // 0表示显示  
	           		 }				
	         				}else{
	         					 for (int i = 0; i < mList.size(); i++) {
	                                  ischeck.put(i, false);
	                                  visiblecheck.put(i, View.INVISIBLE); // 4表示不显示  
	                                }	         					
	         				     }

		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		

		public void removeItem(int position) {
			mList.remove(position);
			notifyDataSetChanged();

		}
		
		/**
		 * Binds id, location, rtime and species_name into a new row view and installs the
		 * long-click and click handlers. A row already built for this position is returned
		 * unchanged, so later changes to recordList appear only after a new Adapter is set.
		 */
		@Override
		@SuppressWarnings("unused")
    public View getView(final int position, View convertView, final ViewGroup parent) {
			// rows are cached per position instead of recycling convertView
			View view = mView.get(position);
				if(view==null)
				{
					view = inflater.inflate(R.layout.offlinesave_list, null);
					TextView tN = (TextView) view.findViewById(R.id.id);
					tN.setText((String)mList.get(position).get("id"));// id
					TextView tP = (TextView) view.findViewById(R.id.didian);
					tP.setText((String) mList.get(position).get("location"));// location
					TextView tL = (TextView) view.findViewById(R.id.shijian);
					tL.setText((String) mList.get(position).get("rtime"));// rtime
					TextView wzname = (TextView) view.findViewById(R.id.wzname);
					wzname.setText(String.valueOf(mList.get(position).get("species_name")));

					final CheckBox ceb = (CheckBox) view.findViewById(R.id.checkbox);
					ceb.setChecked(ischeck.get(position));
                    ceb.setVisibility(visiblecheck.get(position));
					view.setOnLongClickListener(new Onlongclick());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            // In multi-choice mode a tap toggles the box and keeps selectid1 in
                            // step with it; otherwise it opens the action popup for this row.
                            if(isMulChoice){
                            	if(ceb.isChecked()){
		                        	ceb.setChecked(false);
		                        	String pos1 = String.valueOf((Adapter.this.getItem(position)));//当前点击position
		                           // Entries are matched by their "position" text; getItem returns
		                           // the position itself, so pos1 is just the row index as a
		                           // string.
		                           for(int i = 0; i<selectid1.size(); i++){
		                        	   String poss = String.valueOf(selectid1.get(i).get("position"));
		                        	   if(pos1.equals(poss)){//删除list中等于position的值
		                               selectid1.remove(i);
		                        	   }
		                           }
		                           
		                            
		                        }else{
		                        	// The map stores the row's _id, which later batch actions
		                        	// match against recordList, and its position, which unticking
		                        	// uses to find the entry again.
		                        	ceb.setChecked(true);
		                        	
		                            int pos1 = (int) Adapter.this.getItem(position);
		                        	Map<String, String> map = new HashMap<String, String>();
									map.put("id", (String) mList.get(position).get("id"));
									map.put("position", Adapter.this.getItem(position).toString());
									selectid1.add(map);
		                        }
		                       }else{
		                    	 int pos = position;
		                    	 long vid = v.getId();
								// The popup shows itself in its constructor, so the object needs
								// no further calls here.
								PopupWindows pop = new PopupWindows(parent, v, pos, vid, offlinesave.this);
		                             }
						  }
					});
					mView.put(position, view);
				}
		    return view;
			
		}
		
		/**
		 * A long press on any row starts multi-choice mode with an empty selection and shows the
		 * batch bar.
		 */
		class Onlongclick implements View.OnLongClickListener {			
			@Override
			public boolean onLongClick(View v) {				
				isMulChoice = true;
				selectid1.clear();
				layout.setVisibility(View.VISIBLE);
				for(int i=0;i<mList.size();i++){
					adapter.visiblecheck.put(i, 0);
		           }
				// The replacement adapter is built while isMulChoice is true, so it makes every
				// checkbox visible itself; the entries put into the old adapter's visiblecheck are
				// dropped with it.
				adapter = new Adapter(offlinesave.this, recordList, R.layout.shengjlx_list, from1, toIds);				
				listView.setAdapter(adapter);
				
				return true;
			}
		}

	}

	/**
	 * PopupWindow 上传下载listview
	 */
	public class PopupWindows extends PopupWindow {		
		/**
		 * Full-screen popup anchored at the bottom of the window, with upload, edit, delete and
		 * cancel buttons for the record at position; each button dismisses the popup after acting.
		 */
		public PopupWindows(final ViewGroup parent, final View anchor,final int position,final long id, Context mContext) {
		
		final int position2 = position;
			
			View view = View.inflate(mContext, R.layout.lxitem_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view											
					.findViewById(R.id.ll_popup);		
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));		
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);			
			// A non-null background lets the focusable, outside-touchable popup be dismissed by a
			// touch outside it or by the back key.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);						
			setContentView(view);			
			showAtLocation(anchor, Gravity.BOTTOM, 0, 0);			
			Button bt1,bt2,bt3,bt4;
			
			bt1 = (Button) view.findViewById(R.id.item_popupwindows_shc);//上传
			bt2 = (Button) view.findViewById(R.id.item_popupwindows_bj);//编辑
			bt3 = (Button) view.findViewById(R.id.item_popupwindows_sch);//删除
			bt4 = (Button) view.findViewById(R.id.item_popupwindows_cancel);//取消
			bt1.setOnClickListener(new View.OnClickListener() {		//上传		
				@Override
				public void onClick(View v) {
                  boolean online = NetCheck.isNetworkConnected(offlinesave.this);		
                  // An offline tap shows a toast and sends nothing; when online, TongBu runs the
                  // keyword check before the actual upload.
                  if(online){
                   ArrayList<Map<String, String>> aglist =new ArrayList<Map<String, String>>();
                   aglist = recordList;
                   TongBu(recordList,position2);             	
                     }else{
                     Toast.makeText(offlinesave.this, "没有可用的网络,同步失败", Toast.LENGTH_SHORT).show();
                     }
                  dismiss();
                  }
              });
			bt2.setOnClickListener(new View.OnClickListener() {	//编辑			
				@Override
				public void onClick(View v) {
							// editor starts the edit screen with this record's fields; onRestart
							// reloads the list when the user comes back.
							editor(position2); //编辑
		                    dismiss();
		               }
		          });
			bt3.setOnClickListener(new View.OnClickListener() {	//删除			
				@Override
				public void onClick(View v) {
			        // delete asks for confirmation before anything is removed.
			        delete(recordList,position2);
					dismiss();
		                  }
		              });
			bt4.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dismiss();
		                  }
		              });
		         }

	         }
    /**
     * Asks for confirmation, then deletes one record: its table row by _id, each photo path listed
     * in bak3, and the list entry by reloading. It also sets the updownrecord flag and redraws the
     * list. Cancel does nothing.
     */
    public void delete(final ArrayList<Map<String, String>> records,final int position) {
    final int position2 = position;
    final ArrayList<Map<String, String>> records2 = records;
    Dialog dialoglocal = new AlertDialog.Builder(this)
    .setTitle("友情提示")// 设置对话框的标题
    .setMessage("确定要删除吗？")// 设置对话框的内容
    // 设置对话框的按钮
    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    // The _id is read from recordList, not from the records argument; every call here passes
    // recordList itself.
    selfdb.delete(SdCardDBHelper.DATABASE_NAME, "_id=?", new String[] { recordList.get(position2).get("id") });
    //图片
    if(records2.get(position2).get("bak3").length() ==0)
    {}else
    {
    String imgs = records2.get(position2).get("bak3");
    String[] sourceStrArray = imgs.split(",");
    List<String> list = new ArrayList<String>();
    for(int i=0 ; i<sourceStrArray.length ; i++){
    	list.add(sourceStrArray[i]);
    	File file=new File(sourceStrArray[i]);
      	file.delete();     	
      }
    }
    
    // The helper is closed and rebuilt before updating, and the update with no where clause sets
    // updownnum to "true" in every row.
    updownrecord.close();
    updownrecord = new updownrecord(offlinesave.this, "updownrecord", null, 1);
    updowndb = updownrecord.getReadableDatabase();
	ContentValues values = new ContentValues();
	values.put("updownnum", "true");
	updowndb.update("updownrecord", values, null, null);
	
		recordList.clear();
	Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME,
			null, "is_upload=?", new String[] { "0" }, null, null,
			null);
	// When the table has no pending rows for any user, the cached image folders are cleared;
	// pending rows of other users leave them in place.
	if(c.getCount() != 0)
	{
			
        while (c.moveToNext())

        {
        	String nameuid = c.getString(3);
			if(person.getUid().equals(nameuid))
			{
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("id", c.getString(c.getColumnIndex("_id")));
        	map.put("uid", c.getString(c.getColumnIndex("uid")));
        	map.put("real_name",c.getString(c.getColumnIndex("real_name")));
        	map.put("content",c.getString(c.getColumnIndex("content")));
        	map.put("location",c.getString(c.getColumnIndex("location")));
        	map.put("species_name",c.getString(c.getColumnIndex("species_name")));
        	map.put("rtime",c.getString(c.getColumnIndex("rtime")));
        	map.put("coordinate_x",c.getString(c.getColumnIndex("coordinate_x")));
        	map.put("coordinate_y",c.getString(c.getColumnIndex("coordinate_y")));
        	map.put("is_area",c.getString(c.getColumnIndex("is_area")));
        	map.put("is_areaname",c.getString(c.getColumnIndex("is_areaname")));
       		map.put("is_areaid", c.getString(c.getColumnIndex("is_areaid")));
            map.put("nums",c.getString(c.getColumnIndex("nums")));
            map .put("bak3",c.getString(c.getColumnIndex("bak3")));
            map.put("env",c.getString(c.getColumnIndex("env")));
            map.put("env_name",c.getString(c.getColumnIndex("env_name")));
            recordList.add(map);
			}
           }
	}else
	{
		delefileimg();
	}
	c.close();
    adapter = new Adapter(offlinesave.this, recordList,R.layout.shengjlx_list , from,
				to);
	listView.setAdapter(adapter);  
    }
    })
    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
    })
    .create();
    dialoglocal.show();
    

    }
    
    
    /**
     * Same deletion as delete, without the dialog and without redrawing; the batch-delete callback
     * in onClick rebuilds the adapter after its last match.
     */
    public void bdelete(final ArrayList<Map<String, String>> records,final int position) {
        final int position2 = position;
        final ArrayList<Map<String, String>> records2 = records;
        selfdb.delete(SdCardDBHelper.DATABASE_NAME, "_id=?", new String[] { recordList.get(position2).get("id") });
        //图片
        if(records2.get(position2).get("bak3").length() ==0)
        {}else
        {
        String imgs = records2.get(position2).get("bak3");
        String[] sourceStrArray = imgs.split(",");
        List<String> list = new ArrayList<String>();
        for(int i=0 ; i<sourceStrArray.length ; i++){
        	list.add(sourceStrArray[i]);
        	File file=new File(sourceStrArray[i]);
          	file.delete();     	
          }
        }
        
        updownrecord.close();
        updownrecord = new updownrecord(offlinesave.this, "updownrecord", null, 1);
        updowndb = updownrecord.getReadableDatabase();
    	ContentValues values = new ContentValues();
    	values.put("updownnum", "true");
    	updowndb.update("updownrecord", values, null, null);
    	
    		recordList.clear();
    	Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME,
    			null, "is_upload=?", new String[] { "0" }, null, null,
    			null);
    	if(c.getCount() != 0)
    	{
    		
            while (c.moveToNext())

            {
            	String nameuid = c.getString(3);
    			if(person.getUid().equals(nameuid))
    			{
            	Map<String, String> map = new HashMap<String, String>();
            	map.put("id", c.getString(c.getColumnIndex("_id")));
            	map.put("uid", c.getString(c.getColumnIndex("uid")));
            	map.put("real_name",c.getString(c.getColumnIndex("real_name")));
            	map.put("content",c.getString(c.getColumnIndex("content")));
            	map.put("location",c.getString(c.getColumnIndex("location")));
            	map.put("species_name",c.getString(c.getColumnIndex("species_name")));
            	map.put("rtime",c.getString(c.getColumnIndex("rtime")));
            	map.put("coordinate_x",c.getString(c.getColumnIndex("coordinate_x")));
            	map.put("coordinate_y",c.getString(c.getColumnIndex("coordinate_y")));
            	map.put("is_area",c.getString(c.getColumnIndex("is_area")));
            	map.put("is_areaname",c.getString(c.getColumnIndex("is_areaname")));
           		map.put("is_areaid", c.getString(c.getColumnIndex("is_areaid")));
                map.put("nums",c.getString(c.getColumnIndex("nums")));
                map .put("bak3",c.getString(c.getColumnIndex("bak3")));
                map.put("env",c.getString(c.getColumnIndex("env")));
                map.put("env_name",c.getString(c.getColumnIndex("env_name")));
                recordList.add(map);
    			}
               }
    	}else
    	{
    		delefileimg();
    	}
    	c.close();
        }
    /**
     * Deletes the row at position in the table, sets the updown flag, reloads and redraws the
     * list; unlike delete and bdelete it leaves the photo files on disk.
     */
    public void delete1(int position) {
        final int position2 = position;
        selfdb.delete(SdCardDBHelper.DATABASE_NAME, "_id=?", new String[] { recordList.get(position2).get("id") });
    
            updownrecord.close();
            updownrecord = new updownrecord(offlinesave.this, "updownrecord", null, 1);
            updowndb = updownrecord.getReadableDatabase();
    	ContentValues values = new ContentValues();
    	values.put("updownnum", "true");
    	updowndb.update("updownrecord", values, null, null);
		recordList.clear();
    	Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME,
    			null, "is_upload=?", new String[] { "0" }, null, null,
    			null);
    	if(c.getCount() != 0)
    	{
            while (c.moveToNext())
            {
            	String nameuid = c.getString(3);
    			if(person.getUid().equals(nameuid))
    			{
            	Map<String, String> map = new HashMap<String, String>();
            	map.put("id", c.getString(c.getColumnIndex("_id")));
            	map.put("uid", c.getString(c.getColumnIndex("uid")));
            	map.put("real_name",c.getString(c.getColumnIndex("real_name")));
            	map.put("content",c.getString(c.getColumnIndex("content")));
            	map.put("location",c.getString(c.getColumnIndex("location")));
            	map.put("species_name",c.getString(c.getColumnIndex("species_name")));
            	map.put("rtime",c.getString(c.getColumnIndex("rtime")));
            	map.put("coordinate_x",c.getString(c.getColumnIndex("coordinate_x")));
            	map.put("coordinate_y",c.getString(c.getColumnIndex("coordinate_y")));
            	map.put("is_area",c.getString(c.getColumnIndex("is_area")));
            	map.put("is_areaname",c.getString(c.getColumnIndex("is_areaname")));
           		map.put("is_areaid", c.getString(c.getColumnIndex("is_areaid")));
                map.put("nums",c.getString(c.getColumnIndex("nums")));
                map .put("bak3",c.getString(c.getColumnIndex("bak3")));
                map.put("env",c.getString(c.getColumnIndex("env")));
                map.put("env_name",c.getString(c.getColumnIndex("env_name")));
                recordList.add(map);
    			}
               }
    	}else
    	{
    		delefileimg();
    	}
    	c.close();
        adapter = new Adapter(offlinesave.this, recordList,R.layout.shengjlx_list , from,
    				to);
    	listView.setAdapter(adapter);

	}
    /**
     * Finds the row with this _id in recordList and removes it through delete1.
     */
    private void deleteUploaded(String rowid) {
        for (int k = 0; k < recordList.size(); k++) {
            // Ids are compared as strings, and only the first matching row is removed.
            if (String.valueOf(recordList.get(k).get("id")).equals(rowid)) {
                delete1(k);
                return;
            }
        }
    }
    /**
     * Starts PublishedActivitybj with every field of the record at position as a string extra;
     * String.valueOf turns a missing value into the text "null".
     */
    public void editor(int position) {
        int i= position;
              // latitude is taken from coordinate_x and longitude from coordinate_y, as the upload
              // methods fill the latitude and longitude parameters.
              String latitude = String.valueOf(recordList.get(i)
                  .get("coordinate_x"));
              String longitude = String.valueOf(recordList.get(i)
                  .get("coordinate_y"));
              String location = String.valueOf(recordList.get(i).get("location"));
              String nums = String.valueOf(recordList.get(i).get("nums"));
              String sepcies_name = String.valueOf(recordList.get(i).get("species_name"));
              String is_area = String.valueOf(recordList.get(i).get("is_area"));
              String is_areaname = String.valueOf(recordList.get(i).get("is_areaname"));
              String is_areaid = String.valueOf(recordList.get(i).get("is_areaid"));
              String rtime = String.valueOf(recordList.get(i).get("rtime"));
              String _id = String.valueOf(recordList.get(i).get("id"));
              String realName = String.valueOf(recordList.get(i).get("real_name"));
              String userId = String.valueOf(recordList.get(i).get("uid"));
              String env = String.valueOf(recordList.get(i).get("env"));
              String content = String.valueOf(recordList.get(i).get("content"));
              String bak3 = String.valueOf(recordList.get(i).get("bak3"));
              String uid = String.valueOf(recordList.get(i).get("uid"));
              String env_name = String.valueOf(recordList.get(i).get("env_name"));
              Intent intent = new Intent();
              intent.putExtra("latitude", latitude);
              intent.putExtra("longitude", longitude);
              intent.putExtra("location", location);
              intent.putExtra("sepcies_name", sepcies_name);
              intent.putExtra("nums", nums);
              intent.putExtra("is_area", is_area);
              intent.putExtra("is_areaname", is_areaname);
              intent.putExtra("is_areaid", is_areaid);
              intent.putExtra("rtime", rtime);
              intent.putExtra("_id", _id);
              intent.putExtra("realName", realName);
              intent.putExtra("userId", userId);
              intent.putExtra("content", content);
              intent.putExtra("bak3", bak3);
              intent.putExtra("env", env);
              intent.putExtra("uid", uid);
              intent.putExtra("env_name", env_name);
              intent.setClass(this, PublishedActivitybj.class);
              startActivity(intent);
    }
    /**
     * Uploads the record at position for the batch path. It differs from public_sucess in the
     * progress dialog, which is neither shown when the request starts nor dismissed on a network
     * failure, and in its success branch, which first removes the row through deleteUploaded.
     */
    public void bTongBu(final ArrayList<Map<String, String>> records,final int position) {
    	final String[] putin={"false"};
		HttpUtils http = new HttpUtils(30000);		
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(1000 * 20);
		
		String saveRecordUrl = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/User/Api/saveRecordUrl/";
		RequestParams params = new RequestParams();
		 setteletype();
		params.addQueryStringParameter("model", PhoneName_type);
		params.addQueryStringParameter("version", OsVersion);
		params.addQueryStringParameter("app_version", SverName);
		params.addQueryStringParameter("latitude", records.get(position).get("coordinate_x"));
		params.addQueryStringParameter("longitude", records.get(position).get("coordinate_y"));
		params.addQueryStringParameter("location", records.get(position).get("location"));
		params.addQueryStringParameter("content", records.get(position).get("content"));
		params.addQueryStringParameter("env", records.get(position).get("env"));
		params.addQueryStringParameter("env_name", records.get(position).get("env_name"));
		params.addQueryStringParameter("nums", records.get(position).get("nums"));
		params.addQueryStringParameter("sepcies_name", records.get(position).get("species_name"));
		params.addQueryStringParameter("is_area", records.get(position).get("is_area"));
		params.addQueryStringParameter("protect_id", records.get(position).get("is_areaid"));
		params.addQueryStringParameter("protect_name", records.get(position).get("is_areaname"));
		params.addQueryStringParameter("rtime", records.get(position).get("rtime"));
		params.addQueryStringParameter("realName", records.get(position).get("real_name"));
		params.addQueryStringParameter("userId", records.get(position).get("uid"));
		params.addQueryStringParameter("_id", records.get(position).get("id"));
		// Photos are attached the same way as in public_sucess, as body parts file0, file1 and so
		// on.
		if (records.get(position).get("bak3").toString().equals("null")
				|| records.get(position).get("bak3").toString()
						.equals("") || records.get(position).get("bak3").length() == 0) {
		} else {
			String imgs = records.get(position).get("bak3");
			String[] sourceStrArray = imgs.split(",");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < sourceStrArray.length; i++) {
				list.add(sourceStrArray[i]);
				params.addBodyParameter("file" + i, new File(sourceStrArray[i]));
			}

		}
		if(NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, 
					saveRecordUrl, params,
					new RequestCallBack<String>() {
	               @Override
	                public void onStart() {
	                }
						@Override
						public void onFailure(com.lidroid.xutils.exception.HttpException e,
								String s) {
							Toast.makeText(offlinesave.this,
									"同步失败!", Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									// deleteUploaded removes the row whose id the reply names and
									// redraws the list; when that id is not in recordList, nothing
									// is removed there.
									deleteUploaded(jsonObject.get("content").toString());
			                         putin[0] ="true";
			                         Constants.flag_item = false;
				                  updownrecord.close();
				                  updownrecord = new updownrecord(offlinesave.this, "updownrecord", null, 1);
		                          updowndb = updownrecord.getReadableDatabase();
								  ContentValues values = new ContentValues();
								  values.put("updownnum", "true");
								  updowndb.update("updownrecord", values, null, null);
									

									// If deleteUploaded already removed this _id, this delete
									// matches no row; it still removes the row when the id was
									// missing from recordList.
									selfdb.delete(SdCardDBHelper.DATABASE_NAME,
											"_id=?",
											new String[] { jsonObject.get("content").toString() });
									// recordList is refilled in place, the same list object the
									// current adapter holds, and no new adapter is set here.
									recordList.clear();
			    					Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME,
			    							null, "is_upload=?", new String[] { "0" }, null, null,
			    							null);
			    					if(c.getCount() != 0)
			    					{
			    					
					                   while (c.moveToNext())
					                   {
					                	String nameuid = c.getString(3);
					                	if(person.getUid().equals(nameuid))
					                	{
					                	Map<String, String> map = new HashMap<String, String>();
					                	map.put("id", c.getString(c.getColumnIndex("_id")));
					                	map.put("uid", c.getString(c.getColumnIndex("uid")));
					                	map.put("real_name",c.getString(c.getColumnIndex("real_name")));
					                	map.put("content",c.getString(c.getColumnIndex("content")));
					                	map.put("location",c.getString(c.getColumnIndex("location")));
					                	map.put("species_name",c.getString(c.getColumnIndex("species_name")));
					                	map.put("rtime",c.getString(c.getColumnIndex("rtime")));
					                	map.put("coordinate_x",c.getString(c.getColumnIndex("coordinate_x")));
					                	map.put("coordinate_y",c.getString(c.getColumnIndex("coordinate_y")));
					                	map.put("is_area",c.getString(c.getColumnIndex("is_area")));
					                	map.put("is_areaname",c.getString(c.getColumnIndex("is_areaname")));
					                  	map.put("is_areaid", c.getString(c.getColumnIndex("is_areaid")));
					                    map.put("nums",c.getString(c.getColumnIndex("nums")));
					                    map .put("bak3",c.getString(c.getColumnIndex("bak3")));
					                    map.put("env",c.getString(c.getColumnIndex("env")));
					                    map.put("env_name",c.getString(c.getColumnIndex("env_name")));
					                    recordList.add(map);
					                	}
					                  }
			    					}else
					                {
					                	delefileimg();

					                }
			    					c.close();
			    					Toast.makeText(offlinesave.this,
    										"同步成功!", Toast.LENGTH_LONG).show();

								} else {
									// This dismisses whichever progress dialog was last shown by
									// onCreate or public_sucess.
									if (progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									Toast.makeText(offlinesave.this,
											"同步失败!", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								Toast.makeText(offlinesave.this, "同步失败!", Toast.LENGTH_SHORT).show();
							}

						}
					});
		}
		else{
    		   Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
    		   }	
    }
	/**
	 * Copies five device values from the bundle returned by Getteletype into fields read by the
	 * upload methods.
	 */
	private void setteletype() {
		 Bundle  bundle = new Bundle();
		 bundle = Getteletype.Getteletype(this);
		 PhoneModel = bundle.getString("PhoneModel");
		  SdkVersion = bundle.getString("SdkVersion");
		   OsVersion =bundle. getString("OsVersion");
		   SverName =bundle. getString("SverName");
		   PhoneName_type = bundle.getString("PhoneName_type");		
	}
	/**
	 * Starts a single upload: it stores the position in fiposition, then posts the record's
	 * content to the keyword endpoint. Only a SUCCESS reply without a sensitive word posts message
	 * 1, which runs public_sucess.
	 */
	public void  TongBu(final ArrayList<Map<String, String>> aglist,int position){
		
		final  ArrayList<Map<String, String>> aglist1 = aglist;
		// fiposition has to be set before the asynchronous reply arrives, because public_sucess
		// reads it then.
		fiposition = position;
		String key_content = aglist.get(position).get("content").toString(); 
		RequestParams  params = new RequestParams ();
		params.addQueryStringParameter("keys", key_content);
		HttpUtils   http = new HttpUtils (30000);
		 http.configTimeout(30000);
		 http.configSoTimeout(30000);
		 http.configCurrentHttpCacheExpiry(1000 * 20);
		 if(NetCheck.isNetworkConnected(this)) {
		 http.send(HttpRequest.HttpMethod.POST, 
				 com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/User/Api/Keys/", params,
		        		new RequestCallBack<String>() {
			    @Override
	                public void onStart() {
			    }						    		
			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(offlinesave.this,
						"请求失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("saveRecord", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
						String content_f = jsonObject.get("content").toString();
						// Both "" and the text "null" mean no sensitive word; otherwise the word
						// is shown and the upload stops here.
						if(!content_f.equals("")&&!content_f.equals("null")){
	                        content_f = "包含敏感词“"+content_f+"”,请修改该记录";
	                        Toast.makeText(offlinesave.this,
									content_f, Toast.LENGTH_SHORT).show();
	                        }
	                        else
	                        {
	                        // uploadList is pointed at the caller's list, which is recordList when
	                        // called from the popup, so public_sucess reads the current entry at
	                        // fiposition.
	                        uploadList = new ArrayList<Map<String, String>>();
	                        uploadList = aglist1;
	                        int newint = uploadList.size();
	                        Message mesage = new Message();// 创建一个message对象用于调用后台联网连接的功能方法
	                        mesage.what =1;
	                        handler.sendMessage(mesage);       // 发送message给后台UI线程，线程之间的消息传递                        
	                        }				        		
					} else {
						Toast.makeText(offlinesave.this,
								"请求失败!", Toast.LENGTH_SHORT).show();
					}
		        	} catch (JSONException e) {
		    			e.printStackTrace();
		    		} 
			}
		        		 
			    });
		 }
		 else{
    		   Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
    		   }	

    }
	
	 /**
	  * Removes the two cached image folders under the app's external data directory when external
	  * storage is mounted; a missing folder is first created with mkdir and then deleted, so both
	  * end up absent.
	  */
	 protected void delefileimg() {
        if (Environment.getExternalStorageState().equals(   
                Environment.MEDIA_MOUNTED)) {	
            File fExternalStorageDirectory = Environment
                    .getExternalStorageDirectory();
            File mylmageDir = new File(fExternalStorageDirectory, "Android/data/com.liu.hinature/mylmage");

            if (!mylmageDir.exists()) {
                mylmageDir.mkdir();
            }
            deletefile(mylmageDir);

            File mylmageDir11 = new File(fExternalStorageDirectory, "Android/data/com.liu.hinature/myImage11");

            if (!mylmageDir11.exists()) {
                mylmageDir11.mkdir();
            }
            deletefile(mylmageDir11);

            
        }
		
	}

	/**
	 * Reloads before the activity shows again, so records edited or added on the publish screens
	 * appear on return.
	 */
	@Override
	protected void onRestart() {
		refresh();
		super.onRestart();
	}

	/**
	 * Row taps are handled by the click listener Adapter.getView sets on each row view, so nothing
	 * is done here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
		
	/**
	 * Rebuilds recordList from rows with is_upload "0" for the current uid and sets a new Adapter;
	 * unlike the reloads after upload or delete, it never clears the image folders.
	 */
	private void refresh() {	    

	    recordList.clear();
		Cursor c = selfdb.query(SdCardDBHelper.DATABASE_NAME,
				null, "is_upload=?", new String[] { "0" }, null, null,
				null);
		if(c.getCount() != 0)
		{
		
        while (c.moveToNext())
        {
        	String nameuid = c.getString(3);
			if(person.getUid().equals(nameuid) )
			{
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("id", c.getString(c.getColumnIndex("_id")));
        	map.put("uid", c.getString(c.getColumnIndex("uid")));
        	map.put("real_name",c.getString(c.getColumnIndex("real_name")));
        	map.put("content",c.getString(c.getColumnIndex("content")));
        	map.put("location",c.getString(c.getColumnIndex("location")));
        	map.put("species_name",c.getString(c.getColumnIndex("species_name")));
        	map.put("rtime",c.getString(c.getColumnIndex("rtime")));
        	map.put("coordinate_x",c.getString(c.getColumnIndex("coordinate_x")));
        	map.put("coordinate_y",c.getString(c.getColumnIndex("coordinate_y")));
        	map.put("is_area",c.getString(c.getColumnIndex("is_area")));
        	map.put("is_areaname",c.getString(c.getColumnIndex("is_areaname")));
          	map.put("is_areaid", c.getString(c.getColumnIndex("is_areaid")));
            map.put("nums",c.getString(c.getColumnIndex("nums")));
            map .put("bak3",c.getString(c.getColumnIndex("bak3")));
            map.put("env",c.getString(c.getColumnIndex("env")));
            map.put("env_name",c.getString(c.getColumnIndex("env_name")));
            recordList.add(map);
			}
           }
		}
		c.close();
		adapter = new Adapter(this, recordList,R.layout.shengjlx_list , from,to);
        listView.setAdapter(adapter);
	}
	/**
	 * Closes both helpers when they are non-null; the open database handles are left to onDestroy.
	 */
	public void CloseDb() {
		if (null != selfofflinerecord) {
			this.selfofflinerecord.close();
		}
		if (null != updownrecord) {
			this.updownrecord.close();
		}
	}
	/**
	 * Closes the offline database handle and helper, then the updownrecord helper and its handle,
	 * skipping any that are null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != selfdb) {
			selfdb.close();
		}
		
		if (null != selfofflinerecord) {
			this.selfofflinerecord.close();
		}
		if (null != updownrecord) {
			this.updownrecord.close();
		}
		if (null != updowndb) {
			updowndb.close();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mine_record, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is passed on to the superclass.
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The menu key is consumed and does nothing.
        case KeyEvent.KEYCODE_MENU:
            return true;
        // Back finishes the activity directly and returns false, so the default back handling is
        // not used.
        case KeyEvent.KEYCODE_BACK:
             finish();
             return false;
        default:
          return super.onKeyDown(keyCode, event);
        }
    }

}
