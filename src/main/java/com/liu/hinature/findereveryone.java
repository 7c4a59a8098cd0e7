/*
 * Shows one person's observation records in a pull-to-refresh list, under a header with a name,
 * two counts and an avatar, and keeps local copies so the list can be rebuilt without a network.
 * When online, each load POSTs userId, uid and a paging value to /User/Api/GetRecordByUserId/.
 * writrlistsqlite turns the JSON "content" rows into display maps, stores each record in two
 * SQLite tables (everydb and pagedb) and starts image downloads. When offline, readsqlite rebuilds
 * the same maps from everydb. The inner adapter renders mlist and sends follow and identify
 * requests. Single-row flag tables and several boolean fields decide when onResume reloads from
 * page one.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.liu.config.Constants;
import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.dbhelper.util.Numrecord;
import com.liu.dbhelper.util.communityrecord;
import com.liu.dbhelper.util.personname;
import com.liu.dbhelper.util.updownrecord;
import com.liu.dbhelper.util.userInfo;
import com.liu.hinature.core.Headportrait;
import com.liu.hinature.core.NetBroadcastReceiver;
import com.liu.hinature.core.NetBroadcastReceiver.netEventHandler;
import com.liu.hinature.core.NetUtil;
import com.liu.hinature.core.delete;
import com.liu.hinature.core.setonclickitem;
import com.liu.imageload.util.ImageLoader;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.PaginationListView;
import com.liu.util.listview.PaginationListView.OnLoadListener;
import com.liu.util.listview.XListView;
import com.liu.util.listview.XListView.IXListViewListener;
import com.liu.util.t.MyThread1;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as four listeners: network changes arrive in onNetChange, pull-down and pull-up gestures
 * in onRefresh and onLoadMore, taps on the header and back views in onClick, and onLoad comes from
 * the pagination list.
 */
public class findereveryone extends Activity implements netEventHandler,IXListViewListener,OnClickListener,OnLoadListener{
	private communityeveyoneAdapter adapter;
	private XListView circle_list;
	private RelativeLayout pub_layout,pub_layout_01;
	private TextView mime_circle_pub,detail_back;
	public CursorWindow window = new CursorWindow(false);
	private PaginationListView paginationLv;
	private Person person;
	/**
	 * Rows parsed from the "content" array of the most recent server response. Later steps read
	 * the header counts from its first element.
	 */
	private List<Map<String, Object>> list = null;
	private int adapterCount = 0;
	private List record_id_list = new ArrayList();
	/**
	 * Server base address read from the "hinatural" property. Every load path reads it again, and
	 * it is passed to each new adapter as the prefix for its follow and identify requests.
	 */
	String URL = "";
	/**
	 * Follow value of the record last opened in the detail screen. onActivityResult compares the
	 * returned value with it to decide whether the next onResume may skip reloading.
	 */
	String guanzhu="";
	 /**
	  * Header texts: the display name and the two counts. They start from the Intent extras and
	  * are replaced by the first server record's count_jianding and count_record, or by the first
	  * cached row when offline.
	  */
	 String pername="";
	 String jdnum="";
	 String recnum="";
	 private TextView name_tv,jianding_num,record_num;
	 private ImageView avator;
	 /**
	  * Set by onActivityResult. While true, the next onResume clears it and skips every reload
	  * step once.
	  */
	 boolean flag_item=false;
	 String personuid="";
	 /**
	  * Holds the literal text "null" as a marker; Headportraitwetherempty then falls back to the
	  * person's avatar URL.
	  */
	 String phoroute="null";
	 boolean pageflag=false;
	 boolean pageflag1=false;
	 boolean haedflag=false;
	 boolean offflag=false;
	 boolean off1flag=false;
	 /**
	  * Set by onResume. The offline load paths then bind a new adapter instead of notifying the
	  * old one, and clear it again afterwards.
	  */
	 boolean startflag=false;
	 boolean srartflagg=false;
	 boolean backflag=false;
	 boolean backflag1=false;
	 /**
	  * Set once onResume has already started a page-one reload, so the later item-flag check in
	  * the same onResume does not start a second one. It is reset at the end of onResume.
	  */
	 boolean flag_load=false;
	 /**
	  * Starts at "0". Both branches of initData set it to "2" once the first load has begun, and
	  * from then on every onResume that is not skipped reloads page one.
	  */
	 String backvalue="0";
	 Boolean flagcall=false;
	BitmapUtils bitmapUtils;
	String sinaname=null;
	String email=null;
	String id=null;
	SQLiteDatabase everydb;
	communityrecord everyrecorder;
	SQLiteDatabase db1;
	communityrecord offlinerecord;
	SQLiteDatabase personnamedb;
	personname personname;
	SQLiteDatabase pagedb;
	communityrecord pagerecord;
	SQLiteDatabase updowndb;
	updownrecord updownrecord;
	userInfo userinfo;
	Numrecord numrecord;
	SQLiteDatabase numdb;
	SQLiteDatabase itemflagdb1;
	Itemflagrecord itemflagrecord1;
	/**
	 * Paging value sent as the "count" parameter. Fresh loads reset it to "1", and each SUCCESS
	 * response replaces it with the response's own "count" field, so the next pull-up asks for
	 * whatever the server returned.
	 */
	String pagenum;
	/**
	 * Backing list of the adapter. A list holding a single null element means there is nothing to
	 * show, because the adapter checks only data.get(0) to choose between the message row and real
	 * rows.
	 */
	private ArrayList<Map<String,Object>> mlist = new ArrayList<Map<String,Object>>();
	/**
	 * Up to the last five rows of pagedb, read by readsqlitenew. When there is no network, the
	 * adapter looks up local image paths here for rows fetched from the server.
	 */
	private ArrayList<Map<String,Object>> fivemlist = new ArrayList<Map<String,Object>>();

