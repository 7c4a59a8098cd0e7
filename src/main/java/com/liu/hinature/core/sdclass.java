/*
 * True only when external storage is mounted read-write; read-only media gives false.
 */
package com.liu.hinature.core;

import android.os.Environment;

public class sdclass {
	/**
	 * SD卡是否已挂载
	 */
	public static boolean getSDPath1() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
