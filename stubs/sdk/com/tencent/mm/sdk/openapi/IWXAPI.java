// Stand-in for the WeChat SDK's API object (see WXAPIFactory for how it answers here).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	void registerApp(String appId);

	/** Hands a WeChat answer that came with the intent to the handler. */
	void handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	/** Whether the request went to WeChat. */
	boolean sendReq(BaseReq req);
}
