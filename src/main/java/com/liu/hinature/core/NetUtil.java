/*
 * Reduces the active network reported by ConnectivityManager to a plain int: 0 for no network, 1
 * for Wi-Fi, 2 for any other network.
 */
package com.liu.hinature.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 当前网络状态：0 没有网络，1 wifi，2 移动网络
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi, mobile or otherwise, falls through to 2.
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return 2;
	}
}
