/*
 * Shows the installed versionCode, then asks the server for the newest version once, as soon as
 * the screen opens. A successful answer is compared by integer versionCode against the local
 * value. When the server's is greater, the update details go to versionupdatasuc along with the
 * received Person, and this screen closes. Otherwise the state text and a toast report that the
 * app is up to date. Network, request and parse failures each end in a toast.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：向GetVersion询问最新版本，服务器的版本号比本机新时打开versionupdatasuc（更新内容、
 * 下载地址、版本号）并关闭本界面，否则提示已是最新版本。
 */
public class VesionUpdata3 extends Activity implements View.OnClickListener {
	private TextView aboutUs_back;
	private TextView versionnum;//当前版本号
	private TextView versionstate;//检查结果
	/**
	 * Only forwarded to versionupdatasuc; it is not read here.
	 */
	private Person person;
	private ProgressDialog ad;
	/**
	 * -1 when the package lookup fails, so any server version of 0 or more counts as newer.
	 */
	int verCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vesionupdata3);
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
		aboutUs_back = (TextView) findViewById(R.id.aboutUs_back);
		aboutUs_back.setOnClickListener(this);
		versionnum = (TextView) findViewById(R.id.vesionupdata3_versionvalue);
		versionstate = (TextView) findViewById(R.id.vesionupdata3_state);
		getVerCode(this);
		// Shows the integer versionCode, not the versionName.
		versionnum.setText("自然观察V" + verCode);
		checkVersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutUs_back:
			finish();
			break;
		default:
			break;
		}
	}

	/** 获取本机版本号 */
	public void getVerCode(Context context) {
		// Reset first so that a failed lookup leaves -1, not a value from an earlier call.
		verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.liu.hinature", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本号获取异常", e.getMessage());
		}
	}

	/** 向服务器获取最新版本 */
	private void checkVersion() {
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		// Without a network, only a toast is shown; no request is made and the state text stays
		// unchanged.
		if (NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.UPVERSION,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							// Created when the request starts; both callbacks dismiss it before
							// reporting.
							ad = ProgressDialog.show(VesionUpdata3.this, "提示",
									getResources().getString(R.string.vesionupdata3_checking));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							Toast.makeText(VesionUpdata3.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									List<Map<String, Object>> list = HttpUtil.getRequest2List(responseInfo.result, "content");
									// An empty list ends quietly, with the dialog already
									// dismissed and no message shown.
									if (list.isEmpty()) return;
									String versioncode = list.get(0).get("versioncode").toString();
									// For example, a local 11 against a server "12" opens the
									// update screen, while "11" reports that the app is up to
									// date.
									if (Integer.parseInt(versioncode) > verCode) {
										Intent intent = new Intent(VesionUpdata3.this, versionupdatasuc.class);
										intent.putExtra("PERSON_INFO", person);
										intent.putExtra("CONTENT", list.get(0).get("content").toString());
										intent.putExtra("ROUTE", list.get(0).get("route").toString());
										intent.putExtra("VERSIONCODE", versioncode);
										startActivity(intent);
										// Finishing here means pressing back on the update screen
										// does not return to this one.
										finish();
									} else {
										versionstate.setText(getResources().getString(R.string.vesionupdata3_newest));
										Toast.makeText(VesionUpdata3.this,
												getResources().getString(R.string.vesionupdata3_newest),
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(VesionUpdata3.this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(VesionUpdata3.this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
