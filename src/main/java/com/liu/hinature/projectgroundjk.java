/*
 * Sends a follow request as soon as it is built: the constructor posts uid, type dt_record, rid
 * and the guanzhu value to the /User/Api/guanzhu/ path under the given base URL, with 30-second
 * timeouts and cache expiry.
 */
package com.liu.hinature;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class projectgroundjk {
	Boolean onlines;
	private Person person;
	private List<? extends Map<String, ?>> data;
	String rid_goodname = "";String gzs = "";	
	String personuid = "";String url ="";
	private Context mContext;

	
	/**
	 * All the work happens in this constructor, so no further call is needed to send the request.
	 */
	public projectgroundjk(Context context, String personuid,String rid_goodname,String url,String gzs) {
		this.personuid = personuid;
		this.rid_goodname = rid_goodname;
		this.url = url;
		this.gzs = gzs;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("uid", this.personuid);
		params.addQueryStringParameter("type", "dt_record");
		params.addQueryStringParameter("rid", this.rid_goodname);
		params.addQueryStringParameter("guanzhu", this.gzs);

		HttpUtils http = new HttpUtils(30000);
		http.configTimeout(30000);
		http.configSoTimeout(30000);
		http.configCurrentHttpCacheExpiry(30000);
		http.send(HttpRequest.HttpMethod.POST, this.url  + "/User/Api/guanzhu/", params,new RequestCallBack<String>() {
					// Failures are logged and shown to the user.
					@Override
					public void onFailure(HttpException exception,String msg) {
						Log.e("saveRecord", "follow request failed: " + msg, exception);
						Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							// A reply that is not JSON, or that lacks a content key, only prints
							// the exception; the raw reply is logged in every case.
							JSONObject jsonObject = new JSONObject(info.result);						 						
							jsonObject.get("content").toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.i("saveRecord", info.result);
					
					}
				});		
		
		
		// mContext is the context the failure callback uses for its resources and its toast.
		mContext = context;
		
		
	  }
		

}
