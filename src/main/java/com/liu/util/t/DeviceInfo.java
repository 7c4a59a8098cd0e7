package com.liu.util.t;

import android.content.Context;

public class DeviceInfo {

	/**
	 * Display density, e.g. 3.0 on a 1080 px wide xxhdpi screen.
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
