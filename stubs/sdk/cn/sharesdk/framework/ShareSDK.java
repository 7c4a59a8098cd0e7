// Stand-in for ShareSDK's entry class (a share service whose platform apps and servers are not
// here): it hands out platforms bound to the context given to initSDK.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context;
	}

	public static void stopSDK(Context context) {
		ShareSDK.context = null;
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	/** A platform bound to the context given to initSDK. */
	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
