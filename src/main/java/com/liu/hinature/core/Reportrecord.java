/*
 * Shows a small popup menu for one record with a follow or unfollow entry and a complaint entry,
 * and sends the follow toggle to the server. Reportrecord stores its arguments in static fields
 * and resets a one-row flag table. It then calls tiptypes, which fills the two labels and shows
 * them through Sel_Type_Dialog. Choosing the follow entry calls recordhttp, whose success handler
 * marks the flag table true, stores the server's new guanzhu value, closes the dialog and rebuilds
 * it through tiptypes. All state is static, so Reportrecord must run before the listener or
 * recordhttp read context, personid or recordid.
 */
package com.liu.hinature.core;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.hinature.Person;
import com.liu.hinature.R;
import com.liu.util.adapter.ReportrecordAdapter;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Reportrecord {
	/**
	 * Set by Reportrecord and read later by the click listener and recordhttp, so they always hold
	 * the values of the latest call.
	 */
	static String recordid;
	static String type;
	static String personid;
	static Person person;
	static String PhoneName_type;
	static String SdkVersion;
	static String Phonebrand;
	static String OsVersion;
	static String SverName;
	static Context context;
	static Boolean location_flag1=false;
	static ArrayList<String> itemList;
	/**
	 * Helper and handle for the itemflagrecord table, which holds one flag row: "false" after
	 * Reportrecord and "true" after a successful follow request.
	 */
	static Itemflagrecord itemflagrecord1;
    static SQLiteDatabase itemflagdb1;
	static ReportrecordAdapter recordAdapter=null;
	static ListView xialaListView=null;
	static String content;
	private static String checkedBox="";
	static Dialog dialog=null;
	String PhoneModel;
	/**
	 * Item positions match the order in which tiptypes adds labels, so reordering itemList changes
	 * which action a tap runs.
	 */
	public static AdapterView.OnItemClickListener onitemxialaclicklistener=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position 1 is the complaint entry, the other one toggles following
			if(position==1){
				// Hands the complaint to report.report with the current personid, account and
				// recordid and the fixed type "1".
				report.report(context, personid, Constants.useraccount, recordid, "1");
			}else{
				recordhttp();
			}
		}
	};
	/**
	 * Static entry point despite its constructor-like name; it builds no instance and only fills
	 * the shared static state.
	 */
	public static void Reportrecord(Context mcontext,String mpersonid,String mrecordid,String mtype,String mguanzhu){
		context=mcontext;
		personid=mpersonid;
		recordid=mrecordid;
		type=mtype;
		// tiptypes reads this shared value to pick the follow label, and recordhttp sends it to
		// the server.
		Constants.guanzhu=mguanzhu;
		itemList=new ArrayList<String>(2);
		itemflagrecord1=new Itemflagrecord(context,"itemflagrecord1", null, 1);
        itemflagdb1=itemflagrecord1.getReadableDatabase();
        ContentValues itemflagrvalues1=new ContentValues();
        itemflagrvalues1.put("flag","false");
        // After a normal insert the query below finds at least one row, so the table is cleared
        // and left with a single "false" row, whatever it held before.
        itemflagdb1.insert("itemflagrecord", "_id", itemflagrvalues1);
        Cursor itemflaghead1=itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
        if(itemflaghead1.getCount()>0){
        	itemflagdb1.delete("itemflagrecord", null, null);
        	ContentValues headvalues11=new ContentValues();
        	headvalues11.put("flag","false"); 
        	itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
        }
        itemflaghead1.close();
		tiptypes();
	}
	private static void tiptypes() {
		if(itemList!=null){
			itemList.clear();
		}
		// A value of "0" gives the follow label and any other value gives the unfollow label; a
		// null value throws here.
		if(Constants.guanzhu.equals("0")){
			itemList.add("加关注");
		}else{
			itemList.add("取消关注");
		}
		itemList.add("投诉");
		Sel_Type_Dialog();
		// Sel_Type_Dialog has just set recordAdapter, so this call builds the adapter a second
		// time on the same list view.
		updataXiaListViewer();
	}
	public static void updataXiaListViewer(){
		// Does nothing until Sel_Type_Dialog has created the first adapter and list view.
		if(recordAdapter!=null){
			recordAdapter=new ReportrecordAdapter(context, itemList);
			xialaListView.setAdapter(recordAdapter);
		}
	}
	protected static void Sel_Type_Dialog() {
		View xialaView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reportrecord, null);
		xialaListView=(ListView)xialaView.findViewById(R.id.hotel_xialaid);
		recordAdapter=new ReportrecordAdapter(context, itemList);
		xialaListView.setAdapter(recordAdapter);
		xialaListView.setOnItemClickListener(onitemxialaclicklistener);
		xialaView.setLayoutParams(new ViewGroup.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Each call makes a new dialog and overwrites the static one, so recordhttp cancels the
		// shown dialog before tiptypes builds the next one.
		dialog=new Dialog(context);
		WindowManager.LayoutParams attributes=dialog.getWindow().getAttributes();
		attributes.x=20;
		attributes.y=10;
		attributes.width=150;
		attributes.height=40;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(xialaView);
		dialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	public static void recordhttp(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("uid", personid);
		params.addQueryStringParameter("type", "dt_record");
		params.addQueryStringParameter("rid", recordid);
		params.addQueryStringParameter("guanzhu", Constants.guanzhu);
		// 30000 ms is used as the connection timeout, the socket timeout and the cache expiry.
		HttpUtils http=new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30000);
		String url=PropertiesUtil.getPropertiesURL(context.getApplicationContext(), "hinatural");
		// Without a connection no request is sent and only a toast is shown.
		if(NetCheck.isNetworkConnected(context)){
		http.send(HttpRequest.HttpMethod.POST, url+"/User/Api/Guanzhu/", params, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// A JSONException from parsing stops before any change is made. One from a missing
				// "content" key comes after the flag row and both Constants flags are already set.
				// In either case the log line below still runs.
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					itemflagrecord1=new Itemflagrecord(context,"itemflagrecord1", null, 1);
			        itemflagdb1=itemflagrecord1.getReadableDatabase();
			        location_flag1=true;
			        Constants.location_flag=location_flag1;
			        Cursor itemflaghead1=itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);
			        // Replaces the table's contents with one "true" row, but only if it already
			        // has rows.
			        if(itemflaghead1.getCount()>0){
			        	itemflagdb1.delete("itemflagrecord", null, null);
			        	ContentValues headvalues11=new ContentValues();
			        	headvalues11.put("flag","true"); 
			        	itemflagdb1.insert("itemflagrecord", "_id", headvalues11);
			        }
			        itemflaghead1.close();
			        Constants.finder_flag=true;
			        // The server's content value becomes the new follow state, so the labels that
			        // tiptypes rebuilds follow the server's answer.
			        Constants.guanzhu=jsonObject.get("content").toString();
			        dialog.cancel();
					tiptypes();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("saveRecord", arg0.result);
			}
		});
		}else{
			Toast.makeText(context, context.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}
}
