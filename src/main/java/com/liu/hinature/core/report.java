/*
 * Runs the report flow through static calls. report stores the caller's arguments and resets the
 * chosen category. tiptypehttp fetches the report categories, and Report_Dialog builds the dialog
 * from them. The send button then passes the typed text to tipoffhttp. Every step reads the static
 * fields that report fills, so report must run before the other methods. A tap on a category
 * stores its id in tip_type, which both allows sending and is sent with the report.
 */
package com.liu.hinature.core;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.liu.hinature.HinaturalApi;
import com.liu.hinature.R;
import com.liu.util.adapter.Hotel_xiala_adpater;
import com.liu.util.http.HttpUtil;
import com.liu.util.t.NetCheck;
import com.utils.PropertiesUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉：type "1" 投诉记录（id 为记录id），type "2" 投诉用户（id 为被投诉人uid）。
 * uid 为投诉人。所有状态都是静态的，每次调用都会替换上一次的参数和对话框。
 */
public class report {
	static Context context;
	static String uid;// 投诉人
	static String name;
	static String id;// 记录id或被投诉人uid
	static String type;
	static String tip_type="";// 选中的投诉类型id
	/**
	 * Filled from the "content" array of the category reply; each row must have "id" and "tiptype"
	 * keys, which the item listener reads.
	 */
	static List<Map<String, Object>> tiplist;
	static ListView tipListView=null;
	static TextView report_tiptype;
	static EditText report_content;
	static Dialog dialog=null;
	/**
	 * The position indexes tiplist directly, so the category list has no header rows; the id is
	 * kept for sending and the label is shown in report_tiptype.
	 */
	public static AdapterView.OnItemClickListener onitemtipclicklistener=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			tip_type=tiplist.get(position).get("id").toString();
			report_tiptype.setText(tiplist.get(position).get("tiptype").toString());
		}
	};
	public static void report(Context mcontext,String muid,String mname,String mid,String mtype){
		context=mcontext;
		uid=muid;
		name=mname;
		id=mid;
		type=mtype;
		// Cleared so that a category picked in an earlier dialog is not sent with this report.
		tip_type="";
		tiptypehttp();
	}
	/**
	 * 获取投诉类型，成功后弹出投诉对话框
	 */
	private static void tiptypehttp(){
		// Both requests use 30 s connect and socket timeouts, and a cache expiry of 30000 ms.
		HttpUtils http=new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30000);
		String url=PropertiesUtil.getPropertiesURL(context.getApplicationContext(), "hinatural");
		// Without a connection, no request is sent and no dialog appears.
		if(NetCheck.isNetworkConnected(context)){
		http.send(HttpRequest.HttpMethod.POST, url+HinaturalApi.TIPTYPE, new RequestParams(), new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					// The dialog opens only when MESSAGE equals SUCCESS; any other value, a
					// missing key or a body that does not parse shows a toast instead.
					if(jsonObject.get("MESSAGE").equals("SUCCESS")){
						// If the reply has no content array, the list is empty, and the dialog
						// opens with nothing to pick, so sending stays blocked.
						tiplist=HttpUtil.getRequest2List(arg0.result, "content");
						Report_Dialog();
					}else{
						Toast.makeText(context, "获取投诉类型失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "获取投诉类型失败", Toast.LENGTH_SHORT).show();
				}
				Log.i("tiptype", arg0.result);
			}
		});
		}else{
			Toast.makeText(context, context.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 投诉对话框：选择投诉类型，填写投诉内容
	 */
	protected static void Report_Dialog() {
		View reportView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report, null);
		TextView report_title=(TextView)reportView.findViewById(R.id.report_title);
		// For type "2" the title names the reported user; for other types the layout's own title
		// stays.
		if(type.equals("2")){
			report_title.setText("投诉用户："+name);
		}
		tipListView=(ListView)reportView.findViewById(R.id.report_tiplist);
		tipListView.setAdapter(new Hotel_xiala_adpater(context, tiplist, ""));
		tipListView.setOnItemClickListener(onitemtipclicklistener);
		report_tiptype=(TextView)reportView.findViewById(R.id.report_tiptype);
		report_content=(EditText)reportView.findViewById(R.id.report_content);
		Button report_send=(Button)reportView.findViewById(R.id.report_send);
		report_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// tip_type is empty until a category has been tapped after report reset it; the
				// content text may be empty and is still sent.
				if(tip_type.equals("")){
					Toast.makeText(context, "请选择投诉类型", Toast.LENGTH_SHORT).show();
				}else{
					tipoffhttp(report_content.getText().toString());
				}
			}
		});
		Button report_cancel=(Button)reportView.findViewById(R.id.report_cancel);
		report_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Kept in the static field so that cancel and a successful send can close it; the next
		// report call replaces it.
		dialog=new Dialog(context);
		// Android requires window features to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(reportView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * 提交投诉
	 */
	public static void tipoffhttp(String content){
		RequestParams params=new RequestParams();
		// Every value goes as a query-string parameter, even though the method is POST.
		params.addQueryStringParameter("userId", uid);
		params.addQueryStringParameter("type", type);
		// Type "1" sends the id as rid; any other type, including "2", sends it as reported_uid.
		if(type.equals("1")){
			params.addQueryStringParameter("rid", id);
		}else{
			params.addQueryStringParameter("reported_uid", id);
		}
		params.addQueryStringParameter("tip_type", tip_type);
		params.addQueryStringParameter("tip_content", content);
		HttpUtils http=new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30000);
		String url=PropertiesUtil.getPropertiesURL(context.getApplicationContext(), "hinatural");
		if(NetCheck.isNetworkConnected(context)){
		http.send(HttpRequest.HttpMethod.POST, url+HinaturalApi.TIPTOFF, params, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					// Only a SUCCESS reply closes the dialog, so after a failure the user can edit
					// the text and send again.
					if(jsonObject.get("MESSAGE").equals("SUCCESS")){
						dialog.cancel();
						Toast.makeText(context, "投诉已提交", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "投诉失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "投诉失败", Toast.LENGTH_SHORT).show();
				}
				Log.i("tipoff", arg0.result);
			}
		});
		}else{
			Toast.makeText(context, context.getResources().getString(R.string.checkupnetwork), Toast.LENGTH_LONG).show();
		}
	}
}
