/*
 * A toast helper plus one static dialog shared across the process. dismissDialog acts only when
 * that dialog exists and is showing, so extra calls do nothing.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

public class Util {
	private static Dialog mProgressDialog;

	public static void toastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Dismisses the progress dialog if one is showing.
	 */
	public static void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
