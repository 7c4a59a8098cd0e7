/*
 * Searches species and protected areas by free text and opens a detail screen for the hit the user
 * taps. onCreate reads the search text, a start flag and a Person from the launching Intent, and
 * runs the search at once when the flag is "yes". The search button runs it again with the current
 * text. specialhttp posts the text to the Search endpoint and rebuilds listtype, which backs the
 * ListView. The item click handler reads the same listtype by position. By the row's key_type it
 * posts to GetProtect or GetNaturalOne, passes the localrount cache folder to delete.delete,
 * starts an image thread for the record, and launches protect_ground or species_information with
 * the cleaned fields as extras.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.hinature.core.delete;
import com.liu.util.adapter.specialsearchadpter;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.MyThread1;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the search state shared by its callbacks: wzname holds the current search
 * text, listtype holds the result rows, and person supplies the uid for detail requests.
 */
public class special_search extends Activity implements View.OnClickListener {
	private TextView activity_wz_back,activity_wu_zhong,activity_wzid,activity_wzjie,activity_wzmen,activity_wzgang,
	activity_wzmu,activity_wzke,activity_wzshu,activity_wzvalue;
	private LinearLayout contentimg_ll;
	private ImageView preview;
	private TextView special_search_2;
	/**
	 * Replaced in onCreate by the "spehttp" extra, which may be null when the extra is absent.
	 */
	String isstart="false";
	TextView special_button;
	ListView special_searchlist;
	List<Map<String, Object>> listnh=null;
	String wzname;
   Person person;
   /**
    * Result rows, each a map with the keys key_id, key_type, key_area, key_img, key_name,
    * key_content, key_ldname and key_offline_routepattern. specialhttp clears and refills it, and
    * the click handler indexes it by list position.
    */
   ArrayList<Map<String, Object>> listtype =new ArrayList<Map<String, Object>>();
   ArrayList<Map<String, Object>> listid =new ArrayList<Map<String, Object>>();
   specialsearchadpter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_search);
		activity_wz_back = (TextView) findViewById(R.id.activity_selectimg_back);
		activity_wz_back.setOnClickListener(this);
		special_button = (TextView) findViewById(R.id.special_button);
		special_search_2 = (TextView) findViewById(R.id.special_search);
		special_button.setOnClickListener(this);
		special_searchlist = (ListView) findViewById(R.id.special_searchlist);
		Intent intent = getIntent();
		wzname=intent.getStringExtra("specname");
		// "yes".equals(isstart) below is null-safe, so a missing extra only skips the automatic
		// search.
		isstart=intent.getStringExtra("spehttp");
		person = (Person) intent.getSerializableExtra("PERSON_INFO");
		// The search box starts with the passed name, and the button later reads it back from this
		// view.
		special_search_2.setText(wzname);
		
		if ("yes".equals(isstart)) {
			specialhttp();
			// Reset after the automatic search so the flag is not reused as "yes" later.
			isstart="false";
		}
		special_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match listtype indices because the adapter is built directly over
				// listtype in specialhttp.
				if (position >=0 && listtype != null) {
					// String.valueOf turns a missing map value into the text "null", so a row
					// without id or type still yields a string and never throws here.
					final String sid=String.valueOf(listtype.get(position).get("key_id"));
					String type=String.valueOf(listtype.get(position).get("key_type"));
					String personuid =person.getUid();
					// The server base URL is read from the app's properties under the key
					// "hinatural", and each endpoint path is appended to it.
					String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
					// Type "2" routes to the protected-area request and type "1" to the species
					// request. Any other type value does nothing on tap.
					if (type.equals("2")) {
						speciaprotect_lhttp(sid,url,personuid);
					}
					if (type.equals("1")) {
						specia_lhttp(sid,url,personuid);
					}
				}
			}

			// Fetches one protected area by id and uid, then opens protect_ground with its fields.
			// sid3 is final so the anonymous callback can capture it for the "sid" extra.
			private void speciaprotect_lhttp(String sid,String url2,String personuid2) {
				String sid2=sid;
				String url3=url2;
				final String sid3=sid;
				String personuid3=personuid2;
				if(NetCheck.isNetworkConnected(special_search.this)){
					// 30-second connect and socket timeouts for this one request.
					HttpUtils Http= new HttpUtils(30000);
		            Http.configTimeout(30000);
		            Http.configSoTimeout(30000);
		            Http.configCurrentHttpCacheExpiry(20000L);
		            RequestParams param=new RequestParams();
		            // Both values go in the query string even though the method is POST.
		            param.addQueryStringParameter("id",sid2);
		            param.addQueryStringParameter("uid",personuid3);
		            Http.send(HttpRequest.HttpMethod.POST, 
		                url3+"/User/Api/GetProtect/", 
		                param, 
		                new RequestCallBack<String>(){
		                    @Override
		                    public void onFailure(HttpException error, 
		                                          String msg) {
		                    	Toast.makeText(special_search.this, special_search.this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		                    }
		                    @Override
		                    public void onSuccess(ResponseInfo<String> responseInfo) {
		                    	try {
									JSONObject jo = new JSONObject(responseInfo.result);
									// Only a MESSAGE of "SUCCESS" continues. Any other value shows
									// nothing, and a missing MESSAGE key throws JSONException,
									// which is caught below.
									if (jo.get("MESSAGE").equals("SUCCESS")) {
										// The "content" payload is parsed into maps, and only the
										// first record is used for every field below.
										List<Map<String, Object>> list=HttpUtil.getRequest2List(responseInfo.result, "content");
										String protect_name=list.get(0).get("protect_name").toString();
										String starttime=list.get(0).get("create_date").toString();
										String location=list.get(0).get("divisions").toString();
										// The hectare unit is appended right away, so area already
										// carries the suffix when it reaches the null check
										// further down.
										String area=list.get(0).get("area").toString()+"公顷";
										String localtype=list.get(0).get("type_name").toString();
										String level=list.get(0).get("level").toString();
										String majordepartment=list.get(0).get("department").toString();
										String majorobject=list.get(0).get("protection").toString();
										String content=list.get(0).get("content").toString();
										String imgroute=list.get(0).get("img").toString();
										String guanzhu=list.get(0).get("guanzhu").toString();
										String isornotimg=list.get(0).get("is_img").toString();
										String pty_name=list.get(0).get("ptype_name").toString();
										String hotarea_name=list.get(0).get("hotarea_name").toString();

								// The cache folder is handled before the new per-record folder is
								// created, so this record's folder is made after delete.delete
								// runs.
								delechace();
										if (isornotimg.equals("1")) {
												 // File.mkdir creates only the last path segment, so
												 // the localrount folder is created here before its
												 // per-record child.
												 File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/localrount/");  
												 if(!folder.exists())  
										        {  
										            folder.mkdir();  
										        }
												// Each record gets its own subfolder named by
												// protect_id under localrount.
												String PROJECT_REAL_PATH = "Android/data/com.liu.hinature/localrount/" + list.get(0).get("protect_id").toString()+"/";        
												File projectFileReal = new File (Environment.getExternalStorageDirectory(),PROJECT_REAL_PATH);  
												if(!projectFileReal.exists())  
										        {  
										            projectFileReal.mkdir();  
										        }
												String urlport=imgroute;
												String[] array = urlport.split("[/]");
												int lenth =array.length;
												String imgport = array[lenth-1];
												// When img is "null" or empty the branch is left
												// empty and no thread starts. Otherwise MyThread1
												// receives the file name, the full URL, the folder
												// and the "2" flag.
												if (list.get(0).get("img").toString().equals("null") || list.get(0).get("img").toString().equals("")) {
												}else{
													String imgLocal = "Android/data/com.liu.hinature/localrount/" + list.get(0).get("protect_id").toString()+"/";
													MyThread1 mythread=new MyThread1(imgport,list.get(0).get("img").toString(),imgLocal,special_search.this,"2");
													mythread.start();
												}
												
										}else{
											// When is_img is not "1", the shared Constants path is
											// set to the bundled default image. The "1" branch
											// does not set it here.
											Constants.img_localrout="assets/defaults/specialm.png";
										}
										// Strips escaped HTML tokens; the final empty alternative
										// matches nothing. For example,
										// "&lt;p&gt;Oak&amp;nbsp;tree&lt;/p&gt;" becomes
										// "Oaktree", because the nbsp is removed rather than
										// turned into a space.
										String content1=content.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|","");
										// The server sends absent values as the text "null"
										// (sometimes " null"). Each such value is turned into an
										// empty string before it goes into the extras.
										if (starttime.equals("null")||starttime.equals("")||starttime.equals(" null")) {starttime="";}
										if (location.equals("null")||location.equals("")||location.equals(" null")) {location="";}
										if (area.equals("null")||area.equals("")||area.equals(" null")) {area="";}
										if (localtype.equals("null")||localtype.equals("")||localtype.equals(" null")) {localtype="";}
										if (level.equals("null")||level.equals("")||level.equals(" null")) {level="";}
										if (majordepartment.equals("null")||majordepartment.equals("")||majordepartment.equals(" null")) {majordepartment="";}
										if (majorobject.equals("null")||majorobject.equals("")||majorobject.equals(" null")) {majorobject="";}
										if (content1.equals("null")||content1.equals("")||content1.equals(" null")) {content1="";}
										if (imgroute.equals("null")||imgroute.equals("")||imgroute.equals(" null")) {imgroute="";}
										if (pty_name.equals("null")||pty_name.equals("")||pty_name.equals(" null")) {pty_name="";}
										if (hotarea_name.equals("null")||hotarea_name.equals("")||hotarea_name.equals(" null")) {hotarea_name="";}
										// Every value is passed as a String extra. The uid is read
										// from person again rather than reused from personuid3.
										Intent intent=new Intent();
										intent.putExtra("protect_name", protect_name);
										intent.putExtra("starttime", starttime);
										intent.putExtra("location", location);
										intent.putExtra("area", area);
										intent.putExtra("localtype", localtype);
										intent.putExtra("level", level);
										intent.putExtra("majordepartment", majordepartment);
										intent.putExtra("majorobject", majorobject);
										intent.putExtra("content", content1);
										intent.putExtra("imgroute", imgroute);
										intent.putExtra("personuid", person.getUid());
										intent.putExtra("guanzhu", guanzhu);
										intent.putExtra("sid", sid3);
										intent.putExtra("isornotimg", isornotimg);
										intent.putExtra("pty_name", pty_name);
										intent.putExtra("hotarea_name", hotarea_name);
										intent.setClass(special_search.this, protect_ground.class);
										startActivity(intent);
									}
								} catch (JSONException e) {
									// Parse failures are only printed. The user sees no message
									// and no screen opens.
									e.printStackTrace();
								} 
		                    }
		            }
		            );
				}else{
					// Without a network the request is never sent and a long toast is shown.
					Toast.makeText(special_search.this,getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
				}
				
			}

			// Fetches one species record by spe_id and uid, then opens species_information with
			// its taxonomy and text fields.
			private void specia_lhttp(String sid,String url2,String personuid2) {
				String url=url2;
				String sid2=sid;
				String personuid=personuid2;
				
				if(NetCheck.isNetworkConnected(special_search.this)){
					HttpUtils hh= new HttpUtils(30000);
		            hh.configTimeout(30000);
		            hh.configSoTimeout(30000);
			        hh.configCurrentHttpCacheExpiry(20000L);
			        RequestParams param=new RequestParams();
			        param.addQueryStringParameter("uid",personuid);
			        // This endpoint takes the id as "spe_id", whereas the protected-area request
			        // uses "id".
			        param.addQueryStringParameter("spe_id",sid);
		            hh.send(HttpRequest.HttpMethod.POST, 
		                url+"/User/Api/GetNaturalOne/", 
		                param,
		                new RequestCallBack<String>(){
		                    @Override
		                    public void onFailure(HttpException error, 
		                                          String msg) {
		                    	Toast.makeText(special_search.this, special_search.this.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		                    }
		                    @Override
		                    public void onSuccess(ResponseInfo<String> responseInfo) {
		                    	try {
									JSONObject jo = new JSONObject(responseInfo.result);
									if (jo.get("MESSAGE").equals("SUCCESS")) {
										// The raw JSONArray is fetched alongside the parsed list,
										// and its first element's cnname is read and discarded on
										// the next line.
										JSONArray ja = (JSONArray) jo.get("content"); 
										List<Map<String, Object>> list=HttpUtil.getRequest2List(responseInfo.result, "content");
										((JSONObject) ja.opt(0)).getString("cnname");
										wzname = null;
										// wzvalue1 keeps the bare cnname before wzvalue is joined
										// with its ldname further down.
										String wzvalue=list.get(0).get("cnname").toString();
										String wzvalue1=wzvalue;
										String wzid=list.get(0).get("id").toString();
										String wzjie=list.get(0).get("jie").toString();
										String wzmen=list.get(0).get("men").toString();
										String wzgang=list.get(0).get("gang").toString();
										String wzmu=list.get(0).get("mu").toString();
										String wzke=list.get(0).get("ke").toString();
										String wzshu=list.get(0).get("shu").toString();
										String wzbw=list.get(0).get("danger").toString();
										String wzcon=list.get(0).get("content").toString();
										// wzidname and wzvalueid both read ldname. The first is
										// sent as is, and the second is joined onto the name.
										String wzidname=list.get(0).get("ldname").toString();
										String wzrounte=list.get(0).get("img").toString();
										String wzvalueid=list.get(0).get("ldname").toString();
										String wzjieid=list.get(0).get("ldjie").toString();
										String wzmenid=list.get(0).get("ldmen").toString();
										String wzgangid=list.get(0).get("ldgang").toString();
										String wzmuid=list.get(0).get("ldmu").toString();
										String wzkeid=list.get(0).get("ldke").toString();
										String wzshuid=list.get(0).get("ldshu").toString();
										String guanzhu=list.get(0).get("guanzhu").toString();
										String isornotimg=list.get(0).get("is_img").toString();
										String wzbwid = list.get(0).get("category").toString();
										// The pingfen value is passed on as the "start_img" extra.
										String start_imgrout=list.get(0).get("pingfen").toString();

										delechace();
										if (isornotimg.equals("1")) {
												 File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/localrount/");  
												 if(!folder.exists())  
										        {  
										            folder.mkdir();  
										        }
												// The per-record cache folder here is named by the
												// species id rather than protect_id.
												String PROJECT_REAL_PATH = "Android/data/com.liu.hinature/localrount/" + list.get(0).get("id").toString()+"/";        
												File projectFileReal = new File (Environment.getExternalStorageDirectory(),PROJECT_REAL_PATH);  
												if(!projectFileReal.exists())  
										        {  
										            projectFileReal.mkdir();  
										        }
												String urlport=wzrounte;
												String[] array = urlport.split("[/]");
												int lenth =array.length;
												String imgport = array[lenth-1];
												if (list.get(0).get("img").toString().equals("null") || list.get(0).get("img").toString().equals("")) {
												}else{
													String imgLocal = "Android/data/com.liu.hinature/localrount/" + list.get(0).get("id").toString()+"/";
													MyThread1 mythread=new MyThread1(imgport,list.get(0).get("img").toString(),imgLocal,special_search.this,"2");
													mythread.start();
												}
												
										}else{
											Constants.img_localrout="assets/defaults/specialm.png";
										}
										// Same escaped-HTML stripping as in the protected-area
										// path.
										String wzcon1=wzcon.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|","");
										
										// Each rank is joined with its ld-prefixed counterpart and
										// a space. For example, "Quercus" and "Oak" give "Quercus
										// Oak", and two absent values give "null null".
										wzvalue=wzvalue+" " +wzvalueid;
										wzjie = wzjie + " " + wzjieid;
										wzmen = wzmen + " " + wzmenid;
										wzgang = wzgang + " " + wzgangid;
										wzmu = wzmu + " " + wzmuid;
										wzke = wzke + " " + wzkeid;
										wzshu = wzshu + " " + wzshuid;
										wzbw = wzbw + " " + wzbwid;
										wzname = null;
										// wzrounte is not joined with a second field, so it is
										// also compared against the plain "null" text.
										if (wzrounte.equals("null")||wzrounte.equals("null null")||wzrounte.equals("")||wzrounte.equals(" null")) {wzrounte="";}
										if (wzcon1.equals("null")||wzcon1.equals("")||wzcon1.equals(" null")) {wzcon1="";}
										// "null null" matches when both joined parts were absent,
										// and " null" when the first part was empty and the second
										// was "null". Such ranks are sent as empty strings.
										if (wzmen.equals("null null")||wzmen.equals("")||wzmen.equals(" null")) {wzmen="";}
										if (wzgang.equals("null null")||wzgang.equals("")||wzgang.equals(" null")) {wzgang="";}
										if (wzmu.equals("null null")||wzmu.equals("")||wzmu.equals(" null")) {wzmu="";}
										if (wzke.equals("null null")||wzke.equals("")||wzke.equals(" null")) {wzke="";}
										if (wzshu.equals("null null")||wzshu.equals("")||wzshu.equals(" null")) {wzshu="";}
										if (wzbw.equals("null null")||wzbw.equals("")||wzbw.equals(" null")) {wzbw="";}
										if (wzjie.equals("null null")||wzjie.equals("")||wzjie.equals(" null")) {wzjie="";}
										if (start_imgrout.equals("null null")||start_imgrout.equals("")||start_imgrout.equals(" null")) {start_imgrout="";}
										Intent intent=new Intent();
										intent.putExtra("wzname1", wzvalue);
										intent.putExtra("wzjie", wzjie);
										intent.putExtra("wzmen", wzmen);
										intent.putExtra("wzgang", wzgang);
										intent.putExtra("wzmu", wzmu);
										intent.putExtra("wzke", wzke);
										intent.putExtra("wzshu", wzshu);
										intent.putExtra("wzbw", wzbw);
										intent.putExtra("wzcon", wzcon1);
										intent.putExtra("wzidname", wzidname);
										intent.putExtra("wzid", wzid);
										intent.putExtra("wzrounte", wzrounte);
										intent.putExtra("wzvalue1", wzvalue1);
										intent.putExtra("guanzhu", guanzhu);
										intent.putExtra("personuid", person.getUid());
										intent.putExtra("sid", sid2);
										intent.putExtra("start_img", start_imgrout);
										intent.putExtra("isornotimg", isornotimg);
										// A constant "true" extra is sent on this path to
										// species_information.
										intent.putExtra("special_protect", "true");
										intent.setClass(special_search.this, species_information.class);
										startActivity(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} 
		                    }
		            }
		            );
				}else{
					Toast.makeText(special_search.this,getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Does nothing unless external storage is mounted. It creates localrount if it is missing,
	 * then passes that folder to delete.delete.
	 */
	private void delechace() {
		if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File fExternalStorageDirectory = Environment.getExternalStorageDirectory();
			File autonaviDir3 = new File(  
					fExternalStorageDirectory, "Android/data/com.liu.hinature/localrount");  
			 if(!autonaviDir3.exists())  
		        {  
				 autonaviDir3.mkdir(); 
		        }
			delete.delete(autonaviDir3);
			
		}
		
	}

	/**
	 * Posts the current wzname as "search" and replaces the list contents with the hits. It is
	 * called from onCreate and from the search button.
	 */
	private void specialhttp(){
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("search", wzname);
		HttpUtils http=new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		// Cache expiry here is 30 seconds, against 20 seconds in the two detail requests.
		http.configCurrentHttpCacheExpiry(30000L);
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");

		// The network is checked only after the client is configured. When it is offline nothing
		// is sent and the existing list is left as it is.
		if(NetCheck.isNetworkConnected(this)){
		http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/Search/", params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(special_search.this, special_search.this.getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();							

						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							// The object is built only to validate the reply. Non-JSON throws
							// before listtype is touched, so the old rows stay.
							new JSONObject(arg0.result);
							List<Map<String, Object>> list =HttpUtil.getRequest2List(arg0.result, "content");
							// Cleared before refilling so a repeated search replaces rather than
							// appends rows.
							listtype.clear();
							int num1=list.size();
							for (int i=0;i<num1;i++){
								HashMap<String, Object> sjwz = new HashMap<String, Object>();
								sjwz.put("key_id", list.get(i).get("id"));
								sjwz.put("key_type", list.get(i).get("type"));
								sjwz.put("key_area", list.get(i).get("area"));
								sjwz.put("key_img", list.get(i).get("img"));
								sjwz.put("key_name", list.get(i).get("name"));
								sjwz.put("key_content", list.get(i).get("content"));
								sjwz.put("key_ldname", list.get(i).get("ldname"));
								// Every row gets the constant "true" for this key.
								sjwz.put("key_offline_routepattern", "true");
								listtype.add(sjwz);
							}
							// A new adapter is built over listtype on each success, which keeps
							// list positions in step with listtype indices.
							adapter = new specialsearchadpter(special_search.this, listtype);
							special_searchlist.setAdapter(adapter);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after the try block, so the raw reply is logged even when parsing
						// failed.
						Log.i("saveRecord", arg0.result);
					}
				});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * The back view closes the screen. The search button reruns specialhttp with the text now
	 * shown in special_search_2.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_selectimg_back:
			finish();
			break;
		case R.id.special_button:
			// Reads the text view that onCreate filled from the "specname" extra, so wzname
			// follows what the view now shows.
			wzname =special_search_2.getText().toString();
			if (wzname!=null&&!"".equals(wzname)) {
				listtype.clear();
				// The old adapter is detached so stale rows disappear while the new request is
				// pending, since listtype was just emptied.
				special_searchlist.setAdapter(null);
				specialhttp();
			}else {
				// Empty text sends no request and shows a long prompt asking for a species or
				// protected area.
				Toast.makeText(this, "请输入物种/保护地", Toast.LENGTH_LONG).show();
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * Back finishes the activity directly. Returns false for every key, and no key reaches the
	 * superclass's onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        switch (keyCode) {  
            case KeyEvent.KEYCODE_BACK:
            	finish();
                break;  
        }  
        return false;  
    }  
}
