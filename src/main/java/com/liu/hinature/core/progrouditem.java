/*
 * Fetches one protected area's details by id and opens the protect_ground screen with them.
 * progrouditem posts uid and id to /User/Api/GetProtect/. On a SUCCESS message it reads the first
 * entry of the content list and passes the localrount cache through delechace, and when is_img is
 * "1" MyThread1 downloads the area image in the background. Text fields are normalized and then
 * packed into an Intent. The context and uid are kept in static fields that the asynchronous
 * callback reads.
 */
package com.liu.hinature.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.hinature.R;
import com.liu.hinature.protect_ground;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.MyThread1;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class progrouditem {
	
	static Context mContext;
	String sid2;
	static String uid;
	static String speciesid;
	/**
	 * sianum is the area id, and url is the server base to which the API path is appended.
	 */
	public static void progrouditem(String sianum,String url,final String personuid,final Context context){
		mContext=context;
		uid=personuid;
		speciesid=sianum;
		// Captured per call, so the sid extra matches this request even if a later call changes
		// the static fields first.
		final String sid2=sianum;
		HttpUtils http=new HttpUtils();
		// Sets the socket timeout to 30 s and the cache expiry to 20 s; the connection timeout
		// stays at the HttpUtils default.
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20*1000);
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("uid", personuid);
		params.addQueryStringParameter("id", sianum);
		http.send(HttpRequest.HttpMethod.POST, url+"/User/Api/GetProtect/", params, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext,mContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					// Any other MESSAGE value ends the callback silently, with no screen opened
					// and no toast shown.
					if(jsonObject.get("MESSAGE").equals("SUCCESS")){
						// Only the first entry is used; an empty list throws
						// IndexOutOfBoundsException, which the JSONException handler does not
						// catch.
						List<Map<String, Object>> list=HttpUtil.getRequest2List(arg0.result, "content");	
						String protect_name=list.get(0).get("protect_name").toString();
						String starttime=list.get(0).get("create_date").toString();
						String location=list.get(0).get("divisions").toString();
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
						// Runs before the image branch, which creates the cache directories again
						// if they are missing.
						delechace();
						if(list.get(0).get("is_img").toString().equals("1")){
							File directory=new File(Environment.getExternalStorageDirectory(),"Android/data/com.liu.hinature/localrount/");
					        if (!directory.exists()) {
					                // mkdir creates only the last directory level, so localrount
					                // is made before its per-protect_id subfolder.
					                directory.mkdir();
					        }
					        File catorage = new File(Environment.getExternalStorageDirectory(),"Android/data/com.liu.hinature/localrount/"+list.get(0).get("protect_id").toString()+"/");
					        if (!catorage.exists()) {
					                catorage.mkdir();
					        }
							// The file name is the last path segment, so "img/2/park.jpg" gives
							// "park.jpg"; a route with no slash gives the whole string.
							String[] strarray=imgroute.split("[/]");
							int lenth=strarray.length;
							String name=strarray[lenth-1];
							// A "null" or empty img skips the download, even when is_img is "1".
							if(!list.get(0).get("img").toString().equals("null") && !list.get(0).get("img").toString().equals("")){
								String cacheTo="Android/data/com.liu.hinature/localrount/"+list.get(0).get("protect_id").toString()+"/";
								MyThread1 mythread=new MyThread1(name, list.get(0).get("img").toString(), cacheTo, mContext,"2");
								mythread.start();
							}
							
						}else{
							// Without an image, the shared Constants.img_localrout points at a
							// bundled default instead.
							Constants.img_localrout="assets/defaults/specialm.png";
						}
						// Strips escaped nbsp and paragraph tags; for example,
						// "&lt;p&gt;Hi&lt;/p&gt;" becomes "Hi".
						String content2=content.replaceAll("&amp;nbsp;| &amp;nbsp;|&lt;p&gt;|&lt;/p&gt;|", "");
						// Values the server sends as "null", "" or " null" are turned into ""
						// before they reach the screen.
						if(starttime.equals("null") || starttime.equals("") || starttime.equals(" null")){
							starttime="";
						}
						if(location.equals("null") || location.equals("") || location.equals(" null")){
							location="";
						}
						if(area.equals("null") || area.equals("") || area.equals(" null")){
							area="";
						}
						if(localtype.equals("null") || localtype.equals("") || localtype.equals(" null")){
							localtype="";
						}
						if(level.equals("null") || level.equals("") || level.equals(" null")){
							level="";
						}
						if(majordepartment.equals("null") || majordepartment.equals("") || majordepartment.equals(" null")){
							majordepartment="";
						}
						if(majorobject.equals("null") || majorobject.equals("") || majorobject.equals(" null")){
							majorobject="";
						}
						if(content2.equals("null") || content2.equals("") || content2.equals(" null")){
							content2="";
						}
						if(imgroute.equals("null") || imgroute.equals("") || imgroute.equals(" null")){
							imgroute="";
						}
						if(pty_name.equals("null") || pty_name.equals("") || pty_name.equals(" null")){
							pty_name="";
						}
						if(hotarea_name.equals("null") || hotarea_name.equals("") || hotarea_name.equals(" null")){
							hotarea_name="";
						}
						Intent intent=new Intent();
						intent.putExtra("protect_name",protect_name);
						intent.putExtra("starttime",starttime);
						intent.putExtra("location", location);
						intent.putExtra("area", area);
						intent.putExtra("localtype", localtype);
						intent.putExtra("level", level);
						intent.putExtra("majordepartment", majordepartment);
						intent.putExtra("majorobject", majorobject);
						intent.putExtra("content", content2);
						intent.putExtra("imgroute", imgroute);
						// personuid comes from the static uid, which holds the value from the
						// latest progrouditem call.
						intent.putExtra("personuid", uid);
						intent.putExtra("guanzhu", guanzhu);
						intent.putExtra("sid", sid2);
						intent.putExtra("isornotimg", isornotimg);
						intent.putExtra("pty_name", pty_name);
						intent.putExtra("hotarea_name", hotarea_name);
						intent.setClass(mContext, protect_ground.class);
						mContext.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private static void delechace() {
		// Acts only when external storage is mounted; otherwise nothing on disk is touched.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        File fExternalStorageDirectory = Environment.getExternalStorageDirectory();
			File autonaviDir3 = new File(fExternalStorageDirectory,"Android/data/com.liu.hinature/localrount");
			if (!autonaviDir3.exists()) {
				autonaviDir3.mkdir();
			}
			// The localrount directory, created first if absent, is passed to delete.delete.
			delete.delete(autonaviDir3);
		}
		
	}
}
