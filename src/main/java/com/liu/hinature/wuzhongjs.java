/*
 * Shows a detail screen for one species, built entirely from the launching Intent's extras: name,
 * taxonomy ranks, identifier, description and two images. A header image comes from the
 * "start_img" extra and the main image from "wzrounte". Whether each path is joined to the server
 * base URL depends on the "special_protect" and "flag" extras. Tapping the main image opens
 * MyrecorditemImage with the path details packed in a MyParcelable map, but only when
 * Constants.sd_flag is set. Both the back view and the hardware back key clear
 * Constants.img_localrout before finishing.
 */
package com.liu.hinature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.config.Constants;
import com.liu.util.t.MyParcelable;

import java.util.HashMap;

public class wuzhongjs extends ActionBarActivity implements OnClickListener {
	private TextView activity_wz_back;
	private TextView activity_special_nameb, activity_wzidname, activity_wzidnamec, activity_wzid, activity_wu_zhong,
			activity_wzbw, activity_wzcon;
	private TextView activity_wzjie, activity_wzmen, activity_wzgang, activity_wzmu, activity_wzke, activity_wzshu,
			activity_wzrounte;
	private TextView activity_wzvalueid;
	private TextView activity_wzvalue;
	public ImageView special_img;
	ImageView start_img;
	boolean flag = false;// true：图片路径需加服务器地址；false：本地路径
	private TextView special_content_start;
	private LinearLayout contentimg_ll;
	private ImageView preview;
	String wzname;
	/**
	 * Compared against the text "true"; when it matches, image paths are always joined to the
	 * server base URL regardless of flag.
	 */
	String special_protect = "0";
	/**
	 * Only the text "1" lets a protected species show its main image; any other value shows the
	 * default asset.
	 */
	String isornotimg = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wuzhongitem);
		activity_wz_back = (TextView) findViewById(R.id.mimedetail_back);
		activity_wz_back.setOnClickListener(this);
		Intent i = getIntent();
		wzname = i.getStringExtra("wzname1");
		final String wzvalue = i.getStringExtra("wzvalue1");
		final String wzjie = i.getStringExtra("wzjie");
		final String wzmen = i.getStringExtra("wzmen");
		final String wzgang = i.getStringExtra("wzgang");
		final String wzmu = i.getStringExtra("wzmu");
		final String wzke = i.getStringExtra("wzke");
		final String wzshu = i.getStringExtra("wzshu");
		final String wzbw = i.getStringExtra("wzbw");
		String wzcon = i.getStringExtra("wzcon");
		String wzidname = i.getStringExtra("wzidname");
		final String wzid = i.getStringExtra("wzid");
		final String wzrounte = i.getStringExtra("wzrounte");
		final String wzrounte1 = i.getStringExtra("wzrounte1");
		// 先生成默认主界面的图片
		final String start_imgrout = i.getStringExtra("start_img");
		start_imgrout.length();
		special_protect = i.getStringExtra("special_protect");
		Bundle b = i.getExtras();
		// Read from the extras Bundle; flag is false if that extra is absent, as Bundle.getBoolean
		// returns false by default.
		isornotimg = b.getString("isornotimg");
		flag = b.getBoolean("flag");
		final String imgroute = wzrounte;
		final String imgnetroute = wzrounte1;
		activity_wzidnamec = (TextView) findViewById(R.id.special_namec);
		// The same wzvalue1 text fills two views, special_namec and special_nameb.
		activity_wzidnamec.setText(wzvalue);
		activity_special_nameb = (TextView) findViewById(R.id.special_nameb);
		activity_special_nameb.setText(wzvalue);
		// 物种类
		activity_wzidname = (TextView) findViewById(R.id.special_name);
		activity_wzidname.setText(wzidname);
		activity_wzid = (TextView) findViewById(R.id.special_id);
		activity_wzid.setText(wzid);
		activity_wzjie = (TextView) findViewById(R.id.special_jie);
		activity_wzjie.setText(wzjie);
		activity_wzmen = (TextView) findViewById(R.id.species_men);
		activity_wzmen.setText(wzmen);
		activity_wzgang = (TextView) findViewById(R.id.special_gang);
		activity_wzgang.setText(wzgang);
		activity_wzmu = (TextView) findViewById(R.id.special_mu);
		activity_wzmu.setText(wzmu);
		activity_wzke = (TextView) findViewById(R.id.special_ke);
		activity_wzke.setText(wzke);
		activity_wzshu = (TextView) findViewById(R.id.special_shu);
		activity_wzshu.setText(wzshu);
		activity_wu_zhong = (TextView) findViewById(R.id.special_zhong);
		activity_wu_zhong.setText(wzname);
		activity_wzbw = (TextView) findViewById(R.id.special_binwei);
		activity_wzbw.setText(wzbw);
		activity_wzcon = (TextView) findViewById(R.id.special_specialins);
		special_img = (ImageView) findViewById(R.id.special_img);
		special_content_start = (TextView) findViewById(R.id.special_content_start);
		start_img = (ImageView) findViewById(R.id.start_img);
		// A header path counts as present only when it is neither empty nor the text "null". Then
		// the image view replaces the placeholder text; otherwise the placeholder stays visible.
		if (!start_imgrout.equals("") && !start_imgrout.equals("null")) {
			special_content_start.setVisibility(View.GONE);
			start_img.setVisibility(View.VISIBLE);
		} else {
			special_content_start.setVisibility(View.VISIBLE);
			start_img.setVisibility(View.GONE);
		}
		BitmapUtils bitmapUtils1 = new BitmapUtils(this);
		// Protected species always load the header from the server. Others use the server URL only
		// when flag is true, else the raw path as given: base B and "h.jpg" give "B/h.jpg" or just
		// "h.jpg".
		if (special_protect.equals("true")) {
			if (!start_imgrout.equals("") && !start_imgrout.equals("null")) {
				String value = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + start_imgrout;
				bitmapUtils1.display(start_img, value);
			}
		} else if (!start_imgrout.equals("") && !start_imgrout.equals("null")) {
			if (flag) {
				String value = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + start_imgrout;
				bitmapUtils1.display(start_img, value);
			} else {
				String value = start_imgrout;
				bitmapUtils1.display(start_img, value);
			}
		}

		// An empty or "null" description is replaced by a placeholder message before display.
		if (wzcon.equals("") || wzcon.equals("null")) {
			wzcon = "暂无介绍！";
		}
		activity_wzcon.setText(wzcon);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// For a protected species, the main image loads from the server only when isornotimg is
		// "1" and the path is set; otherwise it shows the default asset. For other species, a set
		// path loads from the server or locally depending on flag, and an unset path shows the
		// default asset.
		if (special_protect.equals("true")) {
			if (isornotimg.equals("1")) {
				/*
				 * 判断是否是图片
				 */
				if (imgroute.equals("") || imgroute.equals("null")) {
					bitmapUtils.display(special_img, "assets/defaults/specialm.png");
				} else {
					/*
					 * 网络图片
					 */
					if (imgroute.equals("")) {
						bitmapUtils.display(special_img, "assets/defaults/specialm.png");
					} else {
						String value = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + imgroute;
						bitmapUtils.display(special_img, value);
					}
				}
			} else {
				bitmapUtils.display(special_img, "assets/defaults/specialm.png");
			}
		} else {
			if (imgroute.equals("") || imgroute.equals("null")) {
				bitmapUtils.display(special_img, "assets/defaults/specialm.png");
			} else {
				/*
				 * 网络图片
				 */
				if (imgroute.equals("")) {
					bitmapUtils.display(special_img, "assets/defaults/specialm.png");
				} else {
					if (flag) {
						bitmapUtils.display(special_img, com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + imgroute);
					} else {
						bitmapUtils.display(special_img, imgroute);
					}
				}
			}
		}
		special_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap does nothing unless Constants.sd_flag is true.
				if (Constants.sd_flag) {
					String path;
					if (flag) {
						path = com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + imgroute;
					} else {
						path = imgroute;
					}
					MyParcelable tmpmap = new MyParcelable();
					tmpmap.map = new HashMap<String, Object>();
					tmpmap.map.put("path", path);
					tmpmap.map.put("flag", flag);
					tmpmap.map.put("isornotimg", isornotimg);
					tmpmap.map.put("special_protect", special_protect);
					// imgnetroute is always joined to the server base URL, while path above
					// follows flag.
					tmpmap.map.put("imgnetroute", com.utils.PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural") + "/" + imgnetroute);
					Intent intent = new Intent(wuzhongjs.this, MyrecorditemImage.class);
					intent.putExtra("myparcelable", tmpmap);
					startActivity(intent);
				}
			}
		});
	}

	// 返回
	@Override
	public void onClick(View v) {
		// Only the back view is handled; clearing Constants.img_localrout resets that shared value
		// before the screen closes.
		switch (v.getId()) {
		case R.id.mimedetail_back:
			Constants.img_localrout = "";
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键消息
			Constants.img_localrout = "";
			finish();
			// For the back key, the screen is finished here and false is returned. The menu key is
			// consumed by returning true, and other keys go to the default handling.
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pairs a numeric id with an image URL as a plain holder with public fields.
	 */
	class ImageData {
		public long imageID;
		public String imageURL;

		public ImageData(long id, String url) {
			imageID = id;
			imageURL = url;
		}
	}
}
