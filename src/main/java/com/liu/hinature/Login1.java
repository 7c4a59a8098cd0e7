package com.liu.hinature;

import android.app.Activity;

/** TEMPORARY skeleton: being written. */
public class Login1 extends Activity {
	public static void colerbackground() {
	}

	public static void claernoaccounttext() {
	}

	public static void claernoaccounttext_extance() {
	}

	public static void qqchangeloginbing(String uid, String name) {
	}
}
