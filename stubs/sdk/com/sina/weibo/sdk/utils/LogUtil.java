// Stand-in for the Weibo SDK's log switch; nothing here logs.
package com.sina.weibo.sdk.utils;

public class LogUtil {

	public static boolean sIsLogEnable;
}
