// Stand-in for a ShareSDK platform (e.g. Sina Weibo). No account can be authorized here, so a
// platform never holds one.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {

	private final Context context;
	private final String name;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public Context getContext() {
		return context;
	}

	/** Whether an authorized account is stored: never here. */
	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
		// No account is stored.
	}

	@Override
	public String toString() {
		return name;
	}
}
