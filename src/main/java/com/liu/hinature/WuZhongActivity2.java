/*
 * Lets the user pick an entry from rows loaded through the SQLite helper, or from matches narrowed
 * by typing, and returns the choice to the caller with result code 41. onCreate copies every row
 * into parallel arrays (id, name, second name) and into wuz_list, which feed DownListAdapter on ls
 * and AutoTextAdapater on the text field. Typing runs AutoTextAdapater's MyFilter, whose
 * publishResults replaces the wuzhongx arrays and gives ls1 a fresh DownListAdapter1, while
 * afterTextChanged switches which layout is visible. Tapping a row posts its id to a server and
 * opens wuzhongjs with fields of the first returned record. A row's button, the send and back
 * views, and the back key end the activity with "wuzhongnone" and, for the button and send paths,
 * "wuzhonginput" extras.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.MySQLiteHelper;
import com.liu.hinature.core.delete;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.XListView;
import com.liu.util.t.MyThread1;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list listener of both XListViews, so their refresh calls reach onRefresh, and
 * as the click listener of the back and send views.
 */
public class WuZhongActivity2 extends Activity implements XListView.IXListViewListener,View.OnClickListener{
	/**
	 * ls shows every stored row; ls1 shows only the matches from the latest filter run.
	 */
	private XListView ls;
	private XListView ls1;
	private TextView activity_wz_back;
	private TextView activity_wz_send;

