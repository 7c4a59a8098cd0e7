// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: what HttpUtils.send reports
// to. onStart runs on the calling thread when the request is sent; onSuccess and onFailure run
// later on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
