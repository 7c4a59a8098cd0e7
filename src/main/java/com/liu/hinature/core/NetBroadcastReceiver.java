/*
 * Reacts only to connectivity-change broadcasts: it sets the shared flag Constants.ontime_net from
 * NetUtil, then calls every registered handler in list order.
 */
package com.liu.hinature.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.liu.config.Constants;

import java.util.ArrayList;

/**
 * 网络变化广播：更新Constants.ontime_net并通知所有监听者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// The flag is set before the loop, so each handler already sees the new value; a
			// return of 0 from NetUtil means false.
			Constants.ontime_net = NetUtil.getNetworkState(context) != 0;
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onNetChange();
			}
		}
	}

	public interface netEventHandler {
		void onNetChange();
	}
}
