// Stand-in for the WeChat SDK's share request: a message for a chat or for the timeline.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

	public static class Req extends BaseReq {
		/** Chats are scene 0. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
