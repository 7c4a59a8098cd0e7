/*
 * Asks the server for one species by id and opens the species_information screen with the details.
 * The parameters go into static fields, and the asynchronous xUtils callback reads them later to
 * build its toast and Intent. On a "SUCCESS" reply, only the first element of "content" is used.
 * It clears the localrount image cache, starts a background download of that species' picture when
 * the reply flags one, then joins each Chinese name with its paired "ld" name and blanks pairs
 * where both parts were missing. A second call before the reply arrives overwrites the shared
 * fields the first callback will read.
 */
package com.liu.hinature.core;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.hinature.R;
import com.liu.hinature.species_information;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.MyThread1;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class speciesitem {
	/**
	 * Static so the anonymous callback can reach them after the method returns; they hold the
	 * values of the most recent call, not of the request being answered.
	 */
	static String uid;
	static String speciesid;
	static Context mContext;
	
	/**
	 * Returns at once; all further work runs in onSuccess or onFailure when the POST completes.
	 */
	public static void speciesitem(String sIANum, String base,String u,Context context){
		mContext = context;
        uid = u;
        speciesid = sIANum;
  	    HttpUtils http = new HttpUtils();//第一步：建立http对象
		// Socket read timeout in milliseconds, 30 seconds.
		http.configSoTimeout(30000);
		
		//设置缓存时间 20秒,缓存时间内 不会重新发送请求
		http.configCurrentHttpCacheExpiry(20*1000);
	    
	    //第二步：创建请求参数封装类对象
		RequestParams params = new RequestParams();

        //第四步: 加入其它参数    
        params.addQueryStringParameter("uid", u);
        params.addQueryStringParameter("spe_id", sIANum); 
        //第五步： 发送请求，最后一个参数是实现类（RequestCallBack）
		http.send(HttpRequest.HttpMethod.POST, base+"/User/Api/GetNaturalOne/",params,new RequestCallBack<String>() {
		
			//第六步：发送失败时 执行方法
			@Override
			public void onFailure(HttpException error, String msg) {
				 // A network failure only shows a toast; nothing is retried and no screen opens.
				 Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
			}
	
			//第七步：若服务器响应成功，则执行方法，（ResponseInfo<String> responseInfo）服务器响应信息结果集
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
				JSONObject jsonObj = new JSONObject(responseInfo.result);
				// Any MESSAGE other than "SUCCESS" falls through silently with no screen and no
				// toast; a missing MESSAGE key throws JSONException, which is caught below.
				if(jsonObj.get("MESSAGE").equals("SUCCESS")){
	    	         //HttpUtil 的静态方法把返回结果转成 list<map>
	    	         //获取到的JSONArray ！
	    	         JSONArray array = (JSONArray) jsonObj.get("content"); 	    	
	    	         // The same response is parsed a second time into maps; all fields below are
	    	         // read from element 0, so an empty "content" array throws before any screen
	    	         // opens.
	    	         List<Map<String, Object>> specieslist = HttpUtil.getRequest2List(responseInfo.result,"content");		
    	             //取第一个 JSONObject
    	             JSONObject myJsonObject1 = array.getJSONObject(0);
					 // This value is replaced on the next line by the map's cnname, so both
					 // sources must agree.
					 String wzcon,wzvalue=	                  myJsonObject1.getString("cnname");//物种名!
						wzvalue = specieslist.get(0).get("cnname").toString();//物种名!

					         String wzvalue1=  specieslist.get(0).get("cnname").toString();//物种名!
					         String wzid=   specieslist.get(0).get("id").toString();//物种code!
					         String wzjie = specieslist.get(0).get("jie").toString();//所属界
					         String wzmen = specieslist.get(0).get("men").toString();//所属门
					         String wzgang = specieslist.get(0).get("gang").toString();//所属...
					         String wzmu = specieslist.get(0).get("mu").toString();//所属...
					         String wzke = specieslist.get(0).get("ke").toString();//所属...
					         String wzshu = specieslist.get(0).get("shu").toString();//所属...
					         String wzbw = specieslist.get(0).get("danger").toString();//所属...
					         wzcon = specieslist.get(0).get("content").toString();//wiki信息
					         String wzidname= specieslist.get(0).get("ldname").toString();
					         String wzrounte= specieslist.get(0).get("img").toString();//图片地址
					         String wzvalueid = specieslist.get(0).get("ldname").toString();
					         wzid = specieslist.get(0).get("id").toString();
					         String wzjieid = specieslist.get(0).get("ldjie").toString();
					         String wzmenid = specieslist.get(0).get("ldmen").toString();
					         String wzgangid = specieslist.get(0).get("ldgang").toString();
					         String wzmuid = specieslist.get(0).get("ldmu").toString();
					         String wzkeid = specieslist.get(0).get("ldke").toString();
					         String wzshuid = specieslist.get(0).get("ldshu").toString();
					         String guanzhu= specieslist.get(0).get("guanzhu").toString();//关注状态
					         String wzbwid = specieslist.get(0).get("category").toString();
					         String isornotimg = specieslist.get(0).get("is_img").toString();//是否有图片
					         String start_img = specieslist.get(0).get("pingfen").toString();//评分
					         // Empties the shared localrount folder before any new download, so at
					         // most this species' image is cached there afterwards.
					         delechace();
					         if (specieslist.get(0).get("is_img").toString().equals("1")) {				        			
								File localrount = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/localrount/");
								// mkdir creates one level only, so it succeeds only if
								// Android/data/com.liu.hinature already exists on external
								// storage.
								if (!localrount.exists()) {localrount.mkdir();} //创建图片缓存文件夹	
								File localrount1 = new File(Environment.getExternalStorageDirectory(), "Android/data/com.liu.hinature/localrount/" + specieslist.get(0).get("id").toString() + "/");
								if (!localrount1.exists()) {localrount1.mkdir();}
								// Takes the part after the last slash as the local file name, for
								// example "pics/s/12.jpg" gives "12.jpg".
								String[] rename = wzrounte.split("[/]");
								int lenth = rename.length;
								String file_name = rename[lenth - 1];
								// The download starts only when img is neither the text "null" nor
								// empty; the id folder is created either way.
								if (!specieslist.get(0).get("img").toString().equals("null") && !specieslist.get(0).get("img").toString().equals("")) {
									String cacheTo = "Android/data/com.liu.hinature/localrount/" + specieslist.get(0).get("id").toString() + "/";
									MyThread1 myThread = new MyThread1(file_name,specieslist.get(0).get("img").toString(),cacheTo,mContext,"2");
									myThread.start();
                        }
					         }else{
					         	// A species without a picture sets the shared default image path
					         	// instead of downloading.
					         	Constants.img_localrout = "assets/defaults/specialm.png";
					         }
					         // Removes the HTML-escaped non-breaking spaces and paragraph tags
					         // from the wiki text before display.
					         String wzcon1 = wzcon.replaceAll("&amp;nbsp;"+"| &amp;nbsp;"+"|&lt;p&gt;"+"|&lt;/p&gt;"+"|", "");

					         // Each displayed value is "name ldname"; for example "X" and "Y" give
					         // "X Y", two missing values give "null null", and an empty name with
					         // a missing second part gives " null".
					         wzvalue = wzvalue + " " + wzvalueid ;
					         wzjie = wzjie + " " + wzjieid;
					         wzmen = wzmen + " " + wzmenid;
					         wzgang = wzgang + " " + wzgangid;
					         wzmu = wzmu + " " + wzmuid;
					         wzke = wzke + " " + wzkeid;
					         wzshu = wzshu + " " + wzshuid;
					         wzbw = wzbw + " " + wzbwid;
					         
					         if(TextUtils.equals(wzrounte, "null null") || TextUtils.equals(wzrounte, "") || TextUtils.equals(wzrounte, " null")){wzrounte = "";}
					         if(!TextUtils.equals(wzcon, "null null") && !TextUtils.equals(wzcon, "") && TextUtils.equals(wzcon, " null")){}
					         // Each rank is blanked when it is empty or came only from missing
					         // parts, so the screen shows nothing instead of "null".
					         if(TextUtils.equals(wzmen, "null null") || TextUtils.equals(wzmen, "") || TextUtils.equals(wzmen, " null")){wzmen = "";}
					         if(TextUtils.equals(wzgang, "null null") || TextUtils.equals(wzgang, "") || TextUtils.equals(wzgang, " null")){wzgang = "";}
					         if(TextUtils.equals(wzmu, "null null") || TextUtils.equals(wzmu, "") || TextUtils.equals(wzmu, " null")){wzmu = "";}
					         if(TextUtils.equals(wzke, "null null") || TextUtils.equals(wzke, "") || TextUtils.equals(wzke, " null")){wzke = "";}
					         if(TextUtils.equals(wzshu, "null null") || TextUtils.equals(wzshu, "") || TextUtils.equals(wzshu, " null")){wzshu = "";}
					         if(TextUtils.equals(wzbw, "null null") || TextUtils.equals(wzbw, "") || TextUtils.equals(wzbw, " null")){wzbw = "";}
					         if(TextUtils.equals(wzjie, "null null") || TextUtils.equals(wzjie, "") || TextUtils.equals(wzjie, " null")){wzjie = "";}
					         if(TextUtils.equals(start_img, "null null") || TextUtils.equals(start_img, "") || TextUtils.equals(start_img, " null")){start_img = "";}

					         // The extras carry the joined names, the raw ids and the uid and
					         // species id kept from the call; special_protect is "true" here.
					         Intent intent = new Intent();
					         intent.putExtra("wzname1",wzvalue);//名字
					         intent.putExtra("wzjie",wzjie);//界
					         intent.putExtra("wzmen",wzmen);//门
					         intent.putExtra("wzgang",wzgang);//纲
					         intent.putExtra("wzmu",wzmu);//目
					         intent.putExtra("wzke",wzke);//科
					         intent.putExtra("wzshu",wzshu);//属
					         intent.putExtra("wzbw",wzbw);//濒危等级
					         intent.putExtra("wzcon",wzcon1);//wiki
					         intent.putExtra("wzidname",wzidname);
					         intent.putExtra("wzid",wzid);//id
					         intent.putExtra("wzrounte",wzrounte);//图片
					         intent.putExtra("wzvalue1",wzvalue1);
					         intent.putExtra("guanzhu",guanzhu);
					         intent.putExtra("personuid",uid);
					         intent.putExtra("sid",speciesid);
					         intent.putExtra("special_protect","true");
					         intent.putExtra("isornotimg",isornotimg);//是否有图片
					         intent.putExtra("start_img",start_img);//评分
							 intent.setClass(mContext, species_information.class);
							 mContext.startActivity(intent); 				
						 }
	        } catch (JSONException e) {
				e.printStackTrace();
			}	
		  }
		});   
		
	}
	
	/**
	 * Runs only while external storage is mounted; it creates the localrount folder if absent,
	 * then passes it to delete.delete.
	 */
	private static void delechace() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File audio = new File(sdCardDir, "Android/data/com.liu.hinature/localrount");
            if (!audio.exists()) { audio.mkdir(); }
            delete.delete(audio);
		}
	}
}
