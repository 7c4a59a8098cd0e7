// Stand-in for the WeChat SDK's request base class: a request the app sends to WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

	/** Lets the app match WeChat's answer to this request. */
	public String transaction;
}
