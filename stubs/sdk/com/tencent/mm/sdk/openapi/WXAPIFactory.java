// Stand-in for the WeChat SDK's entry class. WeChat is not installed here: isWXAppInstalled() and
// sendReq() are false unless a test sets nextResp. Then sendReq answers as WeChat does, by starting
// the app's <package>.wxapi.WXEntryActivity with the answer in the intent, and handleIntent hands
// the answer that an intent carries to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	/** Test hook: while set, WeChat counts as installed and answers the next request with this (then it is cleared). */
	public static BaseResp nextResp;

	static final String ERR_CODE = "wx_err_code";
	static final String AUTH_CODE = "wx_auth_code";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public void registerApp(String appId) {
				// There is no WeChat to register with.
			}

			@Override
			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return;
				}
				BaseResp resp = new BaseResp();
				if (intent.hasExtra(AUTH_CODE)) {
					resp = new SendAuth.Resp();
					((SendAuth.Resp) resp).code = intent.getStringExtra(AUTH_CODE);
				}
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(resp);
			}

			@Override
			public boolean isWXAppInstalled() {
				return nextResp != null;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (nextResp == null) {
					return false;
				}
				BaseResp resp = nextResp;
				nextResp = null;
				Intent answer = new Intent().setClassName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, resp.errCode);
				if (resp instanceof SendAuth.Resp) {
					answer.putExtra(AUTH_CODE, ((SendAuth.Resp) resp).code);
				}
				context.getApplicationContext().startActivity(answer);
				return true;
			}
		};
	}
}