	/**
	 * Two steps must run in order: initData opens the databases and reads the Intent before any
	 * list setup. The list header is then added by exactly one path: here when connected, or
	 * inside initData's offline branch otherwise.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findeveryone);
		// Shared static flag that updataanduplaoad later flips together with the list's
		// pull-to-load state.
		Constants.xlist_flag=true;
		// Added again in onResume, onRestart and onRefresh, so the listener list can hold this
		// activity more than once. onDestroy removes every copy.
		NetBroadcastReceiver.mListeners.add(this);
		pagenum = "1";
		URL = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		initData();
		if (NetCheck.isNetworkConnected(this)) {
			circle_list = (XListView) findViewById(R.id.circle_list);
			circle_list.addHeaderView(getheadView());
			circle_list.setPullLoadEnable(true);
			circle_list.setXListViewListener(this);
			circle_list.setRefreshTime(new Date().toLocaleString());
		}
		pub_layout=(RelativeLayout) findViewById(R.id.blay);
		pub_layout.setOnClickListener(this);
		mime_circle_pub=(TextView) findViewById(R.id.mime_circle_pub);
		mime_circle_pub.setOnClickListener(this);
		
		detail_back = (TextView) findViewById(R.id.mimedetail_back);//记录详情的返回
		detail_back.setOnClickListener(this);
	}

	/**
	 * Builds the list header from the current jdnum and recnum. Headportrait.Headportrait fills
	 * the avatar from the personname table, so personnamedb must already be open, which initData
	 * ensures before either caller runs.
	 */
	private View getheadView() {
		bitmapUtils = new BitmapUtils(this);
		View view = LayoutInflater.from(this).inflate(R.layout.circle_head_layout1, null);
		name_tv = (TextView) view.findViewById(R.id.name);
		jianding_num = (TextView) view.findViewById(R.id.jiand_num);
		record_num = (TextView) view.findViewById(R.id.rec_num);
		avator = (ImageView) view.findViewById(R.id.img_head);
		jianding_num.setText(jdnum);
		record_num.setText(recnum);
		Cursor cname= personnamedb.query("personname", null, null, null, null, null, null);
		bitmapUtils=Headportrait.Headportrait(cname,person, bitmapUtils,phoroute,avator);
		cname.close();
		return view;
	}
    /**
     * Reads the viewed person from the Intent, opens every SQLite helper, and resets the flag
     * tables to a single known row. It then either fills the list from everydb (offline) or sends
     * the first page request (online).
     */
    private void initData() {
        Intent MineRecordIntent = getIntent();
        // person is dereferenced below without a null check, so the starting Intent must carry
        // PERSON_INFO.
        person = (Person)MineRecordIntent.getSerializableExtra("PERSON_INFO");
        personuid=MineRecordIntent.getStringExtra("personuid");
		jdnum=MineRecordIntent.getStringExtra("jdnum");
		recnum=MineRecordIntent.getStringExtra("recnum");
        everyrecorder=new communityrecord(this, "everyrecorder", null, 1);
		everydb=everyrecorder.getReadableDatabase();
		pagerecord=new communityrecord(this, "pagerecord", null, 1);
		pagedb=pagerecord.getReadableDatabase();
		offlinerecord=new communityrecord(this, "offline_record", null, 1);
		db1=offlinerecord.getReadableDatabase();
		// Counts the rows in the offline table. numrecord stores this count as text.
		Cursor c1=db1.query("communityrecord", null, null, null, null, null, null);
		int countaa=c1.getCount();//离线记录条数
		c1.close();
		String offlinenum=String.valueOf(countaa);
		personname=new personname(this, "personname", null, 1);
		personnamedb=personname.getReadableDatabase();
	    Cursor cname= personnamedb.query("personname", null, null, null, null, null, null);
	    String pername1="";
	    // Picks the header name. When the first stored personname row has the same uid as the
	    // viewed person, its real_name is used; otherwise, and when the table is empty, the name
	    // comes from the Person object. Example: stored uid 7 and viewed uid 7 use the stored
	    // name, while viewed uid 9 uses person.getRealName().
	    if(cname.getCount()>0){
	    	if(cname.moveToFirst()){
	    		cname.moveToPosition(0);
	    		String nameuid1 = cname.getString(cname.getColumnIndex("uid"));
	    		if(person.getUid().equals(nameuid1)){
		    	pername1=cname.getString(cname.getColumnIndex("real_name"));
	    		}else {
	    			pername1=person.getRealName();
				}
	    	}else {
				pername1=person.getRealName();
			}
	    }else {
	    	pername1=person.getRealName();
		}
	    cname.close();
	    pername=pername1;
	    updownrecord=new updownrecord(this, "updownrecord", null, 1);
	    updowndb=updownrecord.getReadableDatabase();
	    // Keeps updownrecord at exactly one row holding "false". Insert first, then, if the count
	    // exceeds one, wipe the table and insert once more. A fresh table ends with one row; a
	    // table that already had one row reaches two and is reset to one.
	    ContentValues  values = new ContentValues();
		values.put("updownnum", "false");
		long insert = updowndb.insert("updownrecord", "_id", values);
		Cursor chead= updowndb.query("updownrecord", null, null, null, null, null, null);
		if(chead.getCount()>1){
			updowndb.delete("updownrecord", null, null);
			ContentValues headvalues1 = new ContentValues();
			headvalues1.put("updownnum", "false");
			long inser2t = updowndb.insert("updownrecord", "_id", headvalues1);
		}
		chead.close();
	    numrecord=new Numrecord(this, "numrecord", null, 1);
	    numdb=numrecord.getReadableDatabase();
		// Same one-row rule as updownrecord, applied to numrecord and holding the offline row
		// count computed above.
		ContentValues  numvalues = new ContentValues();
		numvalues.put("num", offlinenum);
		long inserts = numdb.insert("numrecord", "_id", numvalues);
		Cursor cnum= numdb.query("numrecord", null, null, null, null, null, null);
		if(cnum.getCount()>1){
			numdb.delete("numrecord", null, null);
			ContentValues numvalues1 = new ContentValues();
			numvalues1.put("num", offlinenum);
			long inser2t = numdb.insert("numrecord", "_id", numvalues1);
		}
		cnum.close();
		itemflagrecord1=new Itemflagrecord(this, "itemflagrecord1", null, 1);
		itemflagdb1=itemflagrecord1.getReadableDatabase();
		// Here the check is count>0, so after a successful insert the table is always wiped and
		// rewritten. The table therefore always ends as one "false" row, and onResume and the
		// follow callback read or replace that row.
		ContentValues  itemflagrvalues1 = new ContentValues();
		itemflagrvalues1.put("flag", "false");
		long insertitemflag1 = itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
		Cursor itemflaghead1= itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
		if(itemflaghead1.getCount()>0){
			itemflagdb1.delete("itemflagrecord", null, null);
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("flag", "false");
			long inser2t = itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
		}
		itemflaghead1.close();
		
		 // Offline start: builds the header and list here because onCreate only does so when
		 // connected. Rows come from everydb sorted by record_id descending. They are used only
		 // when the first row's uid matches the viewed person. An empty table gives the
		 // single-null placeholder row.
		 if(!NetCheck.isNetworkConnected(this)){
		 circle_list = (XListView) findViewById(R.id.circle_list);
		 circle_list.addHeaderView(getheadView());
		 circle_list.setPullLoadEnable(true);
		 circle_list.setXListViewListener(this);
		 circle_list.setRefreshTime(new Date().toLocaleString());
		 mlist.clear();
		 String phtonyote="null";
		 String routepattern = "false";
		 phtonyote=Headportraitwetherempty(phoroute, phtonyote);
		 backflag1=true;
		 backvalue="2";
		Cursor cs1 =db1.query("communityrecord", null, null, null, null, null, null);
		Cursor c =everydb.query("communityrecord", null, null,null,null,null,"record_id desc");
		if(c.moveToFirst()){
			String nameuid1 = c.getString(c.getColumnIndex("uid"));
			if(person.getUid().equals(nameuid1)){
		  String	offstring="";
			readsqlite(c, mlist, phtonyote, offstring, routepattern);
					}
			}
		if(c.getCount()==0){
			  mlist.add(null);
			}
		c.close();
		cs1.close();
		// The online argument is false, so the adapter answers follow and identify taps with a
		// network toast instead of sending requests.
		adapter = new communityeveyoneAdapter(this,mlist,person,false,false,URL,person.getUid());
		circle_list.setAdapter(adapter);
		name_tv.setText(pername);
		   jianding_num.setText(jdnum);
		   record_num.setText(recnum);
		circleonclickitem();
		 }else {
        // 30-second connect and socket timeouts. The HTTP cache expiry is 20 seconds here, while
        // the other loads use 30 seconds.
        HttpUtils http = new HttpUtils(30000);
        http.configTimeout(30000);
        http.configSoTimeout(30000);
        http.configCurrentHttpCacheExpiry(20*1000);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userId", personuid);
        params.addQueryStringParameter("uid", person.getUid());
        params.addQueryStringParameter("count", pagenum);
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		URL = url;
	if(NetCheck.isNetworkConnected(this)){
        // First page request. Every view update happens inside the callback, so until it arrives
        // the list has no adapter.
        http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/GetRecordByUserId/", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> arg0) {
				try {
					String phtonyote="null";
					phtonyote=Headportraitwetherempty(phoroute, phtonyote);
					backflag1=true;
					backvalue="2";
					list = HttpUtil.getRequest2List(arg0.result, "content");
					int lengthfg=list.size();
					JSONObject jsonObject = new JSONObject(arg0.result);
					mlist.clear();
					fivemlist.clear();
					// fivemlist starts with a null at index 0. It is cleared again only when the
					// response carries rows, so an empty response leaves that leading null ahead
					// of anything readsqlitenew appends.
					fivemlist.add(null);
					Cursor c1 =db1.query("communityrecord", null, null, null, null, null, null);
					int c1count=c1.getCount();
					c1.close();
					// Page one with no server rows and no offline rows shows the placeholder row
					// at once, before the SUCCESS check below runs.
					if(pagenum.equals("1")&&lengthfg==0&&c1count==0){
						 mlist.clear();
					 mlist.add(null);
						 adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
						 circle_list.setAdapter(adapter);
						  name_tv.setText(pername);
						   jianding_num.setText(jdnum);
						   record_num.setText(recnum);
					}
					updataanduplaoad(lengthfg);
					// Only a SUCCESS message wipes both cached tables and takes the new paging
					// value. Any other message leaves the cache and pagenum unchanged, and
					// fivemlist is still refilled from pagedb below.
					if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
					deleteSQLite();//读取数据之前，先删除缓存
					pagenum = jsonObject.get("count").toString();
					if(lengthfg>0){
					fivemlist.clear();
					// Appends display maps to mlist and writes each record to everydb and pagedb.
					// The header counts are then taken from the first record of the page.
					mlist=writrlistsqlite(mlist, list, phtonyote);
					  jdnum=list.get(0).get("count_jianding").toString();
					  recnum=list.get(0).get("count_record").toString();
					  name_tv.setText(pername);
					   jianding_num.setText(list.get(0).get("count_jianding").toString());
					   record_num.setText(list.get(0).get("count_record").toString());
						}else{
							mlist.add(null);
						}	
				}
					// pagedb now holds the page just written, so readsqlitenew picks its last five
					// rows as the offline image source for the adapter.
					Cursor c11 =pagedb.query("communityrecord", null, null, null, null, null, null);
					if(c11.getCount()>0){
						    if(c11.moveToFirst()){
							fivemlist=readsqlitenew(c11,fivemlist);
						    }
					}else{
					  fivemlist.add(null);
				        }
					c11.close();
					// A new adapter is bound on every successful first load, even if one was bound
					// just above for the empty case, so the list always ends on the current mlist.
					adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
				    circle_list.setAdapter(adapter);
				    name_tv.setText(pername);
				    jianding_num.setText(jdnum);
				    record_num.setText(recnum);
				    circleonclickitem();
					} catch (JSONException e) {
					e.printStackTrace();}
            }
				@Override
				public void onFailure(HttpException arg0, String arg1) {
	    				Toast.makeText(findereveryone.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();		
				}
        });}}}
	/**
	 * Appends the last min(5, count) rows of the cursor to the given list, in cursor order, and
	 * returns that same list. With 8 rows, num is 5 and positions 3 to 7 are read. With 3 rows,
	 * positions 0 to 2 are read. An empty cursor adds nothing.
	 */
	protected ArrayList<Map<String, Object>> readsqlitenew(Cursor cs1,ArrayList<Map<String, Object>> mlistfive) {
	int numsqlit=cs1.getCount();
	int num=0;
	if(numsqlit>=5){
	num=5;
	}else{
	num=numsqlit;}
	for (int j = num; j > 0; j--) {
    	   	cs1.moveToPosition(numsqlit-j);
	        HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("key_name", cs1.getString(cs1.getColumnIndex("real_name")));
	        map.put("key_time_name", cs1.getString(cs1.getColumnIndex("rtime")));
	        map.put("key_content_name", cs1.getString(cs1.getColumnIndex("content")));
	        map.put("key_file_path_name", cs1.getString(cs1.getColumnIndex("bak2")));
	        map.put("key_file_thumb_name", cs1.getString(cs1.getColumnIndex("bak3")));
	        map.put("key_record_id", cs1.getString(cs1.getColumnIndex("record_id")));
	        map.put("key_location_name", cs1.getString(cs1.getColumnIndex("location")));
	        map.put("key_species_name", cs1.getString(cs1.getColumnIndex("species_name")));
	        map.put("key_species_nums", cs1.getString(cs1.getColumnIndex("nums")));
	        map.put("key_species_env", cs1.getString(cs1.getColumnIndex("env")));
	        map.put("key_species_guanzhu", cs1.getString(cs1.getColumnIndex("guanzhu")));
	        map.put("key_species_jianding", cs1.getString(cs1.getColumnIndex("jianding")));
	        map.put("key_species_jiandingnum", cs1.getString(cs1.getColumnIndex("jiandingnum")));
	        map.put("key_species_recordnum", cs1.getString(cs1.getColumnIndex("recordnum")));
	        map.put("key_species_code", cs1.getString(cs1.getColumnIndex("species_code")));
	        map.put("key_species_env_name", cs1.getString(cs1.getColumnIndex("env_name")));
	        map.put("key_uid", cs1.getString(cs1.getColumnIndex("uid")));
            map.put("key_species_phtoroute", cs1.getString(cs1.getColumnIndex("bak4")));
            map.put("key_species_phtoroutename", cs1.getString(cs1.getColumnIndex("bak5")));
            // Both markers are "false", so any row built here is treated by the adapter as a
            // locally stored row whose image path is a file on the device.
            map.put("key_offline_record", "false");
            map.put("key_offline_routepattern", "false");
            mlistfive.add(map);
		}
		return mlistfive;
	}
	/**
	 * Clears the communityrecord table in both pagedb and everydb. The count check only avoids
	 * issuing a delete on an already empty table.
	 */
	protected void deleteSQLite() {
		Cursor cpage= pagedb.query("communityrecord", null, null, null, null, null, null);
		int countpage=cpage.getCount();
		if (countpage>0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();
		Cursor c =everydb.query("communityrecord", null, null, null, null, null, null);
		int counta=c.getCount();
		if (counta>0) {
			everydb.delete("communityrecord", null, null);
		}
		c.close();
	}

	/**
	 * Returns phoroute unless it is the text "null"; in that case the person's avatar URL is
	 * returned. The incoming phtonyote value is ignored.
	 */
	private String Headportraitwetherempty(String phoroute,String phtonyote) {
		if(!phoroute.equals("null")){
			phtonyote=phoroute;
		}else{
			phtonyote=person.getAvatorUrl();
		}
		return phtonyote;
	}
	/**
	 * Keeps pull-to-load and the shared Constants.xlist_flag in step with the last page size. Any
	 * rows enable loading more; an empty page disables it. A list size is never negative, so one
	 * of the two branches always applies.
	 */
	protected void updataanduplaoad(int lengthfg) {
		if (lengthfg > 0) {
			  circle_list.setPullLoadEnable(true);
			  Constants.xlist_flag=true;
		}
		if (lengthfg == 0) {
			Constants.xlist_flag=false;
			circle_list.setPullLoadEnable(false);
		}
	}
	/**
	 * For each server record this builds a display map, fills two ContentValues with the same
	 * content (one for everydb, one for pagedb), creates the image directories and starts two
	 * download threads. It mutates and returns the list it receives. Callers must pass a non-empty
	 * list, because the first element is read before the loop. If that first element lacks
	 * record_id, nothing is added at all.
	 */
	protected ArrayList<Map<String, Object>> writrlistsqlite(ArrayList<Map<String, Object>> mlist, List<Map<String, Object>> list, String phtonyote) {
		String offlinestring1="";
		String routepattern1="true";
		if(list.get(0).get("record_id")!=null){
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("key_name", list.get(i).get("real_name"));
	        map.put("key_time_name", list.get(i).get("rtime"));
	        map.put("key_content_name", list.get(i).get("content"));
	        map.put("key_file_path_name", list.get(i).get("file_path"));
	        map.put("key_file_thumb_name", list.get(i).get("file_thumb"));
	        map.put("key_record_id", list.get(i).get("record_id"));
	        map.put("key_location_name", list.get(i).get("location"));
	        String spename;
			// A species name holding the text "null" is replaced by a fixed placeholder name, both
			// in the display map and in the stored rows.
			if(list.get(i).get("species_name").toString().equals("null")){
				spename="我不知道";
				map.put("key_species_name", spename);
			}else{
	        spename= list.get(i).get("species_name").toString();
			map.put("key_species_name", spename);}
	        map.put("key_species_nums", list.get(i).get("nums"));
	        map.put("key_species_env", list.get(i).get("env"));
	        map.put("key_species_guanzhu", list.get(i).get("guanzhu"));
	        map.put("key_species_jianding", list.get(i).get("is_jianding"));
	        map.put("key_species_jiandingnum", list.get(i).get("count_jianding"));
	        map.put("key_species_recordnum", list.get(i).get("count_record"));
	        map.put("key_species_code", list.get(i).get("species_code"));
	        map.put("key_species_env_name", list.get(i).get("env_name"));
	        map.put("key_uid", list.get(i).get("uid"));
	        map.put("key_species_phtoroute", list.get(i).get("species_img"));
	        map.put("key_species_phtoroutename", list.get(i).get("spe_photoname"));
            // routepattern "true" tells the adapter the image path is a server path: it is loaded
            // from the network when online, or from fivemlist when offline.
            map.put("key_offline_record", offlinestring1);
            map.put("key_offline_routepattern", routepattern1);
	        mlist.add(map);
	        String spename1;
			ContentValues  values = new ContentValues();
		 values.put("record_id", list.get(i).get("record_id").toString());
			values.put("ctime", list.get(i).get("ctime").toString());
			values.put("uid", list.get(i).get("uid").toString());
			values.put("real_name", list.get(i).get("real_name").toString());
			values.put("content", list.get(i).get("content").toString());
			values.put("location", list.get(i).get("location").toString());
			if(list.get(i).get("species_name").toString().equals("null")){
				spename="我不知道";
				values.put("species_name", spename);
			}else{
			spename1= list.get(i).get("species_name").toString();
		 values.put("species_name", spename1);}
			values.put("is_img", list.get(i).get("is_img").toString());
			values.put("hits", list.get(i).get("hits").toString());
			values.put("rtime", list.get(i).get("rtime").toString());
			values.put("is_audit", list.get(i).get("is_audit").toString());
			values.put("is_auto", list.get(i).get("is_auto").toString());
			values.put("coordinate_x", list.get(i).get("coordinate_x").toString());
			values.put("coordinate_y", list.get(i).get("coordinate_y").toString());
			values.put("is_area", list.get(i).get("is_area").toString());
		    values.put("env", list.get(i).get("env").toString());
			values.put("env_name", list.get(i).get("env_name").toString());
			values.put("guanzhu", list.get(i).get("guanzhu").toString());
			values.put("jianding", list.get(i).get("is_jianding").toString());
			values.put("jiandingnum", list.get(i).get("count_jianding").toString());
			values.put("recordnum", list.get(i).get("count_record").toString());
			values.put("nums", list.get(i).get("nums").toString());
			values.put("species_code", list.get(i).get("species_code").toString());
			values.put("reserve_name", list.get(i).get("reserve_name").toString());
			values.put("reserve_id", list.get(i).get("reserve_id").toString());
			values.put("is_upload", "1");//0表示离线数据,1表示已经上传
			values.put("bak1", list.get(i).get("file_name").toString());
			// bak3 is set to file_thumb first and then overwritten just below with either local
			// file paths or file_thumb again.
			values.put("bak2", list.get(i).get("file_path").toString());
			values.put("bak3", list.get(i).get("file_thumb").toString());
			values.put("bak5", list.get(i).get("spe_photoname").toString());
			String [] file_name;
			String str_file_name = "";
			// Turns the comma-separated file_name list into local paths under
			// hinaturalCacheImage/<record_id>/ and drops the trailing comma. Example: record 42
			// with "a.jpg,b.jpg" becomes
			// "<storage>/…/hinaturalCacheImage/42/a.jpg,<storage>/…/hinaturalCacheImage/42/b.jpg".
			if(!list.get(i).get("file_name").toString().equals("null")){
				file_name = list.get(i).get("file_name").toString().split(",");
				for (int k = 0; k < file_name.length; k++) {
					str_file_name = str_file_name + Environment.getExternalStorageDirectory() + "/Android/data/com.liu.hinature/hinaturalCacheImage/" +list.get(i).get("record_id").toString() + "/" + file_name[k] + ",";
				}
				values.put("bak3", str_file_name.substring(0, str_file_name.length() - 1));
			}else{
				
				values.put("bak3",  list.get(i).get("file_thumb").toString());
			}
			// bak4 gets the local species photo paths under hinaturalCacheImagename/<record_id>/,
			// or the bundled default asset path when there is no photo name. readsqlite later
			// exposes bak4 as the row's image path.
			if(!list.get(i).get("spe_photoname").toString().equals("null")){
				file_name = list.get(i).get("spe_photoname").toString().split(",");
				str_file_name = "";
				for (int k = 0; k < file_name.length; k++) {
					str_file_name = str_file_name + Environment.getExternalStorageDirectory() +"/Android/data/com.liu.hinature/hinaturalCacheImagename/" + list.get(i).get("record_id").toString() + "/" + file_name[k] + ",";
				}
				values.put("bak4", str_file_name.substring(0, str_file_name.length() - 1));
			}else{
				String phname = "assets/defaults/defaults.jpg";
				values.put("bak4", phname);
			}
			
			// Same field values and path rewrites as above, built separately for pagedb. A change
			// to one copy must be made to the other, or cached and paged rows will differ.
			ContentValues  pagevalues = new ContentValues();
			 pagevalues.put("record_id", list.get(i).get("record_id").toString());
				pagevalues.put("ctime", list.get(i).get("ctime").toString());
				pagevalues.put("uid", list.get(i).get("uid").toString());
				pagevalues.put("real_name", list.get(i).get("real_name").toString());
				pagevalues.put("content", list.get(i).get("content").toString());
				pagevalues.put("location", list.get(i).get("location").toString());
				if(list.get(i).get("species_name").toString().equals("null")){
					spename="我不知道";
					pagevalues.put("species_name", spename);
				}else{
				spename1= list.get(i).get("species_name").toString();
			 pagevalues.put("species_name", spename1);}
				pagevalues.put("is_img", list.get(i).get("is_img").toString());
				pagevalues.put("hits", list.get(i).get("hits").toString());
				pagevalues.put("rtime", list.get(i).get("rtime").toString());
				pagevalues.put("is_audit", list.get(i).get("is_audit").toString());
				pagevalues.put("is_auto", list.get(i).get("is_auto").toString());
				pagevalues.put("coordinate_x", list.get(i).get("coordinate_x").toString());
				pagevalues.put("coordinate_y", list.get(i).get("coordinate_y").toString());
				pagevalues.put("is_area", list.get(i).get("is_area").toString());
			    pagevalues.put("env", list.get(i).get("env").toString());
				pagevalues.put("env_name", list.get(i).get("env_name").toString());
				pagevalues.put("nums", list.get(i).get("nums").toString());
				pagevalues.put("species_code", list.get(i).get("species_code").toString());
				pagevalues.put("reserve_name", list.get(i).get("reserve_name").toString());
				pagevalues.put("reserve_id", list.get(i).get("reserve_id").toString());
				pagevalues.put("guanzhu", list.get(i).get("guanzhu").toString());
				pagevalues.put("jianding", list.get(i).get("is_jianding").toString());
				pagevalues.put("jiandingnum", list.get(i).get("count_jianding").toString());
				pagevalues.put("recordnum", list.get(i).get("count_record").toString());
				pagevalues.put("is_upload", "1");//0表示离线数据,1表示已经上传
				pagevalues.put("bak1", list.get(i).get("file_name").toString());
				pagevalues.put("bak2", list.get(i).get("file_path").toString());
				pagevalues.put("bak3", list.get(i).get("file_thumb").toString());
				pagevalues.put("bak5", list.get(i).get("spe_photoname").toString());
				if(!list.get(i).get("file_name").toString().equals("null")){
				file_name = list.get(i).get("file_name").toString().split(",");
				str_file_name = "";
				for (int k = 0; k < file_name.length; k++) {
					str_file_name = str_file_name + Environment.getExternalStorageDirectory() +"/Android/data/com.liu.hinature/hinaturalCacheImage/" +list.get(i).get("record_id").toString() + "/" + file_name[k] + ",";
				}
				pagevalues.put("bak3", str_file_name.substring(0, str_file_name.length() - 1));
			}else{
				pagevalues.put("bak3", list.get(i).get("file_thumb").toString());
			}
				if(!list.get(i).get("spe_photoname").toString().equals("null")){
					file_name = list.get(i).get("spe_photoname").toString().split(",");
					str_file_name = "";
					for (int k = 0; k < file_name.length; k++) {
						str_file_name = str_file_name + Environment.getExternalStorageDirectory() + "/Android/data/com.liu.hinature/hinaturalCacheImagename/" + list.get(i).get("record_id").toString() + "/" + file_name[k] + ",";
					}
					pagevalues.put("bak4", str_file_name.substring(0, str_file_name.length() - 1));
				}else{
					String phname = "assets/defaults/defaults.jpg";
					pagevalues.put("bak4", phname);
				}
	        long insert =everydb.insert("communityrecord", "_id", values);
	    	long insert1 =pagedb.insert("communityrecord", "_id", pagevalues);
	        // mkdir creates only the last path element, so each parent directory has to exist
	        // before its child. That is why the base folder is created before the per-record
	        // folder.
	        File directory = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheImage/");
			if (!directory.exists()) {
				directory.mkdir();}
			File catorage = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheImage/" + list.get(i).get("record_id").toString() + "/");
			if (!catorage.exists()) {
				catorage.mkdir();
			}
			File directoryname = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheImagename/");
			if (!directoryname.exists()) {
				directoryname.mkdir();}
			File catoragename = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/hinaturalCacheImagename/" + list.get(i).get("record_id").toString() + "/");
			if (!catoragename.exists()) {
				catoragename.mkdir();
			}
	        // Record images are downloaded only when is_img is "1" and file_name is neither the
	        // text "null" nor empty. They go into the record's hinaturalCacheImage folder with
	        // mode "2".
	        if (list.get(i).get("is_img").toString().equals("1")&&!list.get(i).get("file_name").toString().equals("null")&&!list.get(i).get("file_name").toString().equals("")) {
				final String file_id = list.get(i).get("file_name").toString();
				final String file_path = list.get(i).get("file_path").toString();
				String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImage/" +list.get(i).get("record_id").toString() + "/";
				MyThread1 mythread = new MyThread1(file_id, file_path ,cacheTo,findereveryone.this,"2");
				mythread.start();
		 } 
	        // The species photo download starts for every record, whatever its values, using mode
	        // "1" and the hinaturalCacheImagename folder.
	        final String file_id = list.get(i).get("spe_photoname").toString();
			final String file_path = list.get(i).get("species_img").toString();
			String cacheTo = "Android/data/com.liu.hinature/hinaturalCacheImagename/" +list.get(i).get("record_id").toString() + "/";
			MyThread1 mythread = new MyThread1(file_id, file_path ,cacheTo,findereveryone.this,"1");
			mythread.start();
		}
		}
		return mlist;}

	/**
	 * Appends one display map per cursor row, in cursor order, starting from position 0 whatever
	 * the cursor's current position. Both marker values come from the caller. bak4 and bak5 supply
	 * the local image path and name list.
	 */
	private void readsqlite(Cursor cs1, ArrayList<Map<String, Object>> mlist, String phtonyote,String offlinestring,String routepattern) {
		for (int j = 0; j < cs1.getCount(); j++) {
    	   	cs1.moveToPosition(j);
	        HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("key_name", cs1.getString(cs1.getColumnIndex("real_name")));
	        map.put("key_time_name", cs1.getString(cs1.getColumnIndex("rtime")));
	        map.put("key_content_name", cs1.getString(cs1.getColumnIndex("content")));
	        map.put("key_file_path_name", cs1.getString(cs1.getColumnIndex("bak2")));
	        map.put("key_file_thumb_name", cs1.getString(cs1.getColumnIndex("bak3")));
	        map.put("key_record_id", cs1.getString(cs1.getColumnIndex("record_id")));
	        map.put("key_location_name", cs1.getString(cs1.getColumnIndex("location")));
	        map.put("key_species_name", cs1.getString(cs1.getColumnIndex("species_name")));
	        map.put("key_species_nums", cs1.getString(cs1.getColumnIndex("nums")));
	        map.put("key_species_env", cs1.getString(cs1.getColumnIndex("env")));
	        map.put("key_species_guanzhu", cs1.getString(cs1.getColumnIndex("guanzhu")));
	        map.put("key_species_jianding", cs1.getString(cs1.getColumnIndex("jianding")));
	        map.put("key_species_jiandingnum", cs1.getString(cs1.getColumnIndex("jiandingnum")));
	        map.put("key_species_recordnum", cs1.getString(cs1.getColumnIndex("recordnum")));
	        map.put("key_species_code", cs1.getString(cs1.getColumnIndex("species_code")));
	        map.put("key_species_env_name", cs1.getString(cs1.getColumnIndex("env_name")));
	        map.put("key_uid", cs1.getString(cs1.getColumnIndex("uid")));
            map.put("key_species_phtoroute", cs1.getString(cs1.getColumnIndex("bak4")));
            map.put("key_species_phtoroutename", cs1.getString(cs1.getColumnIndex("bak5")));
            map.put("key_offline_record", offlinestring);
            map.put("key_offline_routepattern", routepattern);
            mlist.add(map);
		}
	}

	/**
	 * Returns true without inflating a menu resource, so the options menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * The back label clears image folders and cached tables before finishing. The two publish
	 * views open PublishedActivity with identical extras, so either tap behaves the same.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.mimedetail_back:
			deletecache();
			finish();
			break;
		case R.id.mime_circle_pub:
			  Intent intent3 = new Intent(this, PublishedActivity.class);  
	            Bundle bundle3 = new Bundle();
	            bundle3.putBoolean("pubsort", true);  
	            bundle3.putString("userId", personuid);// 发布者是登录的用户,不是正在看的观察者
	            // The publisher name comes from the "userInfo" preferences key spRealName, and is
	            // empty when unset.
	            bundle3.putString("realName", getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("spRealName", ""));
	            bundle3.putString("fromMimePageActivity", String.valueOf(false));
	            intent3.putExtras(bundle3);  
	            startActivity(intent3);
	            if (pub_layout_01 != null) pub_layout_01.setVisibility(View.GONE);
			break;
		case R.id.blay:
			  Intent intent34 = new Intent(this, PublishedActivity.class);  
	            Bundle bundle34 = new Bundle();
	            bundle34.putBoolean("pubsort", true);  
	            bundle34.putString("userId", personuid);// 发布者是登录的用户,不是正在看的观察者
	            bundle34.putString("realName", getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("spRealName", ""));
	            bundle34.putString("fromMimePageActivity", String.valueOf(false));
	            intent34.putExtras(bundle34);  
	            startActivity(intent34);
	        	if (pub_layout_01 != null) pub_layout_01.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * Pull-down refresh. When connected, it empties everydb and both image folders and requests
	 * page one. In every case it then empties pagedb and resets pagenum to "1". When offline, the
	 * list is rebuilt from everydb instead.
	 */
	@Override
	public void onRefresh() {
		NetBroadcastReceiver.mListeners.add(this);
		record_id_list.add(null);
		record_id_list.clear();
		if(NetCheck.isNetworkConnected(this)){
		everydb.delete("communityrecord",null,null);
		// Each folder is created first if missing, so delete.delete always receives an existing
		// directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir = new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/hinaturalCacheImage");
			if (!autonaviDir.exists()) {
				boolean b = autonaviDir.mkdir();
			}
			delete.delete(autonaviDir);
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImagename");
			if (!autonaviDir.exists()) {
				boolean b = autonaviDir.mkdir();

			}
			delete.delete(autonaviDir);
		}
        HttpUtils http = new HttpUtils(30000);
        http.configSoTimeout(30000);
        http.configCurrentHttpCacheExpiry(30000);
        RequestParams params = new RequestParams();
       pagenum="1";
        params.addQueryStringParameter("userId", personuid);
        params.addQueryStringParameter("uid", person.getUid());
        params.addQueryStringParameter("count", pagenum);
		
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		URL = url;
        if (adapter != null) {
            adapterCount = adapter.getCount();
        }
	if(NetCheck.isNetworkConnected(this)){
      http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/GetRecordByUserId/", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> arg0) {
                try {
					String phtonyote="null";
					phtonyote=Headportraitwetherempty(phoroute, phtonyote);
					final JSONObject jsonObject = new JSONObject(arg0.result);
					list = HttpUtil.getRequest2List(arg0.result, "content"); 
					// The response list is null-checked here, so a reply without "content" counts
					// as an empty page.
					int lengthfg = 0;
					if(list != null){
						lengthfg=list.size();
					}
					// fivemlist is reset to a single leading null; it is cleared again only when
					// rows arrive.
					mlist.add(null);
					mlist.clear();
					fivemlist.add(null);
					fivemlist.clear();
					fivemlist.add(null);
					if(pagenum.equals("1")&&lengthfg==0){
					mlist.add(null);
					mlist.clear();
					 mlist.add(null);
					 adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
					 circle_list.setAdapter(adapter);
					  name_tv.setText(pername);
					   jianding_num.setText(jdnum);
					   record_num.setText(recnum);
					}
					updataanduplaoad(lengthfg);
					// Cached pagedb rows are appended to mlist before the new page, with
					// routepattern "false", so they render from local files.
					wtiteofflineandlocationsqlite(phtonyote);
					if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
					pagenum = jsonObject.get("count").toString();
					// list is cleared and parsed again from the same response because
					// writrlistsqlite needs the full row list.
					if (list != null) {
								list.clear();}

					if(lengthfg>0){
						fivemlist.clear();
						list = HttpUtil.getRequest2List(arg0.result, "content");
					    mlist=writrlistsqlite(mlist, list, phtonyote);
					  jdnum=list.get(0).get("count_jianding").toString();
					  recnum=list.get(0).get("count_record").toString();
					  name_tv.setText(pername);
					  jianding_num.setText(list.get(0).get("count_jianding").toString());
					  record_num.setText(list.get(0).get("count_record").toString());
					}else{
					mlist.add(null);
						}
					// writrlistsqlite returns the list it was given, so mlist stays the same
					// object the current adapter holds. Notifying it is enough; a new adapter is
					// bound only when none exists yet.
					if (adapter != null) {
					    adapter.notifyDataSetChanged();
					}else{
							adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
						    circle_list.setAdapter(adapter);
					}
					  name_tv.setText(pername);
					  jianding_num.setText(jdnum);
					  record_num.setText(recnum);
					}
					Cursor c11 =pagedb.query("communityrecord", null, null, null, null, null, null);
					if(c11.getCount()>0){
						    if(c11.moveToFirst()){
							fivemlist=readsqlitenew(c11,fivemlist);
						    }
					}else{
					  fivemlist.add(null);
				        }
					c11.close();
					if (adapter != null) {
					    adapter.notifyDataSetChanged();
					}else{
							adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
						    circle_list.setAdapter(adapter);
					}
					  name_tv.setText(pername);
					  jianding_num.setText(jdnum);
					  record_num.setText(recnum);
					circleonclickitem();
					circleonclickitem();
				    } catch (JSONException e) {
					e.printStackTrace();}
            }
				@Override
				public void onFailure(HttpException arg0, String arg1) {
	    				Toast.makeText(findereveryone.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();		
				}
        });
	}}
		Cursor cpage= pagedb.query("communityrecord", null, null, null, null, null, null);
		int countpage=cpage.getCount();
		if (countpage>0) {
			pagedb.delete("communityrecord", null, null);
		}
		cpage.close();
		pagenum = "1";
		// Offline refresh: rebuilds mlist from everydb, which the connected branch would have
		// emptied but this branch leaves in place. Rows are shown only when the first row belongs
		// to the viewed person, while the header text comes from the first row in every case.
		if(!NetCheck.isNetworkConnected(this)){
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
			mlist.add(null);
			mlist.clear();
			String offstring;
			String routepattern = "false";
			String phtonyote="null";
			phtonyote=Headportraitwetherempty(phoroute, phtonyote);
			Cursor c1 =db1.query("communityrecord", null, null, null, null, null, null);
			c1.close();
			Cursor c =everydb.query("communityrecord", null, null,null,null,null,null);
			if(c.getCount()>0){
				if(c.moveToFirst()){
					String nameuid = c.getString(c1.getColumnIndex("uid"));
					if(person.getUid().equals(nameuid)){
						offstring="";
						readsqlite(c, mlist, phtonyote, offstring, routepattern);
					}
				}
				c.moveToPosition(0);
				  pername=c.getString(c.getColumnIndex("real_name")).toString();
				  jdnum=c.getString(c.getColumnIndex("jiandingnum")).toString();
				  recnum=c.getString(c.getColumnIndex("recordnum")).toString();
			}
			c.close();
			int length1=mlist.size();
			  off1flag=true;
		    	// Right after onResume (startflag set) a fresh adapter is bound. Otherwise the
		    	// existing one is notified.
		    	if(startflag){
    			adapter = new communityeveyoneAdapter(this,mlist,person,false,false,URL,person.getUid());
    			circle_list.setAdapter(adapter);
    		}else if (adapter != null) {
    			adapter.notifyDataSetChanged();
		      }else  {
					adapter = new communityeveyoneAdapter(this,mlist,person,false,false,URL,person.getUid());
					 circle_list.setAdapter(adapter);
		    	}
			// An empty list also turns off pull-to-load, so the user cannot page further while
			// offline.
			if(mlist.size()==0){
				circle_list.setPullLoadEnable(false);
			}
			name_tv.setText(pername);
	        jianding_num.setText(jdnum);
	        record_num.setText(recnum);
	        startflag = false;
		}
	}
	
	/**
	 * Sets the row click handler. Each tap passes personuid and the current mlist to
	 * Viewrecorddetails.
	 */
	protected void circleonclickitem() {
		    circle_list.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String uid = personuid;
					Viewrecorddetails(position, mlist, uid);
				}
			});
	}

	/**
	 * Pull-up loading sends the current pagenum, which the previous SUCCESS response set.
	 */
	@Override
	public void onLoadMore() {
		Log.i("onLoadMore", "onLoadMore");
		initLoadData();
	}
	/**
	 * Decides whether returning to this screen reloads page one. The sources are: the updownrecord
	 * row, backvalue after the first load, and the itemflagrecord row that a follow action sets.
	 * The first that fires resets caches and calls onLoadMore. flag_load stops the later checks
	 * from firing again. A detail result with an unchanged follow state (flag_item) skips all of
	 * it once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		NetBroadcastReceiver.mListeners.add(this);
		if(flag_item){
			flag_item=false;
		}else{
 Cursor cname= personnamedb.query("personname", null, null, null, null, null, null);
 bitmapUtils =Headportrait.Headportrait(cname,person, bitmapUtils,phoroute,avator);
 cname.close();
 // An empty list shows the placeholder row with pull-to-load off until a reload refills it.
 if(mlist.isEmpty()){mlist.clear();
 mlist.add(null);
 adapter=new communityeveyoneAdapter(this,mlist,person,true,false,URL,person.getUid());
 circle_list.setAdapter(adapter);
  name_tv.setText(pername);
   jianding_num.setText(jdnum);
   record_num.setText(recnum);
			 circle_list.setPullLoadEnable(false);
}
			 startflag=true;
			 pageflag=false;
			 if(offflag){
			 }else{
			// Reads the last updownrecord value, then sets the row back to "false" so a "true"
			// triggers at most one reload.
			Cursor chead= updowndb.query("updownrecord", null, null, null, null, null, null);
			String headyons="";
			if(chead.moveToFirst()){
				for (int j = 0; j < chead.getCount(); j++) {
					chead.moveToPosition(j);
					headyons=chead.getString(chead.getColumnIndex("updownnum"));
				}}
			chead.close();
			ContentValues headvalues11 = new ContentValues();
			headvalues11.put("updownnum", "false");
			updowndb.update("updownrecord", headvalues11, null, null);
			if(headyons.equals("true")){
				 circle_list.setPullLoadEnable(true);
					record_id_list.clear();
					if(NetCheck.isNetworkConnected(this)){
					everydb.delete("communityrecord",null,null);}
					Cursor cpage= pagedb.query("communityrecord", null, null, null, null, null, null);
					int countpage=cpage.getCount();
					if (countpage>0) {
						pagedb.delete("communityrecord", null, null);
					}
					cpage.close();
					  pagenum = "1";
					  backflag=true;
					  flag_load=true;
					  onLoadMore();}}
			 // After the first load, backvalue is "2", so every onResume that is not skipped and
			 // has not already reloaded resets the caches and loads page one. Otherwise backvalue
			 // becomes "2" here.
			 if(backvalue=="2" && !flag_load){
			  backflag=false;
			 circle_list.setPullLoadEnable(true);
				record_id_list.clear();
				if(NetCheck.isNetworkConnected(this)){
				everydb.delete("communityrecord",null,null);}
				Cursor cpage= pagedb.query("communityrecord", null, null, null, null, null, null);
				int countpage=cpage.getCount();
				if (countpage>0) {
					pagedb.delete("communityrecord", null, null);
				}
				cpage.close();
				  pagenum = "1";
				  flag_load=true;
				  onLoadMore();
			 }else{
				  backvalue="2";
			 }
			 if(!flag_load){
				 if (itemflagrecord1 != null) {
					itemflagrecord1.close();}
				 // The helper is closed and recreated before reading. The follow callback writes
				 // through this same field, so this read sees the row it replaced.
				 itemflagrecord1=new Itemflagrecord(this, "itemflagrecord1", null, 1);
					itemflagdb1=itemflagrecord1.getReadableDatabase();
					Cursor itemflaghead1= itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
					String isert="";
					if(itemflaghead1.moveToFirst()){
							for (int j = 0; j < itemflaghead1.getCount(); j++) {
								itemflaghead1.moveToPosition(j);
								isert=itemflaghead1.getString(itemflaghead1.getColumnIndex("flag"));
							}
					}
					
					// A "true" row means a follow action changed a record since the last check.
					// The list is reset and reloaded. The table is then rewritten to a single
					// "false" row.
					if(isert.equals("true")){
						 circle_list.setPullLoadEnable(true);
						record_id_list.clear();
					if(NetCheck.isNetworkConnected(this)){
					 everydb.delete("communityrecord",null,null);}
						Cursor cpage= pagedb.query("communityrecord", null, null, null, null, null, null);
						int countpage=cpage.getCount();
						if (countpage>0) {
							pagedb.delete("communityrecord", null, null);
						}
						cpage.close();
						  pagenum = "1";
						  flag_load=false;
						  onLoadMore();}
				if(itemflaghead1.getCount()>0){
						itemflagdb1.delete("itemflagrecord", null, null);
						ContentValues headvalues11 = new ContentValues();
						headvalues11.put("flag", "false");
						long inser2t = itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
					}
						itemflaghead1.close();
				 }
			 flag_load=false;
			 offflag=false;
	}
		}
	/**
	 * Re-registers the network listener and sets pageflag, which onResume clears again.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		NetBroadcastReceiver.mListeners.add(this);
pageflag=true;
		Log.i("onRestart", "onRestart");
	}
	/**
	 * Sends the user to the home screen instead of finishing, so this activity stays in the task.
	 */
	@Override
	public void onBackPressed() {
	    Intent i = new Intent(Intent.ACTION_MAIN);
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    i.addCategory(Intent.CATEGORY_HOME);
	    startActivity(i);}
	/**
	 * Closes the SQLite helpers. The database objects and the numrecord helper are left open.
	 */
	public void CloseDb() {
		if (everyrecorder != null) {
			everyrecorder.close();}
		if(updownrecord != null){
			updownrecord.close();
		}
		if (pagerecord != null) {
			pagerecord.close();}
		if (offlinerecord != null) {
			offlinerecord.close();}
		if (personname != null) {
			personname.close();}
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();}
	}
	/**
	 * Closes every database and helper opened by initData. removeAll with a singleton drops every
	 * copy of this activity that the repeated add calls put into the shared listener list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (everydb != null) {
			everydb.close();}
		if (db1 != null) {
			db1.close();}
		if (pagedb != null) {
			pagedb.close();}
		if (updowndb != null) {
			updowndb.close();}
		if (everyrecorder != null) {
			everyrecorder.close();}
		if (pagerecord != null) {
			pagerecord.close();}
		if(updownrecord != null){
			updownrecord.close();
		}
		if (offlinerecord != null) {
			offlinerecord.close();}
		if (personname != null) {
			personname.close();}
		if (personnamedb != null) {
			personnamedb.close();}
		if (itemflagrecord1 != null) {
			itemflagrecord1.close();}
		if (itemflagdb1 != null) {
			itemflagdb1.close();}
		if (numdb != null) {
			numdb.close();}
		if (numrecord != null) {
			numrecord.close();}
		NetBroadcastReceiver.mListeners.removeAll(Collections.singleton(this));
	}
	private void showView() {}
	/**
	 * Renders mlist rows. Each row has a date, text, location, species and count, one image, and
	 * follow and identify buttons. Rows whose route marker is "true" load images from the server,
	 * or from fivemlist when offline. Rows marked "false" decode local files.
	 */
	public class communityeveyoneAdapter extends BaseAdapter {
		/**
		 * Copied from the constructor's online argument. When false, follow and identify taps show
		 * a toast instead of sending a request.
		 */
		public boolean onlines=true;
		boolean flag_button=false;
		boolean flag_button1=false;
		boolean isstart_flag=false;
		int numlist=0;
		private LayoutInflater mInflater;
		private List<? extends Map<String, Object>> data;
		private Context mContext;
		public String url;
		public String personuid1;
		public communityeveyoneAdapter(Context context ,List<Map<String,Object>> list,Person person,
				boolean online,boolean onlineis,String URL,String personuid) {
			data = list;
			mInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			mContext = context;
			// Each construction replaces the shared Constants.mImageLoader with a new loader bound
			// to this context.
			onlines=online;
			url = URL;
			personuid1=personuid;
			isstart_flag=onlineis;
			Constants.mImageLoader = new ImageLoader(context);
		}
		/**
		 * Counts the placeholder null too, so an empty result still gives one row that shows a
		 * message.
		 */
		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through ViewHolder tags. The first element of data decides the whole
		 * row's mode: null gives the message row, anything else gives full record rendering for
		 * this position.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;

			if(convertView==null){
				holder = new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.findereveryoadpter, parent, false);
				holder.contenttime_tv = (TextView) convertView.findViewById(R.id.contenttime);//时间
		        holder.content_tv = (TextView) convertView.findViewById(R.id.content);//记录内容
		        holder.comment_headpho=(LinearLayout) convertView.findViewById(R.id.headpho);//记录内容图片
		        holder.LocationStr=(TextView) convertView.findViewById(R.id.locationTitle);//记录位置信息
		        holder.species_name =(TextView) convertView.findViewById(R.id.species_name);
		        holder.species_nameX =(TextView) convertView.findViewById(R.id.speciesX);
		        holder.species_nameNum =(TextView) convertView.findViewById(R.id.speciesNum);
		        holder.mime_location =(RelativeLayout) convertView.findViewById(R.id.mime_location);
		        holder.bad_num1 = (TextView) convertView.findViewById(R.id.bad_num1);//关注按钮
		        holder.good_num1 = (TextView) convertView.findViewById(R.id.good_num1);//鉴定按钮
                holder.cai_zan = (RelativeLayout) convertView.findViewById(R.id.zan_cai_pinlun);//赞，踩，评论布局
		        holder.sheng_specialn = (TextView) convertView.findViewById(R.id.sheng_special);//虚线
		        holder.jianding = (RelativeLayout) convertView.findViewById(R.id.jianding);//鉴定布局
		        holder.jianding1 = (RelativeLayout) convertView.findViewById(R.id.jianding1);//鉴定布局
		        holder.jd_peoplename = (TextView) convertView.findViewById(R.id.jd_peoplename);//鉴定人
		        holder.jd_specialname = (TextView) convertView.findViewById(R.id.jd_specialname);//鉴定种
		        holder.jd_timename = (TextView) convertView.findViewById(R.id.jd_timename);//鉴定时间
		        holder.content_n = (RelativeLayout) convertView.findViewById(R.id.content_n);//内容提示
				convertView.setTag(holder);
		        convertView.setId(position);
			}else{
					holder=(ViewHolder) convertView.getTag();
			}
	        final ViewHolder holder1 = holder;
	        final int position2=position;
	        // With no network and only the placeholder, the row shows a reconnect message and
	        // hides both buttons. When online, the placeholder row keeps the inflated layout as it
	        // is.
	        if(!NetCheck.isNetworkConnected(findereveryone.this)&&data.get(0)==null){
	        	holder.content_tv.setText("网络断开,请连接网络并刷新页面！");
	        	 holder.good_num1.setVisibility(View.GONE);
	        	 holder.bad_num1.setVisibility(View.GONE);
	          }
			if (data.get(0)!= null) {
		        holder.good_num1.setVisibility(View.VISIBLE);
		        holder.bad_num1.setVisibility(View.VISIBLE);
		        String numjd=data.get(position).get("key_species_jianding").toString();
		        if(numjd.equals("1")){
		        holder.good_num1.setText("已鉴定");
		        }
		        if(numjd.equals("0")){
		        holder.good_num1.setText("鉴  定");
		        }
			String str = data.get(position).get("key_time_name").toString();
			// Keeps only the first ten characters of the time, such as the year-month-day part of
			// a longer timestamp. A value shorter than ten characters throws.
			holder.contenttime_tv.setText(str.substring(0, 10).trim());
			if(data.get(position).get("key_location_name").toString()!=null){
				holder.mime_location.setVisibility(View.VISIBLE);
			}
			holder.content_n.setVisibility(View.GONE);
			holder.jianding.setVisibility(View.GONE);
			holder.jianding1.setVisibility(View.GONE);
			holder.LocationStr.setText(data.get(position).get("key_location_name").toString());
			if(data.get(position).get("key_species_name").toString().equals("null")||data.get(position).get("key_species_name").toString().equals("")){
				String spename = "我不知道";
				holder.species_name.setText(spename);
			}else{
			String spename= data.get(position).get("key_species_name").toString();
			holder.species_name.setText(spename);}
			 holder.species_nameX.setText("*");
			holder.species_nameNum.setText(data.get(position).get("key_species_nums").toString());
		      holder.cai_zan.setVisibility(View.VISIBLE);
		        String numgz =data.get(position).get("key_species_guanzhu").toString();
	        	if(numgz.equals("1")){
		 		holder.bad_num1.setText("取消关注");
		        }
	        	if(numgz.equals("0")){
		 		holder.bad_num1.setText("加关注");
		        }
		 			numlist = data.size();
					int num11;
					if (numlist > 4) {
						num11 = data.size()-5;
					}
		        // Exactly one of these is true for marker values "true" and "false". Any other
		        // value leaves the image area empty.
		        final boolean onlines1=data.get(position).get("key_offline_routepattern").toString().equals("true");
		        final boolean onlines2=data.get(position).get("key_offline_routepattern").toString().equals("false");
	        	// Old images are removed first because recycled row views would otherwise collect
	        	// one image per bind.
	        	holder.comment_headpho.removeAllViews();
	        	ImageView image1 = new ImageView(mContext);
		        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(-1,-1);
		        lParams.gravity = 3;
		        image1.setScaleType(ScaleType.CENTER_CROP);
		        holder.comment_headpho.addView(image1, lParams);
		        if(onlines1){
		        	  if(data.get(position).get("key_species_phtoroute").toString()!=null&&!data.get(position).get("key_species_phtoroute").toString().equals("")){
		        		 // Uses this class's own connectivity check. The server image URL is the
		        		 // base address plus "/" plus the stored path.
		        		 if(isNetworkConnected(mContext)){
		        			 Constants.mImageLoader.DisplayImage1(PropertiesUtil.getPropertiesURL(mContext, "hinatural") + "/"+ data.get(position).get("key_species_phtoroute").toString(), image1, false,mContext);
		        		 }else{
		        			 // offline: the cached copy comes from the last five stored records
		        			 int num;
								// Maps the row onto fivemlist, which holds the last five stored
								// rows. With 8 rows, position 6 gives index 3 and position 2 gives
								// -1, which means an empty path and no image. With 3 rows the
								// index equals the position.
								if (numlist > 4) {
									num = position + 5 - numlist;
								}else{
								  num = position;}
			        			String pho1=num>=0?fivemlist.get(num).get("key_species_phtoroute").toString():"";
								// The first decode reads only the size. The loop halves both sides
								// while each half is still at least 200. Example: 1600×1200 goes
								// to 800×600 (scale 2), then 400×300 (scale 4), then stops because
								// 150 is under 200, so the image is decoded at a quarter size. A
								// missing file reports no size, the scale stays 1, and the image
								// is cleared.
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								options.inPreferredConfig = Bitmap.Config.ARGB_4444;
							
								final String url = pho1;
								Bitmap bitmap = BitmapFactory.decodeFile(url,
										options);
								if(bitmap==null){
									System.out.println("bitmap为空");
								}
								float realWidth = options.outWidth;
								float realHeight = options.outHeight;
								int scale = 1;
								
								while (realWidth / 2 >= 200 && realHeight / 2 >= 200) {
									realWidth /= 2;
									realHeight /= 2;
									scale *= 2;
								}		options = new BitmapFactory.Options();
								options.inSampleSize = scale;
								options.inJustDecodeBounds = false;	
								options.inDither = false;
								options.inPreferredConfig = null;
								
								 bitmap = BitmapFactory.decodeFile(url,
										options);
								if (bitmap != null) {
									int w = bitmap.getWidth();
									int h = bitmap.getHeight();
								}
								image1.setImageBitmap(bitmap);
		        		 }
					  }else{
						  // An empty server path shows the bundled default drawable.
						  Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaults);
						  image1.setImageBitmap(bitmap);
					  }
				}
		        if(onlines2){
					  // Cached rows treat an empty path and the text "null" alike, and both show
					  // the default drawable.
					  if(data.get(position).get("key_species_phtoroute").toString()!=null&&!data.get(position).get("key_species_phtoroute").toString().equals("")&&!data.get(position).get("key_species_phtoroute").toString().equals("null")){
						  String pho=data.get(position).get("key_species_phtoroute").toString();
					  BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					
						final String url = pho;
						Bitmap bitmap = BitmapFactory.decodeFile(url,
								options);
						if(bitmap==null){
							System.out.println("bitmap为空");
						}
						float realWidth = options.outWidth;
						float realHeight = options.outHeight;
						int scale = 1;
						
						while (realWidth / 2 >= 200 && realHeight / 2 >= 200) {
							realWidth /= 2;
							realHeight /= 2;
							scale *= 2;
						}		options = new BitmapFactory.Options();
						options.inSampleSize = scale;
						options.inJustDecodeBounds = false;	
						options.inDither = false;
						options.inPreferredConfig = null;
						
						 bitmap = BitmapFactory.decodeFile(url,
								options);
						if (bitmap != null) {
							int w = bitmap.getWidth();
							int h = bitmap.getHeight();
						}
						image1.setImageBitmap(bitmap);
					  }else{
						  Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.defaults);
						  image1.setImageBitmap(bitmap);
					  }
				}
	        	// The identify button is handled by jiandingbutton with this row's position and
	        	// holder.
	        	holder.good_num1.setOnClickListener(new OnClickListener() {
	  				@Override
	  				public void onClick(View v) {
	  				    jiandingbutton(position2,v,holder1);
	  				}
	  			});
	        	// Sends the row's current follow value to /User/Api/guanzhu/. The response
	        	// "content" is the new value, which is written back into the row map so later
	        	// binds show the matching label. The itemflag row is set to "true" so the next
	        	// onResume reloads.
	        	holder.bad_num1.setOnClickListener(new OnClickListener() {
	 				@Override
	 				public void onClick(View v) {
	 					final int vid = v.getId();
	 					if (vid==holder1.bad_num1.getId()) {
	 						final String rid_goodname = data.get(position).get("key_record_id").toString();
	 						final String gzs = data.get(position).get("key_species_guanzhu").toString();
	 						RequestParams params = new RequestParams();
	 				        params.addQueryStringParameter("uid", personuid);
	 				        params.addQueryStringParameter("type","dt_record");
	 				        params.addQueryStringParameter("rid", rid_goodname);
	 				        params.addQueryStringParameter("guanzhu", gzs);
	 				        HttpUtils http = new HttpUtils(30000);
	 				        http.configTimeout(30000);
	 				        http.configSoTimeout(30000);
	 				        http.configCurrentHttpCacheExpiry(30000);
	 				        if(onlines){
	 				        http.send(HttpMethod.POST,url + "/User/Api/guanzhu/", params, new RequestCallBack<String>() {
								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									try {
									final JSONObject jsonObject=new JSONObject(arg0.result);
									isstart_flag=true;
				                    if (itemflagrecord1 != null) {
				                    	itemflagrecord1.close();}
				                    itemflagrecord1=new Itemflagrecord(findereveryone.this, "itemflagrecord1", null, 1);
									itemflagdb1=itemflagrecord1.getReadableDatabase();
									Cursor itemflaghead1= itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
									// The flag is rewritten only when the table already has a row.
									// initData and onResume each leave one there.
									if(itemflaghead1.getCount()>0){
											itemflagdb1.delete("itemflagrecord", null, null);
											ContentValues headvalues11 = new ContentValues();
											headvalues11.put("flag", "true");
											long inser2t = itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
										}
										itemflaghead1.close();
									final String yesorno=jsonObject.get("content").toString();
									data.get(position).put("key_species_guanzhu", yesorno);
									if(yesorno.equals("1")){
										holder1.bad_num1.setText("取消关注");
									}
									if(yesorno.equals("0")){
											holder1.bad_num1.setText("加关注");
									}
									} catch (JSONException e) {
										e.printStackTrace();}
									Log.i("saveRecord", arg0.result);
								}
								@Override
								public void onFailure(HttpException arg0,String arg1) {
										Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
								}
	 				        });}else{
	 					    Toast.makeText(mContext, mContext.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
	 				        }
	 					}
	 				}
	 			});}
				return convertView;
		}
		/**
		 * Toggles the identify panels. While flag_button or flag_button1 is set, a tap only hides
		 * that panel on the tapped row and clears the flag. Otherwise it posts to
		 * /User/Api/Jianding/. is_jianding "2" fills and shows the identifier panel, "0" shows the
		 * other panel, and "1" opens the species screen with request code 41. Both flags belong to
		 * the adapter, not to a single row.
		 */
		protected void jiandingbutton(int position, View v, final ViewHolder holder1) {
			int vid = v.getId();
			if (vid==holder1.good_num1.getId()) {
				if(flag_button){
					holder1.jianding.setVisibility(View.GONE);
					flag_button=false;
				}else if(flag_button1){
					holder1.jianding1.setVisibility(View.GONE);
					flag_button1=false;
				}else{
				String rid_goodname = data.get(position).get("key_record_id").toString();
				final String rid_goodname1=rid_goodname;
				final String special_oldid = data.get(position).get("key_species_code").toString();
				 RequestParams params = new RequestParams();
			        params.addQueryStringParameter("uid", personuid);
			        params.addQueryStringParameter("rid", rid_goodname);
			        HttpUtils http = new HttpUtils(30000);
			        http.configTimeout(30000);
			        http.configSoTimeout(30000);
			        http.configCurrentHttpCacheExpiry(30000);
			        if(onlines){
			       http.send(HttpMethod.POST,url + "/User/Api/Jianding/", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							final JSONObject jsonObject=new JSONObject(arg0.result);
							isstart_flag=true;
								List<Map<String, Object>> listnh = HttpUtil.getRequest2List(arg0.result, "content");
							final String isornojd=listnh.get(0).get("is_jianding").toString();
							    if(isornojd.equals("2")){
							    	String spename = listnh.get(0).get("jianding_speciesname").toString();
							    	String pelname = listnh.get(0).get("realname").toString();
							    	String timname = listnh.get(0).get("ctime").toString();
							    	holder1.jd_specialname.setText(spename);
							    	holder1.jd_peoplename.setText(pelname);
							    	holder1.jd_timename.setText(timname);
							    	holder1.jianding.setVisibility(View.VISIBLE);
							    	flag_button=true;
							    }
							    if(isornojd.equals("0")){
							         holder1.jianding1.setVisibility(View.VISIBLE);
							        flag_button1=true;
							    }
							    if(isornojd.equals("1")){
					                   Intent wuzhongIntent=new Intent(mContext, myrecordspecial.class);
								       wuzhongIntent.putExtra("uid", personuid);
								       wuzhongIntent.putExtra("rid", rid_goodname1);
								       wuzhongIntent.putExtra("special_oldid", special_oldid);
								       ((Activity) mContext).startActivityForResult(wuzhongIntent, 41);
							    }
						} catch (JSONException e) {e.printStackTrace();}
						Log.i("saveRecord", arg0.result);
					} @Override
					public void onFailure(HttpException arg0,String arg1) {
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();}
				});}else{
					Toast.makeText(mContext, "网络不可用，请连接网络", Toast.LENGTH_LONG).show();
				}}}
		}
		class ImageData {
			public long imageID;
			public String imageURL;
			public ImageData(long imageID, String imageURL) {
				super();
				this.imageID = imageID;
				this.imageURL = imageURL;
			}
		}
		/**
		 * Holds the views looked up once when a row is inflated, so getView does not search the
		 * layout again on reuse.
		 */
		public class ViewHolder {
			public TextView contenttime_tv,content_tv,bad_num3,circlename_tv,good_num3,good_tv,isoffline;
			public TextView sharecontent_tv,env_name,bad_num1,good_num1,comment_tv,good_num5,username_tv,fromcircle_tv,goodname_tv;
			public TextView species_nameNum,species_nameX,sheng_special,sheng_specialn,species_name,jd_peoplename,jd_specialname,sheng_specialx,jd_timename,LocationStr;
		    public Button button_jianding;
			public ImageView comment_img,bad_img1,good_img,comgood_iv,good_img1;
			public ImageView shareimg_iv;
			public EditText content_value;
			public LinearLayout contentimg_ll,comment_headpho;
			public LinearLayout comment_ll;
			public RelativeLayout content_n,cai_zan,comgoodhandle,jianding1,jianding,mime_location;
		}}
	 /**
	  * Code 41 covers both the record detail screen and the species screen. flag_item becomes true
	  * when the returned follow value equals the one saved on opening, or when wuzhongnone1 is
	  * "true". The second check decides whenever its value is not "null". The result Intent must
	  * carry both extras, whatever the result code.
	  */
	 @Override
	 protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
			switch (requestCode) {
			case 41:
				final String str=data.getExtras().get("wuzhongnone").toString();
				if(!str.equals("null")){
					if(guanzhu.equals(str)){
						flag_item=true;
					}else{
						flag_item=false;
					}
				}
				final String str1=data.getExtras().get("wuzhongnone1").toString();
				if(!str1.equals("null")){
					if(str1.equals("true")){
					flag_item=true;
					 }else{
						 flag_item=false;
					 }
				 	}
					break;
				default:
					break;}}
	/**
	 * Positions count the list's header rows. This code treats positions 0 and 1 as headers, so
	 * position p opens mlist entry p-2: a tap at 2 opens entry 0. The placeholder null and empty
	 * maps open nothing. The follow value is saved for onActivityResult.
	 */
	public void Viewrecorddetails(int position, ArrayList<Map<String, Object>> mlist,String uid) {
		if (position >=2) {
			Intent MyrecorditemIntent = new Intent(this,Myrecorditem.class);
			if(mlist!= null){
				Map<String, Object> mlistitem = new HashMap<String, Object>();
				mlistitem = mlist.get(position - 2);
				if (mlistitem == null || mlistitem.isEmpty()) {
					return;						}
				Bundle bundle = new Bundle();
				guanzhu=mlistitem.get("key_species_guanzhu").toString();
				bundle=setonclickitem.setonclickitem(position,uid,mlistitem,"Android/data/com.liu.hinature/hinaturalCacheImage");
				MyrecorditemIntent.putExtras(bundle);
				startActivityForResult(MyrecorditemIntent, 41);	
			}
		}
		}
	/**
	 * After a three-second delay, loads the next page and tells the pagination list that loading
	 * is done.
	 */
	@Override
	public void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initLoadData();
				paginationLv.loadComplete();
			}
		}, 3 * 1000);
	}
	/**
	 * Loads the next page. Offline, it rebuilds the list from everydb. Online, it clears mlist,
	 * appends every pagedb row (the pages already loaded) and then the new page, which
	 * writrlistsqlite also adds to pagedb. For example, on the second page mlist holds page one
	 * from pagedb followed by page two from the server.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initLoadData() {
		 if(!NetCheck.isNetworkConnected(this)){
				Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
				mlist.clear();
				String offstring;
				String routepattern = "false";
				String phtonyote="null";
				phtonyote=Headportraitwetherempty(phoroute, phtonyote);
				Cursor c1 =db1.query("communityrecord", null, null, null, null, null, null);
				c1.close();
				Cursor c =everydb.query("communityrecord", null, null,null,null,null,null);
				if(c.getCount()>0){
					if(c.moveToFirst()){
						String nameuid = c.getString(c.getColumnIndex("uid"));
						if(person.getUid().equals(nameuid)){
							offstring="";
							readsqlite(c, mlist, phtonyote, offstring, routepattern);
						}
					}	
					  pername=c.getString(c.getColumnIndex("real_name")).toString();
					  jdnum=c.getString(c.getColumnIndex("jiandingnum")).toString();
					  recnum=c.getString(c.getColumnIndex("recordnum")).toString();
				}
				// An empty everydb gives the placeholder row, so the adapter shows its message
				// instead of an empty list.
				if(c.getCount()==0){
					  mlist.add(null);
				}
				c.close();
				int length1=mlist.size();
				  off1flag=true;
			    	if(startflag){
	    			adapter = new communityeveyoneAdapter(findereveryone.this,mlist,person,false,false,URL,person.getUid());
	    			circle_list.setAdapter(adapter);
	    		}else if (adapter != null) {
	    			adapter.notifyDataSetChanged();
			      }else  {
						adapter = new communityeveyoneAdapter(findereveryone.this,mlist,person,false,false,URL,person.getUid());
						 circle_list.setAdapter(adapter);
			    	}
				if(mlist.size()==0){
					circle_list.setPullLoadEnable(false);
				}
				name_tv.setText(pername);
		        jianding_num.setText(jdnum);
		        record_num.setText(recnum);
		       	       startflag = false;
		}else{
        HttpUtils http = new HttpUtils(30000);
        http.configSoTimeout(30000);
        http.configCurrentHttpCacheExpiry(30000);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userId", personuid);
        params.addQueryStringParameter("uid", person.getUid());
        params.addQueryStringParameter("count", pagenum);
		
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		URL = url;
        if (adapter != null) {
            adapterCount = adapter.getCount();
        }
	if(NetCheck.isNetworkConnected(this)){
        http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/GetRecordByUserId/", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> arg0) {
				try {
					String phtonyote="null";
					phtonyote=Headportraitwetherempty(phoroute, phtonyote);
					final JSONObject jsonObject=new JSONObject(arg0.result);
					list = HttpUtil.getRequest2List(arg0.result, "content");
					int lengthfg=list.size();
					mlist.clear();
					fivemlist.clear();
				    fivemlist.add(null);
					if(pagenum.equals("1")&&lengthfg==0){
					 mlist.clear();
					 mlist.add(null);
					 adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
					 circle_list.setAdapter(adapter);
					  name_tv.setText(pername);
					   jianding_num.setText(jdnum);
					   record_num.setText(recnum);
					}
       	           updataanduplaoad(lengthfg);
    	           wtiteofflineandlocationsqlite(phtonyote);
					if(jsonObject.get("MESSAGE").toString().equals("SUCCESS")){
					pagenum = jsonObject.get("count").toString();
					if (list != null) {
								list.clear();}
					if(lengthfg>0){
						fivemlist.clear();
						list = HttpUtil.getRequest2List(arg0.result, "content");
					    mlist=writrlistsqlite(mlist, list, phtonyote);
					  jdnum=list.get(0).get("count_jianding").toString();
					  recnum=list.get(0).get("count_record").toString();
					  name_tv.setText(pername);
					   jianding_num.setText(list.get(0).get("count_jianding").toString());
					   record_num.setText(list.get(0).get("count_record").toString());
						}else if(mlist.isEmpty()||mlist.get(0)==null){
							mlist.add(null);
						}
					if (adapter != null) {
					    adapter.notifyDataSetChanged();
					}else{
							adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
						    circle_list.setAdapter(adapter);
					}
					  name_tv.setText(pername);
					  jianding_num.setText(jdnum);
					  record_num.setText(recnum);
					  }
					// pagedb now holds every loaded page, so fivemlist gets its last five rows,
					// which are the newest page's last entries.
					Cursor c11 =pagedb.query("communityrecord", null, null, null, null, null, null);
					if(c11.getCount()>0){
						    if(c11.moveToFirst()){
							fivemlist=readsqlitenew(c11,fivemlist);
						    }
					}else{
					  fivemlist.add(null);
				        }
					c11.close();
					if (adapter != null) {
					    adapter.notifyDataSetChanged();
					}else{
							adapter=new communityeveyoneAdapter(findereveryone.this,mlist,person,true,false,URL,person.getUid());
						    circle_list.setAdapter(adapter);
					}
					circleonclickitem();
					 } catch (JSONException e) {
					e.printStackTrace();}
            }
				@Override
				public void onFailure(HttpException arg0, String arg1) {
	    			Toast.makeText(findereveryone.this, getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();		
				}
        });}}
		Log.i("onRefresh", "onRefresh");
	}
	/**
	 * Appends every pagedb row to mlist as a stored row with an empty offline marker and
	 * routepattern "false", whatever uid the row carries.
	 */
	protected void wtiteofflineandlocationsqlite(String phtonyote) {
		String offstring;
		String routepattern="false";
		Cursor cpage= pagedb.query("communityrecord", null, null, null, null, null, null);
		if(cpage.getCount()>0){
		   if(cpage.moveToFirst()){
			    String nameuid = cpage.getString(cpage.getColumnIndex("uid"));
			    {offstring="";
				readsqlite(cpage, mlist, phtonyote, offstring, routepattern);}
		    }
		}
		cpage.close();
	}
	/**
	 * Like readsqlite, but skips rows whose uid differs from the viewed person's, so only that
	 * person's records are appended.
	 */
	private void readsqlitel(Cursor c1, ArrayList<Map<String, Object>> mlist, String phtonyote,String offlinestring,String routepattern) {
		for (int j = 0; j < c1.getCount(); j++) {
    	   	c1.moveToPosition(j);
    	   	String nameuid1 = c1.getString(c1.getColumnIndex("uid"));
    		if(person.getUid().equals(nameuid1)){
	        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("key_name", c1.getString(c1.getColumnIndex("real_name")));
        map.put("key_time_name", c1.getString(c1.getColumnIndex("rtime")));
        map.put("key_content_name", c1.getString(c1.getColumnIndex("content")));
        map.put("key_file_path_name", c1.getString(c1.getColumnIndex("bak2")));
        map.put("key_file_thumb_name", c1.getString(c1.getColumnIndex("bak3")));
        map.put("key_record_id", c1.getString(c1.getColumnIndex("record_id")));
        map.put("key_location_name", c1.getString(c1.getColumnIndex("location")));
        map.put("key_species_name", c1.getString(c1.getColumnIndex("species_name")));
        map.put("key_species_nums", c1.getString(c1.getColumnIndex("nums")));
        map.put("key_species_env", c1.getString(c1.getColumnIndex("env")));
        map.put("key_species_guanzhu", c1.getString(c1.getColumnIndex("guanzhu")));
        map.put("key_species_jianding", c1.getString(c1.getColumnIndex("jianding")));
        map.put("key_species_jiandingnum", c1.getString(c1.getColumnIndex("jiandingnum")));
        map.put("key_species_recordnum", c1.getString(c1.getColumnIndex("recordnum")));
        map.put("key_species_code", c1.getString(c1.getColumnIndex("species_code")));
        map.put("key_species_env_name", c1.getString(c1.getColumnIndex("env_name")));
        map.put("key_uid", c1.getString(c1.getColumnIndex("uid")));
        map.put("key_species_phtoroute", c1.getString(c1.getColumnIndex("bak4")));
        map.put("key_species_phtoroutename", c1.getString(c1.getColumnIndex("bak5")));
        map.put("key_offline_record", offlinestring);
        map.put("key_offline_routepattern", routepattern);
        mlist.add(map);
    }
		}
	}
	/**
	 * The back key clears image folders and cached tables and then finishes. The method returns
	 * false for every key, including back.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			deletecache();
			finish();
		}
		return false;
	}
	/**
	 * Removes both image folders and then empties everydb and pagedb. Each folder is created first
	 * when missing, so delete.delete receives an existing directory.
	 */
	private void deletecache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImage");
			if (!autonaviDir.exists()) {
				boolean b = autonaviDir.mkdir();
			}
			delete.delete(autonaviDir);
		}
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/hinaturalCacheImagename");
			if (!autonaviDir.exists()) {
				boolean b = autonaviDir.mkdir();
			}

			delete.delete(autonaviDir);
		}
		deleteSQLite();
    }
	  
	/**
	 * Updates the shared Constants.ontime_net: a NetUtil state of 0 means no connection, and any
	 * other value means connected.
	 */
	@Override
	public void onNetChange() {
		if(NetUtil.getNetworkState(this) == 0){
			Constants.ontime_net=false;
		}else {
			Constants.ontime_net=true;
		}
	}
    
	   /**
	    * True only when there is an active network that reports itself available. A null context
	    * or no active network gives false.
	    */
	   public boolean isNetworkConnected(Context context) {
		        if (context != null) {
		            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
		                    .getSystemService(Context.CONNECTIVITY_SERVICE);
		            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		            if (mNetworkInfo != null) {
		                return mNetworkInfo.isAvailable();
		            }
		        }
		        return false;
		    }

}
