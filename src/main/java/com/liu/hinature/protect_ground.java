/*
 * Shows one protected-ground record whose fields all arrive as string extras on the launching
 * Intent, and lets the user toggle a follow state for it on the server. onCreate fills the labels,
 * picks the image to show (a bundled default asset or the server base URL joined with imgroute)
 * and opens a local SQLite helper. Tapping the image hands the chosen path and the network URL to
 * MyrecorditemImage. Tapping the detail label calls protecthttp, which posts the current guanzhu
 * value and, on reply, updates the label, guanzhu and the itemflagrecord table. The database
 * opened in onCreate is closed in onDestroy, and the reply handler returns early once it is
 * closed.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.config.Constants;
import com.liu.dbhelper.util.Itemflagrecord;
import com.liu.util.t.MyParcelable;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class protect_ground extends Activity implements View.OnClickListener {
	private TextView activity_wz_back;
	private TextView mimedetail_detail;
	private TextView activity_starttime;
	private TextView activity_location;
	private TextView activity_area;
	private TextView activity_localtype;
	private TextView activity_level;
	private TextView activity_majordepartment;
	private TextView activity_majorobject;
	private TextView activity_content;
	private TextView activity_imgroute;
	private TextView activity_special_nameb;//地方保护特色牧草的分类区别
	private TextView activity_pty_name;//区别名录
	private TextView activity_hotarea_name;
	private TextView special_namevalue;
	public ImageView special_img;
	String wzname;
	String starttime="0";
	String location="0";
	String area="0";
	String localtype="0";
	String level="0";
	String majordepartment="0";
	String majorobject="0";
	String content="0";
	String imgroute="0";
	String protect_name="0";
	String personuid="0";
	String guanzhu="0";//1是点赞过，0是未点赞过
	String sid="0";
	String pty_name="";
	String hotarea_name="";
	private ImageView preview;
	/**
	 * Default image path, used whenever no usable imgroute is given; onCreate may replace it with
	 * a full server URL, and onClick passes its final value to the viewer as "path".
	 */
	private String value = "assets/defaults/specialm.png";
	/**
	 * Private and never reassigned in this class, so the viewer always receives false under
	 * "flag".
	 */
	private Boolean flag = false;
	String valuenet = "0";//用于网络图片显示
	private LinearLayout contentimg_ll;
	/**
	 * Database and helper for the itemflagrecord table: opened in onCreate, written in the HTTP
	 * reply handler, closed in onDestroy.
	 */
	SQLiteDatabase itemflagdb1;
	Itemflagrecord itemflagprogroung1;
	String isornotimg="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setContentView(R.layout.protect_grounditem);
		// Opens or creates the local database named itemflagprogroung1 at version 1.
		// getReadableDatabase normally returns a writable handle, and the delete and insert in
		// protecthttp depend on that.
		itemflagprogroung1 = new Itemflagrecord(this, "itemflagprogroung1", null, 1);//参数1：上下文；参数2：数据库名；
		itemflagdb1 = itemflagprogroung1.getReadableDatabase();
		activity_wz_back = (TextView) findViewById(R.id.mimedetail_back);
		activity_wz_back.setOnClickListener(this);
		mimedetail_detail=(TextView) findViewById(R.id.mimedetail_detail);
		mimedetail_detail.setOnClickListener(this);
		special_img  = (ImageView)findViewById(R.id.special_img);
		special_img.setOnClickListener(this);
		// guanzhu, content and isornotimg must be present, because equals is called on them below.
		// imgroute must also be present when isornotimg is "1".
		Intent intent = getIntent();
		protect_name=intent.getStringExtra("protect_name");
		starttime=intent.getStringExtra("starttime");//附带值
		location=intent.getStringExtra("location");
		area=intent.getStringExtra("area");
		localtype=intent.getStringExtra("localtype");
		level=intent.getStringExtra("level");
		majordepartment=intent.getStringExtra("majordepartment");
		majorobject=intent.getStringExtra("majorobject");
		content=intent.getStringExtra("content");
		personuid=intent.getStringExtra("personuid");
		imgroute=intent.getStringExtra("imgroute");
		pty_name=intent.getStringExtra("pty_name");
		hotarea_name=intent.getStringExtra("hotarea_name");
		// Built before imgroute is checked, so an empty imgroute gives just the base URL followed
		// by a slash.
		valuenet=PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+imgroute;
		guanzhu=intent.getStringExtra("guanzhu");//1是点赞过，0是未点赞过
		sid=intent.getStringExtra("sid");
		isornotimg=intent.getStringExtra("isornotimg");//1是图片，0是文本
		
		// Any value other than "0", not only "1", shows the unfollow label.
		if(guanzhu.equals("0")){
			mimedetail_detail.setText("加关注");
		}else{
			mimedetail_detail.setText("取消关注");
		}
		
		activity_pty_name=(TextView) findViewById(R.id.protect_type_valuel);//区别牧草名录的名称
		activity_pty_name.setText(pty_name);
		
		activity_hotarea_name=(TextView) findViewById(R.id.protect_hotarea_valuel);//区别牧草名录的名称
		activity_hotarea_name.setText(hotarea_name);
		
		special_namevalue=(TextView) findViewById(R.id.special_namevalue);//地方保护特色牧草内部最顶部的名称
		special_namevalue.setText(protect_name);
		
		activity_special_nameb=(TextView) findViewById(R.id.special_nameb);//地方保护特色牧草的分类区别
		activity_special_nameb.setText(protect_name);
	
		activity_starttime=(TextView) findViewById(R.id.special_starttime);
		activity_starttime.setText(starttime);
		
		activity_location=(TextView) findViewById(R.id.species_location);
		activity_location.setText(location);
		
		activity_area=(TextView) findViewById(R.id.special_area);
		activity_area.setText(area);
		
		activity_localtype=(TextView) findViewById(R.id.special_type);//标识为植物学特征
		activity_localtype.setText(localtype);
		
		activity_level=(TextView) findViewById(R.id.special_level);//标识生境特征类型
		activity_level.setText(level);
		
		activity_majordepartment=(TextView) findViewById(R.id.special_majordepartment);
		activity_majordepartment.setText(majordepartment);
		
		activity_majorobject=(TextView) findViewById(R.id.special_majorobject);
		activity_majorobject.setText(majorobject);
		
		activity_content=(TextView) findViewById(R.id.special_content);
		
		// Empty content, or the literal text "null", is replaced by a placeholder before display.
		if(content.equals("")||content.equals("null")){
			content="暂无介绍！";
		}
		activity_content.setText(content);
		// value decides what is shown here and also what onClick later sends as "path", so each
		// branch below must leave it set.
		BitmapUtils bitmapUtils = new BitmapUtils(protect_ground.this);
		//传过来的路径需要另加网站前缀
		if(isornotimg.equals("1")){//此意思就是有图片加入，0则是没有
			// When the image flag is "1", an empty or "null" route keeps the bundled default.
			// Otherwise value becomes base + "/" + imgroute, so route a.jpg gives <base>/a.jpg.
			if(imgroute=="" && imgroute=="null" && imgroute.equals("")){
				bitmapUtils.display(special_img,value);
			}else if(imgroute.equals("")){
				bitmapUtils.display(special_img, value);
			}else if(imgroute.equals("null")){
				bitmapUtils.display(special_img, value);
			}else{
				value = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+imgroute;
				 bitmapUtils.display(special_img,value);
			}
		}else{
			// Only this branch writes Constants.img_localrout1; the screen itself still shows the
			// default asset.
			Constants.img_localrout1=PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+imgroute;
			bitmapUtils.display(special_img,value);
		}
		
	}

	@Override
	protected void onDestroy() {
		// Closing here makes itemflagdb1.isOpen() return false, and a reply that arrives later
		// checks this before it touches the database.
		itemflagprogroung1.close();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/*************************返回上一页*******************************/
		case R.id.mimedetail_back:
			finish();
			break;
		
		case R.id.mimedetail_detail:
			// The label and guanzhu change only after the server replies, not on the tap itself.
			protecthttp();
			break;
			
		case R.id.special_img:
			// The viewer opens only when Constants.sd_flag is set; otherwise the tap does nothing.
			if (Constants.sd_flag) {
				MyParcelable tmpmap = new MyParcelable();
				tmpmap.map = new HashMap<String, Object>();
				
				// path is whatever was displayed (default asset or server URL), imgnetroute is
				// always the server URL, and isornotimg tells the viewer which of the two applies.
				tmpmap.map.put("path", value);
				tmpmap.map.put("imgnetroute", valuenet);
				tmpmap.map.put("flag", flag);
				tmpmap.map.put("special_protect", "true");
				tmpmap.map.put("isornotimg",isornotimg);
				Intent intent = new Intent(protect_ground.this, MyrecorditemImage.class);//重新给值跳转
				intent.putExtra("myparcelable", tmpmap);
				startActivity(intent);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean super_ret = false;
		// BACK finishes without calling super and returns false, MENU is swallowed by returning
		// true, and any other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 自己处理back事件
			this.finish();
			return super_ret;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {// 自己处理menu事件
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Posts the user id, type dt_reserve, the record id sid and the current guanzhu value to the
	 * follow endpoint, and the server answers with the new state. Nothing is sent when NetCheck
	 * reports no connection.
	 */
	private void protecthttp() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", personuid);
		params.addQueryStringParameter("type", "dt_reserve");
		params.addQueryStringParameter("rid", sid);
		params.addQueryStringParameter("guanzhu", guanzhu);
		// 创建客户端对象
		HttpUtils http = new HttpUtils(30000);
		// 设置链接超时
		http.configTimeout(30000);
		// Connection and socket timeouts are both 30000 ms, and cached responses expire after 30
		// s.
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30 * 1000);
		
		// The same hinatural base URL is used for the image URLs built in onCreate.
		final String url = PropertiesUtil.getPropertiesURL(getApplicationContext(),"hinatural");
		
		if(NetCheck.isNetworkConnected(this)){
		http.send(HttpRequest.HttpMethod.POST, url +"/User/Api/Guanzhu/",params, new RequestCallBack<String>() {

			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(protect_ground.this,getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The activity may have been destroyed while the request was running, so this
				// returns before the closed database is used.
				if (!itemflagdb1.isOpen()) {
					return;
				}
				String yesorno;
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// If the table holds any rows, all of them are replaced by one row with flag
					// "true"; an empty table stays empty. This happens before content is read, so
					// a reply without that field still updates the table.
					Cursor itemflaghead1=itemflagdb1.query("itemflagrecord", null, null, null, null, null, null);//返回表里的所有数据；参数2表示获取哪些字段信息；为null表示获取所有字段信息；
					if(itemflaghead1.getCount()>0){
						itemflagdb1.delete("itemflagrecord", null, null);
						ContentValues headvalues11 = new ContentValues();
						headvalues11.put("flag","true");
						itemflagdb1.insert("itemflagrecord", "_id", headvalues11);//向itemflagrecord表中添加数据
					}
					itemflaghead1.close();
					// "1" shows the unfollow label and "0" shows the follow label, and guanzhu is
					// stored so the next tap sends the new state. Any other value leaves both
					// unchanged.
					yesorno=jo.get("content").toString();
					if(yesorno.equals("1")){
						mimedetail_detail.setText("取消关注");
						guanzhu=yesorno;
					}
					if(yesorno.equals("0")){
						mimedetail_detail.setText("加关注");
						guanzhu=yesorno;
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that lacks content, is only printed; the label
					// and guanzhu keep their old values.
					e.printStackTrace();
				}
				// Runs whether or not parsing succeeded.
				Log.i("saveRecord", responseInfo.result);
			}
		});
		}else{//提示没有网络理论上来说不会出现
			Toast.makeText(this, this.getResources().getString(R.string.checkupnetwork),Toast.LENGTH_LONG).show();
		}
	}
	
	// 图片地址和ID
	class ImageData {
		public long imageID; // id值
		public String imageURL; // 显示用的地址

		/**
		 * Pairs an image id with the address used to display it.
		 */
		public ImageData(long _imageID, String _imageURL) {
			imageID = _imageID;
			imageURL = _imageURL;
		}
	}
}
