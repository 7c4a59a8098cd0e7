// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: writes a debug line to
// android.util.Log, tagged with the simple name of the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void d(String content) {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		Log.d(caller.substring(caller.lastIndexOf('.') + 1), content);
	}
}
