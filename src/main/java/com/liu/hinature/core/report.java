package com.liu.hinature.core;

import android.content.Context;

/** TEMPORARY skeleton: being written. */
public class report {
	public static void report(Context context, String uid, String name, String id, String type) {
	}
}
