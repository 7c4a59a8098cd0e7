/*
 * Collects device and app version details into a Bundle of strings: the package's version name and
 * code, the manufacturer, model, API level string and OS release, plus a brand-and-model join. It
 * logs several of them and returns the bundle.
 */
package com.liu.hinature.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Getteletype {
	static String teletype;

	public static Bundle Getteletype(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// 获取电话管理器类
		String SverName = "";
		int SverCode = 0;
		try {
			// If the package lookup fails, the error is logged and the name stays empty. The
			// version-code lookup below does the same and keeps 0, so the bundle still gets both
			// keys.
			SverName = context.getPackageManager().getPackageInfo("com.liu.hinature", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Android的版本名称获取异常", e.getMessage());
		}
		try {
			SverCode = context.getPackageManager().getPackageInfo("com.liu.hinature", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Android的版本号获取异常", e.getMessage());
		}
		String Phonebrand = Build.MANUFACTURER;
		String PhoneModel = Build.MODEL;
		String SdkVersion = Build.VERSION.SDK;
		String OsVersion = Build.VERSION.RELEASE;
		// Joined with no separator: manufacturer "A" and model "B1" give "AB1".
		String PhoneName_type = Phonebrand + PhoneModel;
		Bundle bundle = new Bundle();
		bundle.putString("PhoneModel", PhoneModel);
		bundle.putString("SdkVersion", SdkVersion);
		bundle.putString("OsVersion", OsVersion);
		bundle.putString("SverCode", String.valueOf(SverCode));
		bundle.putString("SverName", SverName);
		bundle.putString("Phonebrand", Phonebrand);
		bundle.putString("PhoneName_type", PhoneName_type);
		Log.i("PhoneModel", PhoneModel);
		Log.i("SdkVersion", SdkVersion);
		Log.i("OsVersion", OsVersion);
		Log.i("PhoneName_type", PhoneName_type);
		return bundle;
	}
}
