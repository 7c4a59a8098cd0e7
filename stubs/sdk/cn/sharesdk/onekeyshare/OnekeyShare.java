// Stand-in for ShareSDK's one-key share page. The page and the platforms behind it are not here:
// show() ends the share at once, as a user who closes the page would; no callback is set, so no
// one is told.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	private boolean ssoDisabled;
	private String title;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String platform;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
	}
}