	/**
	 * Holds the same ArrayList object as wuz_list, so onRefresh can clear and refill that list and
	 * then only needs notifyDataSetChanged.
	 */
	private  DownListAdapter adaptera;
	/**
	 * Row ids by cursor position, allocated once with 10000 slots in onCreate, which bounds how
	 * many rows the copy loops can store; AutoTextAdapater keeps a reference to this same array.
	 */
	private int[] wuzhongId;
	/**
	 * Names by cursor position, sized to the row count at onCreate; onRefresh writes into this
	 * same array rather than a new one.
	 */
	private String[] wuzhongList;
	private String[] wuzhongjianList;
	private String[] wuzhongquList;
	private String[] wuzhonglaList;
	private String[] wuzhongxjianList;
	private String[] wuzhongxquList;
    private String[] wuzhongxlaList;
	/**
	 * Filter matches: ids, names and second names at equal indexes. publishResults replaces these
	 * array objects on every filter answer, and listener1 reads wuzhongxId at position - 1.
	 */
	int[] wuzhongxId;
	String[] wuzhongxList;
	AutoCompleteTextView auto;
	SearchView searchView;
	String valueStr;
	/**
	 * Name of the last row picked from ls or a row button; the send view returns it unless typed
	 * text is present.
	 */
	String valueStr1;
	/**
	 * Second name that goes with valueStr1, returned as "wuzhonglainput" by the row buttons.
	 */
	String lavalueStr1;
	/**
	 * One progress dialog shared by both list listeners: onStart assigns it and the success and
	 * failure callbacks dismiss it.
	 */
	private ProgressDialog ad;
	/**
	 * Current text of the autocomplete field, updated on every edit; starts as "" so equals checks
	 * never meet null.
	 */
	String wzhong;
	String wzname;
	int numid;
	int numsize;
	 Boolean flag=false;
    /**
     * One map per database row, with keys "wuzhongid" (id as a string), "wuzhongname" and
     * "wuzhonglaname".
     */
    private ArrayList<Map<String, Object>> wuz_list=new ArrayList<Map<String, Object>>();
    Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Records parsed from the "content" part of the latest server answer; both listeners read only
	 * index 0.
	 */
	private List<Map<String, Object>> list = null;
	/**
	 * False after a filter run with no matches or with an empty constraint; listener1 then ignores
	 * taps.
	 */
	boolean flagitem=true;
	 DownListAdapter1 adaptera1;
	 /**
	  * Built once in onCreate; re-set on the field each time non-empty text is typed.
	  */
	 AutoTextAdapater autoAadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wu_zhong1);	
		// Fixed capacity for row ids; both copy loops write one slot per cursor row.
		wuzhongId=new int[10000];
		// Starting sizes only. The filter fills new 3000-slot arrays and then shrinks them
		// to the match count, replacing the array objects each time.
		wuzhongxId=new int[300];
		wuzhongxList =new String[300];
		wuzhongxlaList =new String[300];
		// String state starts at "" so the comparisons in onClick and the row buttons work before
		// any pick or typing.
		numid=0;
	    numsize=0;
	    wzname=null;
	    valueStr1="";
	    lavalueStr1="";
	    wzhong="";
	    // Kept in a field so onRefresh can query again and onDestroy can close it.
	    mySqliteHelper = new MySQLiteHelper(WuZhongActivity2.this);//数据库
        // c1 is the same cursor as c. The loop reads the current row before calling moveToNext, so
        // it relies on the cursor being on its first row when returned.
        Cursor c = mySqliteHelper.getgProvinces();//游标   查询所有数据
        Cursor c1 = c;
        numsize = c.getCount();
        wuzhongList = new String[c.getCount()];
        wuzhonglaList = new String[c.getCount()];
        // Column 0 is the id, 1 the name and 2 the second name; each row goes both into the arrays
        // and into wuz_list.
        for(int i=0;i<numsize;i++)
        {
        	// A new map per row, shadowing the field map, so every list entry is its own object.
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	wuzhongId[i]=c1.getInt(0);
        	wuzhongList[i] = c1.getString(1);
        	wuzhonglaList[i] = c1.getString(2);
            // The id is stored as a string; the click listener turns it back into the spe_id
            // parameter with String.valueOf.
            int ppos = c1.getInt(0);
            String ssid = Integer.toString(ppos);
            map.put("wuzhongid", ssid);
            map.put("wuzhongname", c1.getString(1));
            map.put("wuzhonglaname", c1.getString(2));
            wuz_list.add(map);
            c1.moveToNext();
        }
        // All row data now lives in the arrays and wuz_list, so the cursor is no longer needed.
        c1.close();
		 ls = (XListView) findViewById(R.id.fragment_downfinished_ls);
         //配置属性
         ls.setPullLoadEnable(false);//禁止加载更多
         ls.setXListViewListener(this);//设置监听
         ls.setRefreshTime(new Date().toLocaleString());//设置时间
		 // The adapter gets wuz_list itself, not a copy, so later refills show up after
		 // notifyDataSetChanged.
		 adaptera=new DownListAdapter(WuZhongActivity2.this, wuz_list);		
		 ls.setAdapter(adaptera);
		 ls.setOnItemClickListener(listener);
		 auto = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		 // The arrays are passed by reference: names and ids written later by onRefresh are seen
		 // by the filter.
		 autoAadapter=new AutoTextAdapater(wuzhongList,wuzhongId, wuzhonglaList, getApplicationContext());	
		 auto.setAdapter(autoAadapter);
		
		 // ls1 has no adapter until the first filter answer sets a DownListAdapter1.
		 ls1 = (XListView) findViewById(R.id.fragment_downfinished_ls1);
         //配置属性		
         ls1.setPullLoadEnable(false);//禁止加载更多
         ls1.setXListViewListener(this);//设置监听
         ls1.setRefreshTime(new Date().toLocaleString());//设置时间
         ls1.setOnItemClickListener(listener1);		 
		 // Only afterTextChanged does work; the other two callbacks are empty.
		 auto.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				    // 自动联想   
				wzhong = s.toString();
				 
				// Non-empty text shows the match layout and hides the full list layout.
				if (wzhong.length() > 0) {
					auto.setAdapter(autoAadapter);// the filter's answer fills ls1 (publishResults)
					LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
					lm.setVisibility(View.GONE);
					LinearLayout lm1 = (LinearLayout) findViewById(R.id.localmap_layout1);
					lm1.setVisibility(View.VISIBLE);

				} else {
					// Empty text brings the full list layout back and hides the match list.
					LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
					lm.setVisibility(View.VISIBLE);
					LinearLayout lm1 = (LinearLayout) findViewById(R.id.localmap_layout1);
					lm1.setVisibility(View.GONE);
				}
				
			}
		});
		 
		// 返回按钮
	    activity_wz_back = (TextView) findViewById(R.id.activity_wz_back);
	    // Both views are handled by onClick through their ids.
	    activity_wz_back.setOnClickListener(this);
	    // 发送按钮
	    activity_wz_send = (TextView) findViewById(R.id.activity_wz_send);  
	    activity_wz_send.setOnClickListener(this);
	}

	/**
	 * Inflates the menu resource; returning true lets the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wu_zhong, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Handles taps on ls: reads the wuz_list entry at position - 1 (position 1 gives the first
	 * entry), posts its id to GetNaturalInfo and, on a "SUCCESS" answer, opens wuzhongjs with the
	 * first record's fields.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			if ((position) >= 0) {
				if (wuz_list != null) {

					// valueStr1 is set before the request, so a later send returns this name even
					// if the request fails.
					String spe_id = String.valueOf(wuz_list
							.get(position - 1).get("wuzhongid"));
					valueStr1= String.valueOf(wuz_list
							.get(position -1).get("wuzhongname"));
				
					// Connection and socket timeouts are both 30000 ms; the xUtils cache expiry is
					// set to 20000 ms.
					HttpUtils http = new HttpUtils(30000);

					http.configTimeout(30000);
					http.configSoTimeout(30000);
					http.configCurrentHttpCacheExpiry(20000);

					RequestParams params = new RequestParams();
					// spe_id travels as a query parameter although the method is POST.
					params.addQueryStringParameter("spe_id", spe_id);
					// The base URL comes from the properties entry "hinatural"; the endpoint path
					// is appended to it.
					String appurl = PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");
					// Without a network the request is not sent and a long toast is shown instead.
					if (NetCheck.isNetworkConnected(WuZhongActivity2.this)) {
						http.send(HttpRequest.HttpMethod.POST,
								appurl + "/User/Api/GetNaturalInfo/",
								params,
								new RequestCallBack<String>() {
									@Override
									public void onStart() {
										// The dialog is created at request start and stored in ad
										// for the callbacks to dismiss.
										ad = ProgressDialog
												.show(WuZhongActivity2.this,
														"提示", "请求中......");
									}

									@Override
									public void onFailure(
											HttpException error,
											String msg) {
										if (ad.isShowing())
											ad.dismiss();

										Toast.makeText(
												WuZhongActivity2.this,
												getResources()
														.getString(
																R.string.connection_error),
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										// JSON errors are only printed; no screen opens and the
										// dialog is already dismissed.
										try {
											if (ad.isShowing())
												ad.dismiss();

											JSONObject jsonObject = new JSONObject(
													responseInfo.result);
											// Any MESSAGE other than "SUCCESS" ends the callback
											// with nothing shown.
											if (jsonObject
													.get("MESSAGE")
													.equals("SUCCESS")) {
												// An empty record list returns before any field is
												// read.
												list = HttpUtil
														.getRequest2List(
																responseInfo.result,
																"content");
												if (list.isEmpty()) return;
									
												int n = list.size();
												JSONArray array = (JSONArray) jsonObject.get("content");
												flag = true;
							                    
												// Only the first record is used. Every key read here
												// must be present in it, since toString is called on
												// each value.
												String wzvalue = list.get(0).get("cnname").toString();
												String wzvalue1 = list.get(0).get("cnname").toString();
												list.get(0).get("id").toString();
												String wzjie = list.get(0).get("jie").toString();
												String wzmen = list.get(0).get("men").toString();
												String wzgang = list.get(0).get("gang").toString();
												String wzmu = list.get(0).get("mu").toString();
												String wzke = list.get(0).get("ke").toString();
												String wzshu = list.get(0).get("shu").toString();
												String wzbw = list.get(0).get("danger").toString();
												String wzcon = list.get(0).get("content").toString();
												String wzidname = list.get(0).get("ldname").toString();
												String wzrounte = list.get(0).get("img").toString();
												String wzvalueid = list.get(0).get("ldname").toString();
												String wzid = list.get(0).get("id").toString();
												String wzjieid = list.get(0).get("ldjie").toString();
												String wzmenid = list.get(0).get("ldmen").toString();
												String wzgangid = list.get(0).get("ldgang").toString();
												String wzmuid= list.get(0).get("ldmu").toString();
												String wzkeid = list.get(0).get("ldke").toString();
												String wzshuid = list.get(0).get("ldshu").toString();
												String isornotimg = list.get(0).get("is_img").toString();
												String start_img = list.get(0).get("pingfen").toString();
												// The cache directory is passed to delechace before
												// the new image is stored.
												delechace();
												
												// When is_img is "1", a directory named by the
												// record id is made under localrount and the image
												// is fetched into it; otherwise static defaults are
												// set.
												if (list.get(0).get( "is_img").toString().equals("1")) {
													
													
													File directory = new File(
															// 取得sdcard文件路径
															Environment.getExternalStorageDirectory(),
															"Android/data/com.liu.hinature/localrount/");
													// mkdir creates only the last level, so these calls
													// rely on the parent directories already existing.
													if (!directory.exists())
														
														directory.mkdir();
												
													File catorage = new File(
															// 取得sdcard文件路径
															Environment.getExternalStorageDirectory(),
															"Android/data/com.liu.hinature/localrount/"
																	+ list.get(
																			0)
																			.get( "id")
																			.toString()
																	+ "/");
													if (!catorage.exists())
														catorage.mkdir();
												
													// The file name is the last segment of the img path,
													// e.g. "upload/a/b.jpg" gives "b.jpg".
													String[] strarray=wzrounte.split("[/]");
													int lenth=strarray.length;
													String name=strarray[lenth-1];	
												    
										
													
													// The download starts only when img is neither the
													// text "null" nor empty.
													if(!list.get(
															0)
															.get( "img")
															.toString().equals("null")&&(!list.get(
																	0)
																	.get( "img")
																	.toString().equals("")))
													{
													// Path relative to external storage, ending with the
													// record id and a slash.
													String cacheTo="Android/data/com.liu.hinature/localrount/"
																	+ list.get(
																			0)
																			.get( "id")
																			.toString()
																	+ "/";
											
													// MyThread1 runs as its own thread, so startActivity
													// below does not wait for the download.
													MyThread1 mythread=new  MyThread1(name, list.get(
															0)
															.get( "img")
															.toString(),cacheTo,WuZhongActivity2.this,"2");
													mythread.start();
												
													}
													
												
												}else
												{
													// Static fields on Constants, so these values
													// outlive this activity.
													Constants.img_localrout="assets/defaults/specialm.png";
													Constants.img_localrout1=PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"
														+ wzrounte;
												}												
												
												String wzbwid = list.get(0).get( "category").toString();
												
												// Each value is joined to its ld-prefixed
												// counterpart with a space, e.g. "A" and "B" give "A
												// B"; two "null" texts give "null null", which the
												// checks below turn into "".
												wzvalue=wzvalue +" "+wzvalueid;
												wzjie=wzjie +" "+wzjieid;
												wzmen=wzmen +" "+wzmenid;
												wzgang=wzgang +" "+wzgangid;
												wzmu=wzmu +" "+wzmuid;
												wzke=wzke +" "+wzkeid;
												wzshu=wzshu +" "+wzshuid;
												wzbw=wzbw +" "+wzbwid;
												wzname = null;
												// Raw, unjoined fields are compared against "null";
												// joined fields against "null null".
												if(wzrounte.equals("null")||(wzrounte.equals(""))||(wzrounte.equals(" null"))){
													wzrounte="";
												}
												if(wzcon.equals("null")||(wzcon.equals(""))||(wzcon.equals(" null"))){
													wzcon="";
												}
												if((wzmen.equals("null null"))||(wzmen.equals(""))||(wzmen.equals(" null"))){
													wzmen="";
												}
												if((wzgang.equals("null null"))||(wzgang.equals(""))||(wzgang.equals(" null"))){
													wzgang="";
												}
												if((wzmu.equals("null null"))||(wzmu.equals(""))||(wzmu.equals(" null"))){
													wzmu="";
												}
												if((wzke.equals("null null"))||(wzke.equals(""))||(wzke.equals(" null"))){
													wzke="";
												}
												if((wzshu.equals("null null"))||(wzshu.equals(""))||(wzshu.equals(" null"))){
													wzshu="";
												}
												if((wzbw.equals("null null"))||(wzbw.equals(""))||(wzbw.equals(" null"))){
													wzbw="";
												}
												if((wzjie.equals("null null"))||(wzjie.equals(""))||(wzjie.equals(" null"))){
													wzjie="";
												}												
												if((start_img.equals("null"))||(start_img.equals(""))||(start_img.equals(" null"))){
													start_img="";
												}
												// The same path goes out under both "wzrounte" and
												// "wzrounte1"; "special_protect" is the string
												// "true" while "flag" is a boolean false.
												Intent intent = new Intent();
												intent.putExtra("wzname1",wzvalue);	
												intent.putExtra("wzjie",wzjie);	
												intent.putExtra("wzmen",wzmen);	
												intent.putExtra("wzgang",wzgang);	
												intent.putExtra("wzmu",wzmu);	
												intent.putExtra("wzke",wzke);	
												intent.putExtra("wzshu",wzshu);	
												intent.putExtra("wzbw",wzbw);	
												intent.putExtra("wzcon",wzcon);
												intent.putExtra("wzidname",wzidname);
												intent.putExtra("wzid",wzid);
												intent.putExtra("wzrounte",wzrounte);
												intent.putExtra("wzrounte1",wzrounte);
												intent.putExtra("wzvalue1",wzvalue1);
												intent.putExtra(
														"isornotimg",
														isornotimg);
												intent.putExtra(
														"special_protect",
														"true");
												intent.putExtra(
														"flag",
														false);
												intent.putExtra(
														"start_img",
														start_img);
														
													intent.setClass(
														WuZhongActivity2.this,
														wuzhongjs.class);										
											
												startActivity(intent);	
												}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} else {
						Toast.makeText(
								WuZhongActivity2.this,
								getResources().getString(
										R.string.checkupnetwork), Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	};
	/**
	 * Handles taps on ls1: takes the id at position - 1 in wuzhongxId, posts it to GetNaturalOne
	 * and, on "SUCCESS", opens wuzhongjs like listener does, but without clearing the cache or
	 * fetching an image.
	 */
	private AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			if ((position) >= 0) {
				// flagitem is false when the match arrays hold only a one-slot placeholder, so
				// taps then do nothing.
				if (wuz_list != null&&flagitem) {
					
					// Index bound check: with 3 matches the arrays have length 3, so positions 1
					// to 3 pass and position 4 does not.
					if((wuzhongxId.length-1)>=   (position-1))
					{
					String spe_id = String.valueOf(wuzhongxId[position-1]);
								
					HttpUtils http = new HttpUtils(30000);

					http.configTimeout(30000);
					http.configSoTimeout(30000);
					http.configCurrentHttpCacheExpiry(20000);

					RequestParams params = new RequestParams();
					params.addQueryStringParameter("spe_id", spe_id);
					String appurl = PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");
					if (NetCheck.isNetworkConnected(WuZhongActivity2.this)) {
						http.send(HttpRequest.HttpMethod.POST,
								appurl + "/User/Api/GetNaturalOne/",
								params,
								new RequestCallBack<String>() {
									@Override
									public void onStart() {
										ad = ProgressDialog
												.show(WuZhongActivity2.this,
														"提示", "请求中......");
									}

									@Override
									public void onFailure(
											HttpException error,
											String msg) {
										if (ad.isShowing())
											ad.dismiss();

										Toast.makeText(
												WuZhongActivity2.this,
												getResources()
														.getString(
																R.string.connection_error),
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										try {
											if (ad.isShowing())
												ad.dismiss();

											JSONObject jsonObject = new JSONObject(
													responseInfo.result);
											if (jsonObject
													.get("MESSAGE")
													.equals("SUCCESS")) {
												
												// There is no empty check here: an empty content
												// array makes getJSONObject(0) throw a
												// JSONException, which the catch below absorbs, so
												// nothing opens.
												JSONArray jsonArray =(JSONArray) jsonObject.get("content");
												
												list = HttpUtil
														.getRequest2List(
																responseInfo.result,
																"content");
												
												int n = list.size();
											
												JSONObject jsonObject1 = jsonArray.getJSONObject(0);
												String name = jsonObject1.getString("cnname");
												
												String wzvalue = list.get(0).get("cnname").toString();
												String wzvalue1 = list.get(0).get("cnname").toString();
												list.get(0).get("id").toString();
												String wzjie = list.get(0).get("jie").toString();
												String wzmen = list.get(0).get("men").toString();
												String wzgang = list.get(0).get("gang").toString();
												String wzmu = list.get(0).get("mu").toString();
												String wzke = list.get(0).get("ke").toString();
												String wzshu = list.get(0).get("shu").toString();
												String wzbw = list.get(0).get("danger").toString();
												String wzcon = list.get(0).get("content").toString();
												String wzidname = list.get(0).get("ldname").toString();
												String wzrounte = list.get(0).get("img").toString();
												String wzvalueid = list.get(0).get("ldname").toString();
												String wzid = list.get(0).get("id").toString();
												String wzjieid = list.get(0).get("ldjie").toString();
												String wzmenid = list.get(0).get("ldmen").toString();
												String wzgangid = list.get(0).get("ldgang").toString();
												String wzmuid= list.get(0).get("ldmu").toString();
												String wzkeid = list.get(0).get("ldke").toString();
												String wzshuid = list.get(0).get("ldshu").toString();
												String isornotimg = list.get(0).get("is_img").toString();
												String wzbwid = list.get(0).get( "category").toString();
												String start_img = list.get(0).get("pingfen").toString();
												wzvalue=wzvalue +" "+wzvalueid;
												wzjie=wzjie +" "+wzjieid;
												wzmen=wzmen +" "+wzmenid;
												wzgang=wzgang +" "+wzgangid;
												wzmu=wzmu +" "+wzmuid;
												wzke=wzke +" "+wzkeid;
												wzshu=wzshu +" "+wzshuid;
												wzbw=wzbw +" "+wzbwid;
												
												// Strips escaped non-breaking spaces and paragraph
												// tags, e.g. "&lt;p&gt;ab&amp;nbsp;&lt;/p&gt;"
												// becomes "ab". The trailing empty alternative
												// matches the empty string and removes nothing.
												String wzcon1=wzcon.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|", "");
												
												wzname = null;
												// Raw fields are compared against "null" and joined
												// fields against "null null".
												if((wzrounte.equals("null"))||(wzrounte.equals(""))||(wzrounte.equals(" null"))){
													wzrounte="";
												}
												if((wzcon1.equals("null"))||(wzcon1.equals(""))||(wzcon1.equals(" null"))){
													wzcon1="";
												}
												if((wzmen.equals("null null"))||(wzmen.equals(""))||(wzmen.equals(" null"))){
													wzmen="";
												}
												if((wzgang.equals("null null"))||(wzgang.equals(""))||(wzgang.equals(" null"))){
													wzgang="";
												}
												if((wzmu.equals("null null"))||(wzmu.equals(""))||(wzmu.equals(" null"))){
													wzmu="";
												}
												if((wzke.equals("null null"))||(wzke.equals(""))||(wzke.equals(" null"))){
													wzke="";
												}
												if((wzshu.equals("null null"))||(wzshu.equals(""))||(wzshu.equals(" null"))){
													wzshu="";
												}
												if((wzbw.equals("null null"))||(wzbw.equals(""))||(wzbw.equals(" null"))){
													wzbw="";
												}
												if((wzjie.equals("null null"))||(wzjie.equals(""))||(wzjie.equals(" null"))){
													wzjie="";
												}
												// Unlike listener, start_img is blanked only for ""
												// and "null", not " null".
												if((start_img.equals(""))||(start_img.equals("null"))){
													start_img="";
												}
												Intent intent = new Intent();
												intent.putExtra("wzname1",wzvalue);
												
												intent.putExtra("wzjie",wzjie);	
												intent.putExtra("wzmen",wzmen);	
												intent.putExtra("wzgang",wzgang);	
												intent.putExtra("wzmu",wzmu);	
												intent.putExtra("wzke",wzke);	
												intent.putExtra("wzshu",wzshu);	
												intent.putExtra("wzbw",wzbw);
												
												intent.putExtra("wzcon",wzcon1);
												intent.putExtra("wzidname",wzidname);
												intent.putExtra("wzid",wzid);
												intent.putExtra("wzrounte",wzrounte);
												intent.putExtra("wzrounte1",wzrounte);
												intent.putExtra("wzvalue1",wzvalue1);
												intent.putExtra(
														"isornotimg",
														isornotimg);
												intent.putExtra(
														"special_protect",
														"true");
												intent.putExtra(
														"flag",
														false);
												intent.putExtra(
														"start_img",
														start_img);
										
													intent.setClass(
														WuZhongActivity2.this,
														wuzhongjs.class);											
											
												startActivity(intent);											   

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					} else {
						Toast.makeText(
								WuZhongActivity2.this,
								getResources().getString(
										R.string.checkupnetwork), Toast.LENGTH_LONG)
								.show();
					}
				
				}
				}
			}
		}
	};
	/**
	 * Both paths return the intent that started this activity, with extras added, under result
	 * code 41.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back marks that no choice was made.
		case R.id.activity_wz_back:
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", true);
			setResult(41,intent);
			finish();
			break;
		 // Typed text wins over a picked name: the second putExtra overwrites the first, so
		 // valueStr1 "A" and wzhong "B" return "B"; both empty return "".
		 case R.id.activity_wz_send:	
			 Intent intent1 = getIntent();
			 intent1.putExtra("wuzhongnone", false);
			 if(!valueStr1.equals(""))
			 {
				 intent1.putExtra("wuzhonginput",valueStr1);
			 }
			 if(!wzhong.equals(""))
			 {
				 intent1.putExtra("wuzhonginput",wzhong);
			 }
			 if(valueStr1.equals("")&&wzhong.equals(""))
			 {
				 intent1.putExtra("wuzhonginput","");	 
			 }	
			 setResult(41,intent1);
			 finish();
		     break;
		     
		}
	}

	/**
	 * Reloads the rows whenever the activity comes back to the foreground, for example after
	 * wuzhongjs closes.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		onRefresh();	
         Log.i("onRestart", "onRestart");
	}
	/**
	 * Re-queries all rows into the existing arrays and wuz_list, mirroring the loop in onCreate,
	 * then notifies adaptera.
	 */
	@Override
	public void onRefresh() {
		Cursor c = mySqliteHelper.getgProvinces();//游标   查询所有数据
        Cursor c1 = c;
        numsize = c.getCount();
       
        // Cleared first so the rows are not listed twice.
        wuz_list.clear();
    
       
        for(int i=0;i<numsize;i++)
        {
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	wuzhongId[i]=c1.getInt(0);
        	wuzhongList[i] = c1.getString(1);
        	wuzhonglaList[i] = c1.getString(2);
            int ppos = c1.getInt(0);
            String ssid = Integer.toString(ppos);
            map.put("wuzhongid", ssid);
            map.put("wuzhongname", c1.getString(1));
            map.put("wuzhonglaname", c1.getString(2));
            wuz_list.add(map);
            c1.moveToNext();
        }
        c1.close();
		// Works because adaptera holds the same wuz_list object that was just refilled.
		adaptera.notifyDataSetChanged();
		Log.i("onRefresh", "onRefresh");
		
	}

	/**
	 * Empty because load-more is turned off on both lists.
	 */
	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Makes a new array of the same component type and copies the first min(old, new) elements;
	 * extra slots keep their defaults (0 or null). E.g. a 3000-slot array with newSize 2 keeps
	 * only indexes 0 and 1. Works for int[] and String[] because reflection reads the element
	 * type.
	 */
	private static Object resizeArray (Object oldArray, int newSize) {
		   int oldSize = java.lang.reflect.Array.getLength(oldArray);
		            Class<?> elementType = oldArray.getClass().getComponentType();
		            Object newArray = java.lang.reflect.Array.newInstance (
		             elementType,newSize);
		            int preserveLength = Math.min(oldSize,newSize);
		            if (preserveLength > 0) {
		                System.arraycopy (oldArray,0,newArray,0,preserveLength);
		            }
		            return newArray;
		   }
	// 关闭数据库
	MySQLiteHelper mySqliteHelper;
		/**
		 * Closes the helper; onDestroy also closes it.
		 */
		public void CloseDb() {
			mySqliteHelper.close();
		}

		/**
		 * The null check covers a destroy before the helper was assigned.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (mySqliteHelper != null) {
				mySqliteHelper.close();
			}
		}
		/**
		 * Shows wuz_list rows by their "wuzhongname"; each row's button returns that row as the
		 * choice.
		 */
		public class DownListAdapter extends BaseAdapter {
			private ArrayList<Map<String, Object>> wuz_list;
			private Context context;

			DownListAdapter(Context context, ArrayList<Map<String, Object>> wuzhong_list) {
				this.wuz_list = wuzhong_list;
				this.context = context;
			}

			@Override
			public int getCount() {
				return wuz_list.size();
			}

			@Override
			public Object getItem(int position) {
				return wuz_list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// New views get a ViewHolder stored as tag; recycled views reuse it instead of
				// calling findViewById again.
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
				holder.cityName.setText(String.valueOf(wuz_list.get(position).get("wuzhongname")));
				final int positio=position;
				// A new listener is attached on every getView so a recycled view's button matches
				// its current position.
				holder.button1s.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// String.valueOf turns a missing value into the text "null". Typed text in
						// wzhong then overrides the name, and "wuzhonglainput" is set twice with
						// the same value.
						valueStr1= String.valueOf(wuz_list.get(positio).get("wuzhongname"));
						lavalueStr1= String.valueOf(wuz_list.get(positio).get("wuzhonglaname"));
						Intent intent1 = getIntent();
						intent1.putExtra("wuzhongnone", false);
						if(!valueStr1.equals(""))
						{
							
							intent1.putExtra("wuzhonginput",valueStr1);
							
						}
						intent1.putExtra("wuzhonglainput",lavalueStr1);
						 if(!wzhong.equals(""))
						 {
							 intent1.putExtra("wuzhonginput",wzhong);
						 }
						 intent1.putExtra("wuzhonglainput",lavalueStr1);
						setResult(41,intent1);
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
		// 取消缓存
		private static void delechace() {
			// Returns when external storage is not mounted; otherwise creates localrount if
			// absent, so delete.delete always receives an existing directory.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return;
			}
			File fExternalStorageDirectory = Environment
					.getExternalStorageDirectory();
			File autonaviDir3 = new File(fExternalStorageDirectory,
					"Android/data/com.liu.hinature/localrount");
			if (!autonaviDir3.exists()) {
				autonaviDir3.mkdir();
			}

			delete.delete(autonaviDir3);
		}
		/**
		 * Shows filter matches from the arrays passed in; a null entry, as in the one-slot
		 * no-match placeholder, produces a hidden row.
		 */
		public class DownListAdapter1 extends BaseAdapter {
			String[] strs1;
			int[] wuzhongId1;
			String[] strs;
			String[] lastrs;
			private Context context;

			DownListAdapter1(Context context, String[] wuzhongxList, String[] wuzhongxlaList) {
				this.strs = wuzhongxList;
				this.lastrs = wuzhongxlaList;
				this.context = context;
				
			}

			@Override
			public int getCount() {			
				// Counts every array slot, including a null placeholder, so a no-match answer
				// still gives one, invisible, row.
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
					holder.list_relative=(RelativeLayout) convertView.findViewById(R.id.list_relative);
					convertView.setTag(holder);
					convertView.setId(position);
				} else {
					
					holder = (ViewHolder) convertView.getTag();	
				
				}
				
				// Visibility is set in both branches because a recycled view may have been hidden
				// for an earlier null entry.
				String str=strs[position];
				if(str==null)
				{
					holder.list_relative.setVisibility(View.GONE);
				}
				else
				{
				holder.list_relative.setVisibility(View.VISIBLE);
				holder.cityName.setText(str);
				holder.cityName.setTextSize(16);
						
				final int positio=position;				
				holder.button1s.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns the tapped row's name and second name; unlike DownListAdapter,
						// typed text is not consulted here.
						valueStr1= String.valueOf(strs[positio]);
						lavalueStr1= String.valueOf(lastrs[positio]);
						Intent intent1 = getIntent();
						intent1.putExtra("wuzhongnone", false);
						if(!valueStr1.equals(""))
						{
							
							intent1.putExtra("wuzhonginput",valueStr1);
							
						}						
						 intent1.putExtra("wuzhonglainput",lavalueStr1);
						setResult(41,intent1);
						finish();
					}
				});
				}
				return convertView;
			}

			class ViewHolder {
				Button button1s;
				TextView cityName;
				RelativeLayout list_relative;
			}
		}
	
	// 适配器
	public  class AutoTextAdapater implements ListAdapter,Filterable {
		int i=0;
		/**
		 * Created lazily by getFilter, so one MyFilter serves every query.
		 */
		MyFilter myFilter;
		Context conx;
		/**
		 * Starts as wuzhongList; publishResults replaces it with the latest matches, which changes
		 * getCount and getView.
		 */
		String []  strs ;
		String [] strs1 ;
		String []  lastrs;
		String tempKeyString;
		/**
		 * Same array object as the activity's wuzhongId, indexed like the names the filter
		 * searches.
		 */
		int[] wuzhongId1;
		
		public AutoTextAdapater(String[] strs,int[] wuzhongId,String[] lastrs,Context conx){
			this.strs = strs;
			this.lastrs = lastrs;
			this.conx = conx;
			this.wuzhongId1 = wuzhongId;	
			
		}
		
		/**
		 * Observers are not kept, so this adapter never notifies views of changes.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
		
		/**
		 * The filter is created on first request and reused afterwards.
		 */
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
		public boolean hasStableIds() {
			return false;
		}
		
		/**
		 * Inflates a new view on every call and ignores convertView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(conx, R.layout.auowuzhong_list, null);
			TextView cityName = (TextView) view.findViewById(R.id.city_name);
			String str = strs[position];
			cityName.setText(str);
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
		
		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}
		
		@Override
		public boolean isEnabled(int position) {
			return true;
		}
		/**
		 * Searches and publishes on the activity's arrays; the filter itself keeps no results
		 * between queries.
		 */
		@SuppressLint("DefaultLocale")
		class MyFilter extends Filter {
			/**
			 * Captured when the filter is first created, while strs is still wuzhongList, so later
			 * queries search the full list even after strs is replaced by matches.
			 */
			String[] strsContains = strs;
			
			/**
			 * Android runs performFiltering on a worker thread; it only reads the arrays and
			 * builds new ones.
			 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				
				Log.i(" constraint ","constraint == " + constraint);
				
				FilterResults result = new FilterResults();
				
				int i=0;
				ArrayList<String> strsTemp = new ArrayList<String>();
				// Fresh arrays per query with 3000 slots, which bounds how many matches can be
				// stored.
				int[] xId=new int[3000];
				String[] xList=new String[3000];
				String[] xlaList=new String[3000];
				// A null or empty constraint leaves values null and count 0, which publishResults
				// treats as no answer.
				if (constraint != null && constraint.length() > 0){
					for (int j = 0; j < strsContains.length; j++) {
						String tempstr = strsContains[j];
						// Case-sensitive substring test: "ab" matches "xaby" but not "AB".
						if (tempstr.contains(constraint.toString())){
							xId[i]=wuzhongId1[j];
							xlaList[i] = lastrs[j];
							xList[i] = tempstr;
							i++;							
							strsTemp.add(tempstr);
						}
						
					}
				    
					// The four results travel together as one Object array to publishResults.
					result.values = new Object[]{strsTemp, xId, xList, xlaList};
					result.count = strsTemp.size();
				}
				return result;
			}
			
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				
				// Android calls this on the UI thread, so the activity fields and ls1 can be
				// changed here.
				Object[] found = (Object[]) results.values;
				ArrayList<?> tempList = found == null ? null : (ArrayList<?>) found[0];
				if(tempList!=null)
				{
					wuzhongxId=(int[]) found[1];
					wuzhongxList=(String[]) found[2];
					wuzhongxlaList=(String[]) found[3];
			    	int numsized  = tempList.size();
			    	// Matches shrink the arrays to the match count, e.g. 2 matches give length 2;
			    	// none shrinks them to one slot holding null and id 0, and flagitem turns
			    	// false.
			    	if(numsized>0)
			    	{
			    		flagitem=true;
			    	 wuzhongxId=(int[]) resizeArray(wuzhongxId,numsized);
			    	 wuzhongxList =(String[]) resizeArray(wuzhongxList,numsized);
			    	 wuzhongxlaList =(String[]) resizeArray(wuzhongxlaList,numsized);
			    	}
			    	else{
		
			    		flagitem=false;
			    	 numsized  = 1;
			    	 wuzhongxId=(int[]) resizeArray(wuzhongxId,numsized);
				     wuzhongxList =(String[]) resizeArray(wuzhongxList,numsized);
				     wuzhongxlaList =(String[]) resizeArray(wuzhongxlaList,numsized);
				     
			    	    }
			    	
				}
				else
				{
					
		    		// With an empty constraint the current match arrays are cut to their first
		    		// slot and taps on ls1 are ignored.
		    		flagitem=false;
		    	 int numsized  = 1;
		    	 wuzhongxId=(int[]) resizeArray(wuzhongxId,numsized);
			     wuzhongxList =(String[]) resizeArray(wuzhongxList,numsized);
			     wuzhongxlaList =(String[]) resizeArray(wuzhongxlaList,numsized);
			   
				}
				// strs now holds only the matches, and the query text is kept in tempKeyString.
				if (tempList != null) {
					
					String[] strsTemps = new String[tempList.size()];
					for (int i = 0; i < tempList.size(); i++) {
						strsTemps[i] = tempList.get(i).toString();
					}
					strs = strsTemps;
					tempKeyString = constraint.toString();
				}
				// A new adapter for every answer: the wuzhongx arrays above are new objects, and
				// an adapter built earlier would keep showing the old ones.
				adaptera1 = new DownListAdapter1(WuZhongActivity2.this, wuzhongxList, wuzhongxlaList);
				// ls1 is given the new adapter, so it lists exactly the arrays just published.
				ls1.setAdapter(adaptera1);
			}

		}
	
	}
	/**
	 * Back returns "wuzhongnone" true under code 41 like the back view; the menu key is consumed;
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag1=true;
		switch (keyCode) {//捕获到返回键触发
		case KeyEvent.KEYCODE_BACK://返回键按下
			Intent intent = getIntent();
			intent.putExtra("wuzhongnone", true);
			setResult(41,intent);
			finish();			
			// The default handling still runs after finish for the back key, and its return value
			// is passed on.
			flag1=super.onKeyDown(keyCode, event);
			break;
		// Returning true swallows the menu key, so no menu opens from it.
		case KeyEvent.KEYCODE_MENU://菜单键按下
			flag1=true;
			break;
		default:
			flag1=super.onKeyDown(keyCode, event);
		}
		return flag1;
	}
}
