/*
 * A feedback form. onCreate fetches the feedback types from TipType and preselects the first one.
 * Tapping the type field opens a list dialog that replaces the choice. Submitting sends the chosen
 * type id and the trimmed text to Tipoff. A SUCCESS reply finishes the screen, and every other
 * reply keeps the form open. typelist stays null until the type request succeeds, and the type
 * field does nothing until then.
 */
package com.liu.hinature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.liu.util.adapter.Hotel_xiala_adpater;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：反馈类型来自 TipType，提交到 Tipoff（type 3 为反馈），之后在“我的反馈”中可见。
 */
public class Advince extends Activity implements View.OnClickListener {

	private TextView advince_back;
	private TextView advince_finish;
	//反馈类型
	private TextView advince_type;
	//反馈内容
	private EditText advince_content;
	/**
	 * Taken from the PERSON_INFO extra. tipoff reads its uid, so starting this screen without that
	 * extra fails at submit.
	 */
	private Person person;
	private List<Map<String, Object>> typelist = null;
	//选中的反馈类型id
	String tip_type = "";
	/**
	 * Holds the most recent dialog so that the item click listener can dismiss it.
	 */
	Dialog dialog = null;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advince);
		person = (Person) getIntent().getSerializableExtra("PERSON_INFO");
		// The base URL comes from properties under the key "hinatural". The TipType and Tipoff
		// paths are appended to it.
		url = PropertiesUtil.getPropertiesURL(getApplicationContext(), "hinatural");

		advince_back = (TextView) findViewById(R.id.advince_back);
		advince_back.setOnClickListener(this);
		advince_finish = (TextView) findViewById(R.id.advince_finish);
		advince_finish.setOnClickListener(this);
		advince_type = (TextView) findViewById(R.id.advince_type);
		advince_type.setOnClickListener(this);
		advince_content = (EditText) findViewById(R.id.advince_content);

		// Runs once per creation. A failed request is not retried, so the type field stays
		// inactive.
		tiptypes();
	}

	/**
	 * 获取反馈类型，默认选中第一个
	 */
	private void tiptypes() {
		if (NetCheck.isNetworkConnected(this)) {
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);
			RequestParams params = new RequestParams();
			http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/TipType/",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(Advince.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// Each element is a map with at least "id" and "tiptype". Index 0
							// becomes the default choice.
							typelist = HttpUtil.getRequest2List(arg0.result, "content");
							// With an empty list, typelist is non-null but empty, so the type
							// dialog can still open with no rows.
							if (typelist.size() > 0) {
								tip_type = typelist.get(0).get("id").toString();
								advince_type.setText(typelist.get(0).get("tiptype").toString());
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 反馈类型下拉列表
	 */
	protected void Sel_Type_Dialog() {
		// A new view and adapter are built on each tap, so the list always reflects the current
		// typelist.
		View xialaView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.reportrecord, null);
		ListView xialaListView = (ListView) xialaView.findViewById(R.id.hotel_xialaid);
		xialaListView.setAdapter(new Hotel_xiala_adpater(this, typelist, ""));
		xialaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is sent and tiptype is shown. For example, tapping row 2 sends
				// typelist[2].id.
				tip_type = typelist.get(position).get("id").toString();
				advince_type.setText(typelist.get(position).get("tiptype").toString());
				dialog.dismiss();
			}
		});
		// Assigned before show and after the listener is set, which is safe because a click can
		// only arrive once the dialog is visible.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(xialaView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advince_back:
			finish();
			break;
		case R.id.advince_type:
			// Guards against tapping before the type request has finished.
			if (typelist != null) {
				Sel_Type_Dialog();
			}
			break;
		case R.id.advince_finish:
			// Trimmed first, so input made only of spaces counts as empty and is rejected.
			String content = advince_content.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, "反馈内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				tipoff(content);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交反馈
	 */
	private void tipoff(String content) {
		if (NetCheck.isNetworkConnected(this)) {
			HttpUtils http = new HttpUtils(30000);
			http.configTimeout(30000);
			http.configSoTimeout(30000);
			http.configCurrentHttpCacheExpiry(20000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId", person.getUid());
			// type "3" marks a feedback entry, which is why reported_uid and rid, used for
			// reports, are sent empty.
			params.addQueryStringParameter("type", "3");
			params.addQueryStringParameter("reported_uid", "");
			params.addQueryStringParameter("rid", "");
			params.addQueryStringParameter("tip_type", tip_type);
			params.addQueryStringParameter("tip_content", content);
			// Every field is added as a query-string parameter even though the method is POST.
			http.send(HttpRequest.HttpMethod.POST, url + "/User/Api/Tipoff/",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(Advince.this,
									getResources().getString(R.string.connection_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObject = new JSONObject(arg0.result);
								// toString makes the comparison work whatever JSON type MESSAGE
								// has.
								if (jsonObject.get("MESSAGE").toString().equals("SUCCESS")) {
									Toast.makeText(Advince.this,
											"反馈成功，感谢您的意见",
											Toast.LENGTH_SHORT).show();
									// Finishing only on success keeps the typed text so the user
									// can retry after a failure.
									finish();
								} else {
									Toast.makeText(Advince.this,
											"反馈失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			Toast.makeText(this, getResources().getString(R.string.checkupnetwork),
					Toast.LENGTH_LONG).show();
		}
	}
}
