// Stand-in for the WeChat SDK's entry class. WeChat is not installed here: isWXAppInstalled() is
// false, sendReq() is false and handleIntent finds no WeChat answer, unless a test sets nextResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** Test hook: while set, WeChat counts as installed and the next handleIntent hands this answer to onResp (then it is cleared). */
	public static BaseResp nextResp;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public void registerApp(String appId) {
				// There is no WeChat to register with.
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (nextResp != null) {
					BaseResp resp = nextResp;
					nextResp = null;
					handler.onResp(resp);
				}
			}

			@Override
			public boolean isWXAppInstalled() {
				return nextResp != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return nextResp != null;
			}
		};
	}
}
