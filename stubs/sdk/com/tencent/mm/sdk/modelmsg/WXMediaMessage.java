// Stand-in for the WeChat SDK's shared message: its content, title, description and a JPEG thumbnail.
package com.tencent.mm.sdk.modelmsg;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

public final class WXMediaMessage {

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	/** The content of a message: an image or a web page. */
	public interface IMediaObject {
	}
}
