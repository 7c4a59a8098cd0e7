/*
 * Shows one record image full screen and hands its data on to the share screen. onCreate reads
 * path, imgnetroute, flag, special_protect and isornotimg from the map of the MyParcelable extra
 * and picks which source to display. onClick forwards the same five values to AboutUs_Share1.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.liu.util.t.MyParcelable;

import java.io.File;

/**
 * 全屏查看记录（物种、保护地）图片，可分享
 */
public class MyrecorditemImage extends Activity implements View.OnClickListener {
	private ImageView myrecorditemimage_img;
	private TextView mimedetail_back;
	private TextView myrecorditemimage_share;
	String path = "";// 本地图片路径（或assets、网络地址）
	String imgnetroute = "";// 网络图片地址
	String flag = "";
	String special_protect = "";
	String isornotimg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myrecorditemimage);

		MyParcelable myparcelable = (MyParcelable) getIntent().getParcelableExtra("myparcelable");
		path = (String) myparcelable.map.get("path");
		imgnetroute = (String) myparcelable.map.get("imgnetroute");
		// String.valueOf makes a missing flag the string "null", while the cast entries are simply
		// null when missing.
		flag = String.valueOf(myparcelable.map.get("flag"));
		special_protect = (String) myparcelable.map.get("special_protect");
		isornotimg = (String) myparcelable.map.get("isornotimg");

		myrecorditemimage_img = (ImageView) findViewById(R.id.myrecorditemimage_img);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// 本地图片还没下载好（或缓存已清除）时显示网络图片
		if (path.startsWith("/") && !new File(path).exists()) {
			bitmapUtils.display(myrecorditemimage_img, imgnetroute);
		} else {
			bitmapUtils.display(myrecorditemimage_img, path);
		}

		mimedetail_back = (TextView) findViewById(R.id.mimedetail_back);
		mimedetail_back.setOnClickListener(this);
		myrecorditemimage_share = (TextView) findViewById(R.id.myrecorditemimage_share);
		myrecorditemimage_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mimedetail_back:
			finish();
			break;
		case R.id.myrecorditemimage_share:
			// 分享页面
			Intent intent = new Intent(MyrecorditemImage.this, AboutUs_Share1.class);
			// path is forwarded as received, even when the fallback image was shown, and
			// imgnetroute is passed alongside it.
			intent.putExtra("path", path);
			intent.putExtra("isornotimg", isornotimg);
			intent.putExtra("special_protect", special_protect);
			intent.putExtra("flag", flag);
			intent.putExtra("imgnetroute", imgnetroute);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
