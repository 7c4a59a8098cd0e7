/*
 * Shows a species detail screen filled from intent extras (names, taxonomy ranks, description,
 * image routes), and loads its images from the server base URL that PropertiesUtil returns for
 * "hinatural". The follow button sends a POST to /User/Api/Guanzhu/. The `guanzhu` field holds the
 * follow state: it is sent with each request, replaced by the server's reply, and drives the
 * button label. onCreate opens a database through Itemflagrecord that onDestroy closes, and the
 * request callback writes to it only while it is still open. Tapping the main image opens
 * MyrecorditemImage when Constants.sd_flag is set.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

public class species_information extends Activity implements View.OnClickListener {

	private static final String TAG = "IcsTestActivity";

	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/download_test/"; // 指定下载文件夹

	private TextView activity_wz_back;
	private TextView mimedetail_detail;
	private TextView activity_wzidnamec;
	private TextView activity_special_nameb;
	private TextView activity_wzidname;
	private TextView activity_wzid;
	private TextView activity_wzjie;
	private TextView activity_wzmen;
	private TextView activity_wzgang;
	private TextView activity_wzmu;
	private TextView activity_wzke;
	private TextView activity_wzshu;
	private TextView activity_wu_zhong;
	private TextView activity_wzbw;
	private TextView activity_wzcon;
	private TextView activity_wzvalueid;
	private TextView activity_wzvalue;
	private TextView activity_wzrounte;

	String uid = "0";
	String sid = "0";
	/**
	 * Follow state: "0" gives the "加关注" label and any other value gives "取消关注". Set from the
	 * "guanzhu" extra in onCreate, and after a successful request from the server's "content"
	 * value.
	 */
	String guanzhu = "0";
	String special_protect;
	private TextView special_content_start;
	String wzname;
	/**
	 * Full server URL of the main image route. It is passed to the image viewer as "imgnetroute"
	 * whether or not special_img actually loaded it.
	 */
	String valuenet = "0";

	public ImageView special_img;
	/**
	 * Path loaded into special_img. It starts as the bundled placeholder and is replaced by the
	 * server URL only in the branches that display a real route. It is also passed to the image
	 * viewer as "path", so the viewer gets whatever was last chosen here.
	 */
	private String value = "assets/defaults/specialm.png";
	private Boolean flag = false;

	private ProgressDialog mSaveDialog = null;
	private String mSaveMessage;
	String isornotimg = "";
	private ImageView mImageView;
	private Bitmap mBitmap;
	private Button mBtnSave;
	private String mFileName;

	ImageView start_img;// 物种描述图

	// 创建itemflagspecies
	Itemflagrecord itemflagspecies1;
	/**
	 * Opened in onCreate and closed in onDestroy. A follow reply can arrive after the screen is
	 * gone, so the callback checks isOpen before querying or writing.
	 */
	SQLiteDatabase itemflagdb1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.species_information);
		// 判断是否已经加过关注
		itemflagspecies1 = new Itemflagrecord(
				species_information.this, "itemflagspecies1", null, 1);
		itemflagdb1 = itemflagspecies1.getReadableDatabase();

		// 获取控件
		activity_wz_back = (TextView) findViewById(R.id.mimedetail_back);
		activity_wz_back.setOnClickListener(this);
		mimedetail_detail = (TextView) findViewById(R.id.mimedetail_detail);
		mimedetail_detail.setOnClickListener(this);
		special_img = (ImageView) findViewById(R.id.special_img);
		special_img.setOnClickListener(this);

		Intent intent = getIntent();
		wzname = intent.getStringExtra("wzname1");
		String wzvalue1 = intent.getStringExtra("wzvalue1");
		String wzjie = intent.getStringExtra("wzjie");
		String wzmen = intent.getStringExtra("wzmen");
		String wzgang = intent.getStringExtra("wzgang");
		String wzmu = intent.getStringExtra("wzmu");
		String wzke = intent.getStringExtra("wzke");
		String wzshu = intent.getStringExtra("wzshu");
		String wzbw = intent.getStringExtra("wzbw");
		String wzcon = intent.getStringExtra("wzcon");
		String wzidname = intent.getStringExtra("wzidname");
		String wzid = intent.getStringExtra("wzid");
		String wzrounte1 = intent.getStringExtra("wzrounte");
		intent.getStringExtra("start_imgrout");
		// The server base and the route are joined with a slash; for example, base B and route
		// "img/a.jpg" give "B/img/a.jpg".
		valuenet = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"+wzrounte1;
		guanzhu = intent.getStringExtra("guanzhu");// 判断有没有关注
		uid = intent.getStringExtra("personuid");
		special_protect = intent.getStringExtra("special_protect");
		isornotimg = intent.getStringExtra("isornotimg");
		sid = intent.getStringExtra("sid");
		String start_imgrout = intent.getStringExtra("start_img");// 获取物种描述图

		if (guanzhu.equals("0")) {
			mimedetail_detail.setText("加关注");
		} else {
			mimedetail_detail.setText("取消关注");
		}
		// 名称
		activity_wzidnamec = (TextView) findViewById(R.id.special_namec);
		activity_wzidnamec.setText(wzvalue1);
		// 名称
		activity_special_nameb = (TextView) findViewById(R.id.special_nameb);
		activity_special_nameb.setText(wzvalue1);

		// 别称
		activity_wzidname = (TextView) findViewById(R.id.special_name);
		activity_wzidname.setText(wzidname);
		// id
		activity_wzid = (TextView) findViewById(R.id.special_id);
		activity_wzid.setText(wzid);

		// 界
		activity_wzjie = (TextView) findViewById(R.id.special_jie);
		activity_wzjie.setText(wzjie);
		// 门
		activity_wzmen = (TextView) findViewById(R.id.species_men);
		activity_wzmen.setText(wzmen);
		// 纲
		activity_wzgang = (TextView) findViewById(R.id.special_gang);
		activity_wzgang.setText(wzgang);
		// 目
		activity_wzmu = (TextView) findViewById(R.id.special_mu);
		activity_wzmu.setText(wzmu);
		// 科
		activity_wzke = (TextView) findViewById(R.id.special_ke);
		activity_wzke.setText(wzke);
		// 属
		activity_wzshu = (TextView) findViewById(R.id.special_shu);
		activity_wzshu.setText(wzshu);
		// 物种
		activity_wu_zhong = (TextView) findViewById(R.id.special_zhong);
		activity_wu_zhong.setText(wzname);
		// 品种
		activity_wzbw = (TextView) findViewById(R.id.special_binwei);
		activity_wzbw.setText(wzbw);
		// 简介
		activity_wzcon = (TextView) findViewById(R.id.special_specialins);

		// 物种描述图
		special_content_start = (TextView) findViewById(R.id.special_content_start);
		start_img = (ImageView) findViewById(R.id.start_img);
		// An empty route or the literal text "null" both count as having no description image, so
		// the text view is shown in its place.
		if (start_imgrout.equals("") || start_imgrout.equals("null")) {
			special_content_start.setVisibility(View.VISIBLE);
			start_img.setVisibility(View.GONE);
		} else {
			special_content_start.setVisibility(View.GONE);
			start_img.setVisibility(View.VISIBLE);
		}
		// 操作网络图片
		BitmapUtils special_start = new BitmapUtils(this);
		String value2 = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + start_imgrout;
		// The description image is loaded only when special_protect is "true". Otherwise nothing
		// is loaded into start_img, even when it was made visible above.
		if (special_protect.equals("true")) {
			if (!start_imgrout.equals("") && !start_imgrout.equals("null")) {
				special_start.display(start_img, value2);
			}
		}

		// An empty or "null" description is replaced by a fixed "no introduction" message before
		// it is shown.
		if (wzcon.equals("") || wzcon.equals("null")) {
			wzcon = "暂无介绍！";
		}
		activity_wzcon.setText(wzcon);

		BitmapUtils util = new BitmapUtils(this);
		// 获取网络图片路径
		if (special_protect.equals("true")) {
			if (isornotimg.equals("1")) {
				if (wzrounte1 == "" && wzrounte1 == "null"
						&& wzrounte1.equals("")) {

					util.display(special_img, value);
				} else if (wzrounte1.equals("")) {

					util.display(special_img, value);
				} else if (wzrounte1.equals("null")) {

					util.display(special_img, value);
				} else {
					value = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + wzrounte1;

					util.display(special_img, value);
				}
			} else {
				// This branch stores the server URL in the shared Constants.img_localrout1 while
				// special_img still shows the placeholder in value.
				Constants.img_localrout1 = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/"
						+ wzrounte1;

				util.display(special_img, value);
			}

		} else {
			if (wzrounte1 == "" && wzrounte1 == "null"
					&& wzrounte1.equals("")) {

				util.display(special_img, value);
			} else if (wzrounte1.equals("")) {

				util.display(special_img, value);
			} else if (wzrounte1.equals("null")) {

				util.display(special_img, value);
			} else {
				value = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + wzrounte1;

				util.display(special_img, value);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			finish();
			break;
		case R.id.mimedetail_detail:
			specieshttp();// 关注
			break;
		case R.id.special_img:
			if (Constants.sd_flag) {
				// The viewer receives everything in one MyParcelable map under the "myparcelable"
				// extra: the displayed path, the server URL, flag, special_protect and isornotimg.
				MyParcelable tmpmap = new MyParcelable();
				tmpmap.map = new HashMap<String, Object>();
				tmpmap.map.put("path", value); 
				tmpmap.map.put("imgnetroute", valuenet); 
				tmpmap.map.put("flag", flag);
				tmpmap.map.put("special_protect", special_protect);
				tmpmap.map.put("isornotimg", isornotimg);
				Intent mIntent = new Intent(species_information.this,
						MyrecorditemImage.class);
				mIntent.putExtra("myparcelable", tmpmap);
				startActivity(mIntent);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The database is closed before its helper.
		itemflagdb1.close();
		itemflagspecies1.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the menu key is consumed without any action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends uid, type "dt_species", rid set to sid, and the current guanzhu value as query
	 * parameters. The local state changes only in onSuccess, from the server's answer.
	 */
	private void specieshttp() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", uid);
		params.addQueryStringParameter("type", "dt_species");
		params.addQueryStringParameter("rid", sid);
		params.addQueryStringParameter("guanzhu", guanzhu);

		// Connection timeout, socket timeout and cache expiry are all 30000 ms.
		HttpUtils httpUtils = new HttpUtils(30000);
		httpUtils.configTimeout(30000);
		httpUtils.configSoTimeout(30000);
		httpUtils.configCurrentHttpCacheExpiry(30000);
		String serverAddress = PropertiesUtil.getPropertiesURL(
				getApplicationContext(), "hinatural");
		// When offline, no request is made and only a toast is shown.
		if (NetCheck.isNetworkConnected(this)) {
			httpUtils.send(HttpRequest.HttpMethod.POST, serverAddress
					+ "/User/Api/Guanzhu/",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On failure the label and guanzhu stay as they were.
							Toast.makeText(
									species_information.this,
									species_information.this.getResources()
											.getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							if (!itemflagdb1.isOpen()) {
								return;
							}
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(arg0.result);

								// 把首页记录设置可更新 进行判断有没有加关注
								Cursor cursorhead1 = itemflagdb1.query(
										"itemflagrecord", null, null, null,
										null, null, null);
								// When itemflagrecord has any rows, they are all replaced by one
								// row with flag "true". An empty table is left empty.
								if (cursorhead1.getCount() > 0) {
									itemflagdb1.delete("itemflagrecord", null,
											null);

									ContentValues values0 = new ContentValues();
									values0.put("flag", "true");

									itemflagdb1
											.insert("itemflagrecord", "_id",
													values0);
								}
								cursorhead1.close();

								// A "content" of "1" means followed and "0" means not followed.
								// Any other value leaves the label and guanzhu unchanged. A
								// JSONException, for example from a missing "content", is only
								// printed, but the table write above has already happened.
								String yesorno = jsonObject.get("content")
										.toString();

								if (yesorno.equals("1")) {
									mimedetail_detail.setText("取消关注");
									guanzhu = yesorno;
								}
								if (yesorno.equals("0")) {
									mimedetail_detail.setText("加关注");
									guanzhu = yesorno;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The raw reply is logged even when parsing failed.
							Log.i("saveRecord", arg0.result);
						}
					});
		} else {
			Toast.makeText(species_information.this,
					getResources().getString(R.string.checkupnetwork),
					Toast.LENGTH_LONG).show();
		}
	}
}
