/*
 * An about screen that POSTs to the ABOUT endpoint once in onCreate and renders the returned HTML
 * in a WebView. The request's onStart shows a progress dialog, and onSuccess or onFailure
 * dismisses it. With no network, only a toast is shown and the WebView stays empty.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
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
 * 关于我们：显示服务器About返回的介绍内容。
 */
public class AboutUs_webview extends Activity implements View.OnClickListener {
	private TextView aboutUs_back;
	private WebView webView;
	/**
	 * Assigned only in onStart, so both completion callbacks depend on onStart having run before
	 * them.
	 */
	private ProgressDialog ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus_webview);
		aboutUs_back = (TextView) findViewById(R.id.aboutUs_back);
		aboutUs_back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.aboutus_webview);
		load_about();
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

	/** 获取关于我们的内容 */
	private void load_about() {
		// 30-second connect and socket timeouts. Cached GET responses would expire after 20
		// seconds.
		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(20000);
		// The base URL is read from the app's properties under the key "hinatural" and joined with
		// HinaturalApi.ABOUT.
		String url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");
		if (NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, url + HinaturalApi.ABOUT,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							ad = ProgressDialog.show(AboutUs_webview.this, "提示",
									getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							Toast.makeText(AboutUs_webview.this,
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
								// get returns an Object, and equals compares it with "SUCCESS" as
								// a string. Any other value shows the failure toast.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									List<Map<String, Object>> list = HttpUtil.getRequest2List(responseInfo.result, "content");
									// Only the first element's "content" is used. An empty list
									// makes get(0) throw IndexOutOfBoundsException, which the
									// JSONException catch does not handle.
									String content = list.get(0).get("content").toString();
									// A null base URL and inline HTML mean relative links inside
									// the content have nothing to resolve against.
									webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
								} else {
									Toast.makeText(AboutUs_webview.this, "获取内容失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning false after finish leaves the back key to default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
