/*
 * Receives decoded bitmaps and stores each in one of six static Constants fields chosen by
 * msg.what 1 to 6; other values are ignored.
 */
package com.liu.util.t;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.liu.config.Constants;

public class PicHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Constants.myimg = (Bitmap) msg.obj;
		}
		if (msg.what == 2) {
			Constants.eveyoneimg = (Bitmap) msg.obj;
		}
		if (msg.what == 3) {
			Constants.myrecordimg = (Bitmap) msg.obj;
		}
		if (msg.what == 4) {
			Constants.myattrecordimg = (Bitmap) msg.obj;
		}
		if (msg.what == 5) {
			Constants.myattprtogimg = (Bitmap) msg.obj;
		}
		if (msg.what == 6) {
			Constants.myattspeimg = (Bitmap) msg.obj;
		}
	}
}
