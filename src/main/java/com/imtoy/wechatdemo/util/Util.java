package com.imtoy.wechatdemo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * PNG bytes of the bitmap; the bitmap is recycled afterwards when needRecycle is true.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
