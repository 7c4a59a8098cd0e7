/*
 * Logs the telephony state extra of each broadcast it receives and does nothing else; an intent
 * without that extra logs the text null.
 */
package com.liu.hinature.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 电话状态广播，只记录日志
 */
public class BroadcastReceiverMgr extends BroadcastReceiver {
	private static final String TAG = "BroadcastReceiverMgr";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "phone state: " + intent.getStringExtra(TelephonyManager.EXTRA_STATE));
	}
}
