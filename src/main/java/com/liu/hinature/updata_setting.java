/*
 * Runs a settings screen around the Person passed as "PERSON_INFO". Its uid is read in onCreate,
 * and the Person is forwarded to the version screen and the binding screen. The binding row sends
 * a POST to /User/Api/Binding/. A progress dialog opened when the request starts is dismissed on
 * failure, success and parse error. On a "SUCCESS" message the three openid strings of the first
 * "content" entry go to Thirdpartboundstate.
 */
package com.liu.hinature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen that opens the version page or the settings menu (MainSetting), or fetches the
 * user's third-party account binding state.
 */
public class updata_setting extends ActionBarActivity implements View.OnClickListener {

	private RelativeLayout mime_layout_05;
	private RelativeLayout mime_layout_18;
	private TextView aboutUs_back;
	/**
	 * Created in the request's onStart. onFailure and onSuccess dismiss it only if it is still
	 * showing.
	 */
	private ProgressDialog ad;
	/**
	 * Read from the Person in onCreate, and sent as userId by Thirdparty_state.
	 */
	String uid;
	private Person person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updata_setting);
		// The caller must supply PERSON_INFO with a non-null uid, because both are dereferenced
		// right away.
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
		uid = person.getUid().toString();
		String uid = this.uid;

		// 获取控件
		mime_layout_05 = (RelativeLayout) findViewById(R.id.mime_layout_02);
		mime_layout_05.setOnClickListener(this);

		mime_layout_18 = (RelativeLayout) findViewById(R.id.mime_layout_sf18);
		mime_layout_18.setOnClickListener(this);
		findViewById(R.id.mime_layout_07).setOnClickListener(this);
		aboutUs_back = (TextView) findViewById(R.id.aboutUs_back);
		aboutUs_back.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.aboutUs_back:
			finish();
			break;
		case R.id.mime_layout_02:
			Intent AboutUsIntent = new Intent(this, VesionUpdata3.class);
			AboutUsIntent.putExtra("PERSON_INFO", person);
			startActivity(AboutUsIntent);
			break;
		case R.id.mime_layout_sf18:
			Thirdparty_state();
			break;
		case R.id.mime_layout_07:
			startActivity(new Intent(this, MainSetting.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Only userId is sent. Every outcome of the reply either opens Thirdpartboundstate or shows a
	 * toast.
	 */
	private void Thirdparty_state() {

		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		// The timeouts are 30000 ms, but cached replies expire after 20000 ms.
		http.configCurrentHttpCacheExpiry(20000);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", uid);
		String serverAddress = PropertiesUtil.getPropertiesURL(
				getApplicationContext(), "hinatural");
		// When offline, the request is skipped, so no dialog appears and only a toast is shown.
		if (NetCheck.isNetworkConnected(this)) {
			http.send(HttpRequest.HttpMethod.POST, serverAddress
					+ "/User/Api/Binding/", params,
					new RequestCallBack<String>() {
						
						@Override
						public void onStart() {
							ad = ProgressDialog.show(updata_setting.this,
									"提示", getResources().getString(R.string.dsf_jiazai));
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							if (ad.isShowing()) {
								ad.dismiss();
							}
							Toast.makeText(
									updata_setting.this,
									getResources().getString(
											R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(arg0.result);
								if(ad.isShowing()){
									ad.dismiss();
								}
								// Only a MESSAGE equal to "SUCCESS" opens the binding screen; any
								// other message shows the login error toast.
								if (jsonObject.get("MESSAGE").equals("SUCCESS")) {
									// "content" must be an array with at least one object holding
									// qq_openid, sina_openid and weixin_openid. An empty array or
									// a missing key raises JSONException, which is handled below.
									JSONArray jsonArray = (JSONArray) jsonObject
											.get("content");
									String qq_state = jsonArray
											.getJSONObject(0).getString("qq_openid")
											.toString();
									String sina_state = jsonArray
											.getJSONObject(0).getString("sina_openid")
											.toString();
									String weixin_state = jsonArray
											.getJSONObject(0).getString("weixin_openid")
											.toString();
									Intent Thirdparintent1 = new Intent(
											updata_setting.this,
											Thirdpartboundstate.class);
									// The Person is forwarded under the lowercase key "person",
									// not "PERSON_INFO".
									Thirdparintent1.putExtra("person", person);
									Thirdparintent1.putExtra("qq", qq_state);
									Thirdparintent1.putExtra("sina", sina_state);
									Thirdparintent1.putExtra("weixin",
											weixin_state);
									startActivity(Thirdparintent1);

								} else {
									if(ad.isShowing()){
										ad.dismiss();
									}
									Toast.makeText(
											updata_setting.this,
											getResources().getString(
													R.string.login_error),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								// A parse error shows the same connection error toast as a network
								// failure.
								e.printStackTrace();
								if (ad.isShowing()) {
									ad.dismiss();
								}
								Toast.makeText(
										updata_setting.this,
										getResources().getString(
												R.string.connection_error),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(updata_setting.this,
					getResources().getString(R.string.checkupnetwork),
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the menu key is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
