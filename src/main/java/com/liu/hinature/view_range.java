/*
 * Lists species or protected areas near a longitude and latitude passed in the starting intent,
 * paging results from a server into a pull-to-refresh list. onCreate reads the intent, styles the
 * two tab buttons and calls getData, which posts the page counter and coordinates asynchronously
 * and appends rows to the shared list field that both mData and the adapter read. The fields type
 * and url pick which kind of rows are fetched; onClick switches them and, through onRefresh,
 * clears and reloads from page "1", while onLoadMore asks for the page number the server last
 * returned. Tapping a row fetches that item's details and opens species_information or
 * protect_ground with the values as extras.
 */
package com.liu.hinature;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.util.adapter.view_range_adpter;
import com.liu.util.http.HttpUtil;
import com.liu.util.listview.XListView;
import com.liu.util.t.NetCheck;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class view_range extends Activity implements XListView.IXListViewListener,View.OnClickListener {
	private Handler mHandler;
	String adress,latitude,longitude,wzname,userId;
	String datetime="";
	TextView aboutUs_back,local;
	LinearLayout liner_record_tip;
	/**
	 * Page counter sent as "count"; it starts at "1" and is replaced by the server's "count" after
	 * each successful load, so the next onLoadMore asks for whatever page the server named.
	 */
	String pagenum="1";
	List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();//适配器需要的list，展示在界面上
	private XListView listview;
	view_range_adpter adapter;
	/**
	 * "1" for species and "2" for protected areas; it decides which detail request a row tap sends
	 * and the key_type stamped on each fetched row.
	 */
	String type="1";
	/**
	 * Path appended to the configured base URL; onClick keeps it in step with type.
	 */
	String url="/User/Api/MapSpecies/";
	String count_sp="";
	String count_pr="";
	Button button1;
	Button button2;
	/**
	 * True while the species tab is active; onClick refreshes only when the tab actually changes,
	 * so tapping the active tab again does nothing.
	 */
	boolean button_flag=true;
	/**
	 * Set from getData's return value, which is the list field itself, so rows appended later by
	 * the callback appear here too; row clicks index into it.
	 */
	private List<Map<String, Object>> mData = null;
	TextView lat_long;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_range);
		Intent i=getIntent();
		adress=i.getStringExtra("adress");
		int length=adress.length();
		// Keeps everything after the first seven characters, so the extra must be non-null and at
		// least seven characters long, or substring throws.
		adress=adress.substring(7,length);//取出地址的位置
		latitude=i.getStringExtra("latitude");//经纬度
		longitude=i.getStringExtra("longitude");//经纬度
		userId=i.getStringExtra("userId");
		// For example, longitude 110.3 and latitude 20.0 give "(110.3E 20.0N)50公里区域内查询".
		String total = "("+longitude+"E "+latitude+"N)50公里区域内查询";
		local= (TextView) findViewById(R.id.local);
		local.setText(adress);
		lat_long= (TextView) findViewById(R.id.lat_long);
		lat_long.setText(total);
		aboutUs_back= (TextView) findViewById(R.id.aboutUs_back);
		aboutUs_back.setOnClickListener(this);
		button1=(Button)findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2=(Button)findViewById(R.id.button2);
		button2.setOnClickListener(this);
		// The species tab starts highlighted, matching the initial type "1" and button_flag true.
		button1.setBackgroundColor((Color.rgb(226,156,69)));
		button2.setBackgroundColor((Color.rgb(230, 230, 230)));
		
		// Returns at once, before the response arrives; rows and the button counts are filled in
		// later by the callback, which then notifies the adapter created below.
		mData = getData(pagenum);
		int daattype=mData.size();
	
		Date date = new Date();
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式/显示刷新时间
		// Formatted once here; onLoad keeps showing this same time after every refresh.
		datetime=sdformat.format(date);
		adapter= new view_range_adpter(view_range.this,mData);
		listview=(XListView) findViewById(R.id.species_list);
		listview.setAdapter(adapter);
		listview.setPullLoadEnable(true);//设置上拉加载
		listview.setPullRefreshEnable(true);//设置下拉刷新
		listview.setRefreshTime(datetime);//设置刷新时间
		listview.setXListViewListener(this);
		// Created on the main thread, so the delayed refresh and load-more runnables run there and
		// may touch the views.
		mHandler = new Handler();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String speciesid;
				HashMap<String, Object> map=new HashMap<String,Object>();
				// The list view's position is taken as one ahead of the data index: position 1
				// selects the first entry of mData.
				Map<String, Object> divContent = mData.get(position-1);
				speciesid=divContent.get("spe_id").toString();
				wzname=divContent.get("key_name").toString();
				// Both branches read the same base URL property; only the detail request and the
				// screen it opens differ.
				if(type.equals("2")){
					String url_protect=com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
					speciaprotect_lhttp(speciesid,url_protect,userId);//进入准备解析的页面
				}
				if(type.equals("1")){
					String url=com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
					specia_lhttp(speciesid,url,userId);//进入准备解析的页面
				}

			}
		//物种跳转
		private void specia_lhttp(String sid, final String surl,
				final String personuid) {
		
			// Final copy so the callback can pass the id on as the sid extra.
			final String sid2=sid;
			if(NetCheck.isNetworkConnected(view_range.this)){
				// Connection and socket timeouts are 30000 ms; responses cached by HttpUtils
				// expire after 20 seconds.
				HttpUtils http= new HttpUtils(30000);
				http.configTimeout(30000);
				http.configSoTimeout(30000);
				http.configCurrentHttpCacheExpiry(20 *1000);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("uid",personuid);
			    params.addQueryStringParameter("spe_id",sid);
				// Asynchronous: the callbacks run later, and nothing changes on screen until
				// onSuccess starts the next activity.
				http.send(HttpRequest.HttpMethod.POST, surl+"/User/Api/GetNaturalOne/", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A message is shown on failure.
						Toast.makeText(view_range.this, "连接服务器错误", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject JSONObject0=new JSONObject(arg0.result);
							// Only a MESSAGE of SUCCESS with a non-empty content array opens the
							// detail screen; any other reply leaves the user on this list without
							// a message.
							if(JSONObject0.get("MESSAGE").equals("SUCCESS")){
								JSONArray jsonArray = (JSONArray) JSONObject0.get("content");
								if (jsonArray.length()==0) return;
								// The same response is converted to a list of maps; only its first
								// record is read, and each get(...).toString() needs that key to
								// be present.
								List<Map<String, Object>> wzlist=HttpUtil.getRequest2List(arg0.result, "content");
								JSONObject json_temp1 = (JSONObject) jsonArray.opt(0);
								json_temp1.getString("cnname");
								wzname=null;
								String wzvalue=wzlist.get(0).get("cnname").toString();
								String wzvalue1=wzvalue;
								String wzid=wzlist.get(0).get("id").toString();
								String wzjie=wzlist.get(0).get("jie").toString();
								String wzmen=wzlist.get(0).get("men").toString();
								String wzgang=wzlist.get(0).get("gang").toString();
								String wzmu=wzlist.get(0).get("mu").toString();
								String wzke=wzlist.get(0).get("ke").toString();	
								String wzshu=wzlist.get(0).get("shu").toString();
								String wzbw=wzlist.get(0).get("danger").toString();
								String wzcon=wzlist.get(0).get("content").toString();
								String wzidname=wzlist.get(0).get("ldname").toString();
								String wzrounte=wzlist.get(0).get("img").toString();
								String wzvalueid=wzlist.get(0).get("ldname").toString();
								String wzid2=wzlist.get(0).get("id").toString();
								String wzjieid=wzlist.get(0).get("ldjie").toString();
								String wzmenid=wzlist.get(0).get("ldmen").toString();
								String wzgangid=wzlist.get(0).get("ldgang").toString();
								String wzmuid=wzlist.get(0).get("ldmu").toString();
								String wzkeid=wzlist.get(0).get("ldke").toString();
								String wzshuid=wzlist.get(0).get("ldshu").toString();
								String guanzhu=wzlist.get(0).get("guanzhu").toString(); 
								String isornotimg=wzlist.get(0).get("is_img").toString();
								 String wzbwid=wzlist.get(0).get("category").toString();
								String start_imgrout=wzlist.get(0).get("pingfen").toString();
								// Removes escaped nbsp and paragraph tags, so
								// "&lt;p&gt;Text&amp;nbsp;&lt;/p&gt;" becomes "Text". The empty
								// last alternative matches nothing that would change the text.
								String wzcon1=wzcon.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|", "");
								// Each shown taxon field is the name joined by a space to its ld*
								// counterpart; wzvalue1 keeps the bare name.
								wzvalue=wzvalue+" "+wzvalueid;
								wzjie=wzjie+" "+wzjieid;
								wzmen=wzmen+" "+wzmenid;
								wzgang=wzgang+" "+wzgangid;
								wzmu=wzmu+" "+wzmuid;
								wzke=wzke+" "+wzkeid;
								wzshu=wzshu+" "+wzshuid;
								wzbw=wzbw+" "+wzbwid;
								wzname=null;
								
								// The image path is not joined with another value, so its null
								// markers are checked on their own.
								if(wzrounte.equals("null null")||wzrounte.equals("")||wzrounte.equals(" null")||wzrounte.equals("null")){
									wzrounte="";
								}
								
								// Content that is only a null marker becomes ""; any other content
								// is replaced by its tag-stripped copy.
								if(wzcon.equals("null null")||wzcon.equals("")||wzcon.equals("null")){
									wzcon="";
									}else if(wzcon.equals(" null")){
										wzcon="";
									}else{
										wzcon=wzcon1;
									}
								
								// Joined fields whose parts carry no text are blanked: wzmen ""
								// with wzmenid "null" gives " null" and becomes "", while "X null"
								// is kept as it is.
								if(wzmen.equals("null null")||wzmen.equals("")){
								 wzmen="";
								}else if(wzmen.equals(" null")){
								 wzmen="";
								}
								if(wzgang.equals("null null")||wzgang.equals("")){
								 wzgang="";
								}else if(wzgang.equals(" null")){
								 wzgang="";
								}
								if(wzmu.equals("null null")||wzmu.equals("")){
								 wzmu="";
								}else if(wzmu.equals(" null")){
								 wzmu="";
								}
								if(wzke.equals("null null")||wzke.equals("")){
								 wzke="";
								}else if(wzke.equals(" null")){
								 wzke="";
								}
								if(wzshu.equals("null null")||wzshu.equals("")){
								 wzshu="";
								}else if(wzshu.equals(" null")){
								 wzshu="";
								}
								if(wzbw.equals("null null")||wzbw.equals("")){
								 wzbw="";
								}else if(wzbw.equals(" null")){
								 wzbw="";
								}
								if(wzjie.equals("null null")||wzjie.equals("")){
								 wzjie="";
								}else if(wzjie.equals(" null")){
								 wzjie="";
								}
								// The rating is not joined either, so a bare "null" is cleared
								// here as well.
								if(start_imgrout.equals("null null")||start_imgrout.equals("")||start_imgrout.equals("null")){
								start_imgrout="";
								}else if(start_imgrout.equals(" null")){
								start_imgrout="";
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
								intent.putExtra("wzcon",wzcon);
								intent.putExtra("wzidname",wzidname);
								intent.putExtra("wzid",wzid);
								intent.putExtra("wzrounte",wzrounte);
								intent.putExtra("wzvalue1",wzvalue1);
								intent.putExtra("guanzhu",guanzhu);
								intent.putExtra("personuid",userId);
								intent.putExtra("sid",sid2);
								intent.putExtra("start_img",start_imgrout);
								intent.putExtra("isornotimg",isornotimg);
								intent.putExtra("special_protect","true");
								// Extras carry the cleaned strings; guanzhu, is_img, id and ldname
								// are passed as received.
								intent.setClass(view_range.this, species_information.class);
								startActivity(intent);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
				
				
			}else {
				// Without a connection no request is sent; only the checkupnetwork toast is shown.
				Toast.makeText(view_range.this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
			
				
			}
			
		}
		//保护跳转	
		private void speciaprotect_lhttp(String sid, final String surl,
				final String personuid) {
			if(NetCheck.isNetworkConnected(view_range.this)){
				HttpUtils http= new HttpUtils(30000);
				http.configTimeout(30000);
				http.configSoTimeout(30000);
				http.configCurrentHttpCacheExpiry(20 *1000);
				
				RequestParams params = new RequestParams();
				// The protect endpoint takes the row id as "id", where the species request uses
				// "spe_id".
				params.addQueryStringParameter("id",sid);
				
				params.addQueryStringParameter("uid", personuid);
				http.send(HttpRequest.HttpMethod.POST, surl+"/User/Api/GetProtect/", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(view_range.this, "连接服务器错误", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						// Copy used for the sid extra below; sid is not reassigned, so the
						// callback can read it.
						final String sid2=sid;
						JSONObject JSONObject0=new JSONObject(arg0.result);
						if(JSONObject0.get("MESSAGE").equals("SUCCESS")){
						
							List<Map<String, Object>> protectlist=HttpUtil.getRequest2List(arg0.result, "content");
							// An empty content list ends the handler here with no message.
							if (protectlist.isEmpty()) return;
							String protect_name=protectlist.get(0).get("protect_name").toString();
							String starttime=protectlist.get(0).get("create_date").toString();
							String location=protectlist.get(0).get("divisions").toString();
							String area=protectlist.get(0).get("area").toString();
							String localtype=protectlist.get(0).get("type_name").toString();
							String level=protectlist.get(0).get("level").toString();
							String majordepartment=protectlist.get(0).get("department").toString();
							String majorobject=protectlist.get(0).get("protection").toString();
							String content=protectlist.get(0).get("content").toString();
							String imgroute=protectlist.get(0).get("img").toString();//背景图的url
							String isornotimg=protectlist.get(0).get("is_img").toString();//判断是否有背景图
							String pty_name=protectlist.get(0).get("ptype_name").toString();
							String hotarea_name=protectlist.get(0).get("hotarea_name").toString();
							String guanzhu=protectlist.get(0).get("guanzhu").toString();//判断是否有关注
							// Strips the same escaped tags as the species content before the
							// null-marker checks below.
							content=content.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|", "");
							if(starttime.equals("null")||starttime.equals("")||starttime.equals(" null")){
								starttime="";
							}
							if(location.equals("null")||location.equals("")||location.equals(" null")){
								location="";
							}
							// The hectare unit is added only when a value is present: "1200"
							// becomes "1200公顷", while a null marker becomes "".
							if(area.equals("null")||area.equals("")||area.equals(" null")){
								area="";
							}else{
								area=area+"公顷";
							}
							if(localtype.equals("null")||localtype.equals("")||localtype.equals(" null")){
								localtype="";
							}
							if(level.equals("null")||level.equals("")||level.equals(" null")){
								level="";
							}
							if(majordepartment.equals("null")||majordepartment.equals("")||majordepartment.equals(" null")){
								majordepartment="";
							}
							if(majorobject.equals("null")||majorobject.equals("")||majorobject.equals(" null")){
								majorobject="";
							}
							if(content.equals("null")||content.equals("")||content.equals(" null")){
								content="";
							}
							
							if(imgroute.equals("null")||imgroute.equals("")||imgroute.equals(" null")){
								imgroute="";
							}
							if(pty_name.equals("null")||pty_name.equals("")||pty_name.equals(" null")){
								pty_name="";
							}
							if(hotarea_name.equals("null")||hotarea_name.equals("")||hotarea_name.equals(" null")){
								hotarea_name="";
							}
							Intent intent = new Intent();
							intent.putExtra("protect_name",protect_name);
							intent.putExtra("starttime",starttime);
							intent.putExtra("location",location);
							intent.putExtra("area",area);
							intent.putExtra("localtype",localtype);
							intent.putExtra("level",level);
							intent.putExtra("majordepartment",majordepartment);
							intent.putExtra("majorobject",majorobject);
							intent.putExtra("content",content);
							intent.putExtra("imgroute",imgroute);
							intent.putExtra("personuid",userId);
							intent.putExtra("guanzhu",guanzhu);
							intent.putExtra("sid",sid2);
							intent.putExtra("isornotimg",isornotimg);
							intent.putExtra("pty_name",pty_name);
							intent.putExtra("hotarea_name",hotarea_name);
							// Opens protect_ground with the cleaned fields; protect_name, guanzhu
							// and isornotimg are passed as received.
							intent.setClass(view_range.this, protect_ground.class);
							startActivity(intent);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
				
				
			}else{
				
				Toast.makeText(view_range.this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
			}
		
		}
		});
		}
		/**
		 * Fetches page pageStartNum from the current url for the stored coordinates and appends
		 * rows to list in the callback; the returned reference is the list field, which at return
		 * time holds only rows already loaded.
		 */
		private List<Map<String, Object>> getData(String pageStartNum){
		if(NetCheck.isNetworkConnected(this)){
			// Built with defaults plus a 30000 ms socket timeout and 20-second cache expiry;
			// unlike the detail requests, no connect timeout is set here.
			HttpUtils http= new HttpUtils();
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20 *1000);

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("count",pageStartNum);
			// x carries the longitude and y the latitude.
			params.addQueryStringParameter("x",longitude);
			params.addQueryStringParameter("y",latitude);
			String URL=com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
			http.send(HttpRequest.HttpMethod.POST, URL+url, params, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Pulling is enabled again so the user can retry.
					Toast.makeText(view_range.this, "连接服务器错误", Toast.LENGTH_SHORT).show();	
					listview.setPullLoadEnable(true);//设置上拉加载
					listview.setPullRefreshEnable(true);//设置下拉刷新
				
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject JSONObject0=new JSONObject(arg0.result);
						if(JSONObject0.get("MESSAGE").equals("SUCCESS")){
							// Stores the server's next page marker for onLoadMore.
							pagenum=JSONObject0.get("count").toString();
							count_sp=JSONObject0.get("count_s").toString();
							count_sp="共"+count_sp+"物种";
							button1.setText(count_sp);//物种数量
							count_pr=JSONObject0.get("count_p").toString();
							count_pr="共"+count_pr+"保护地";
							button2.setText(count_pr);//保护地数量
							JSONArray jsonArray = (JSONArray) JSONObject0.get("content");
							List<Map<String, Object>> requesttemp=new ArrayList<Map<String, Object>>();
							requesttemp=HttpUtil.getRequest2List(arg0.result, "content");
							// Each record is remapped to the adapter's keys and tagged with the
							// current type; rows are appended, so a load-more adds to what is
							// already shown.
							for(int i=0;i<requesttemp.size();i++){
								HashMap<String, Object> map=new HashMap<String,Object>();
								map.put("spe_id",requesttemp.get(i).get("id"));//物种的id
								map.put("key_name",requesttemp.get(i).get("name"));
								map.put("spe_content",requesttemp.get(i).get("content"));
								map.put("spe_ldname", requesttemp.get(i).get("ldname"));
								map.put("key_area",requesttemp.get(i).get("area"));
								map.put("key_img",requesttemp.get(i).get("img"));//图片的url
								map.put("spe_photoname", requesttemp.get(i).get("photoname"));
								map.put("is_img",requesttemp.get(i).get("is_img"));
								map.put("key_type",type);
								list.add(map);
							}
							// Notifies the adapter and re-enables load-more, which onRefresh
							// switched off.
							updataListViewer();
						}
						// A NULL message with content "0" means nothing more matched, so load-more
						// stays off until a later success or refresh turns it back on.
						if(JSONObject0.get("MESSAGE").equals("NULL")&&JSONObject0.get("content").toString().equals("0")){
							listview.setPullLoadEnable(false);//关闭上拉加载
							Toast.makeText(view_range.this, "没有可以匹配的数据!", Toast.LENGTH_SHORT).show();	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			});	
			
		}else {
			// onCreate loads the first page before the list view is bound
			if(listview!=null){
				listview.setPullLoadEnable(true);//设置上拉加载
				listview.setPullRefreshEnable(true);//设置下拉刷新
			}
			Toast.makeText(view_range.this, "无网络，请重新连接网络!", Toast.LENGTH_SHORT).show();
		}
		// Same object every call, so callers holding it see later appends.
		return list;	
	}
	/**
	 * Redraws the list; with no adapter yet, one is built around list and attached. In both
	 * branches load-more is switched back on.
	 */
	public void updataListViewer() {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
			listview.setPullLoadEnable(true);//设置上拉加载

		}else{
			adapter= new view_range_adpter(view_range.this,list);
			listview.setAdapter(adapter);
			listview.setPullLoadEnable(true);//设置上拉加载

	     }
	     
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.aboutUs_back:
				finish();
				break;
			case R.id.button1:
				type="1";//物种
				button1.setBackgroundColor((Color.rgb(226, 156, 69)));
				button2.setBackgroundColor((Color.rgb(230, 230, 230)));
				button1.setTextColor((Color.rgb(255,255,255)));
				button2.setTextColor((Color.rgb(0, 0, 0)));
				url="/User/Api/MapSpecies/";
				// Refreshes only when coming from the protected-area tab; url and type are set
				// first so the reload uses them.
				if(!button_flag){
					button_flag=true;
					onRefresh();
				}
				break;
			case R.id.button2:
				type="2";//保护地
				button1.setBackgroundColor((Color.rgb(230, 230, 230)));
				button2.setBackgroundColor((Color.rgb(226, 156, 69)));
				button2.setTextColor((Color.rgb(255,255,255)));
				button1.setTextColor((Color.rgb(0, 0, 0)));
				url="/User/Api/MapProtect/";
				if(button_flag){
					button_flag=false;
					onRefresh();
				}
				break;
		}
	}
	/**
	 * stop refresh
	 */
	private void onLoad() {
		// Ends both pull animations; each delayed refresh and load-more calls this right after
		// starting its request, while the response may still be pending.
		listview.stopRefresh();
		listview.stopLoadMore();

		listview.setRefreshTime(datetime);
	}

	@Override
	public void onRefresh() {
		//下拉刷新的时候一定要清除list
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(NetCheck.isNetworkConnected(view_range.this)){	
					//下拉刷新 没有实现局部刷新
					listview.setPullLoadEnable(false);//关闭上拉加载
					// Cleared before getData so page 1 replaces the rows instead of extending
					// them; getData hands back the same list, so list and mData remain one object.
					list.clear();
					list=getData("1");
					// A new adapter over list is attached, and the list view is looked up again
					// from the layout.
					adapter= new view_range_adpter(view_range.this,list);
					listview=(XListView) findViewById(R.id.species_list);
					listview.setAdapter(adapter);
					listview.setPullLoadEnable(true);//设置上拉加载
					listview.setPullRefreshEnable(true);//设置下拉刷新
				}else {
					Toast.makeText(view_range.this, "无网络，请重新连接网络!", Toast.LENGTH_SHORT).show();
				
				}
				// Runs whether or not a connection was found, so the pull indicator stops in both
				// cases.
				onLoad();
			}
		}, 2000);//延迟2秒刷新
		
		
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Requests the page stored in pagenum by the last successful response; the return
				// value is ignored because rows arrive through the callback.
				getData(pagenum);
				onLoad();
			}
		}, 2000);
		
	}
}
