package com.example.wxtest;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.imtoy.wechatdemo.util.Util;
import com.liu.config.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picked gallery image or a camera shot to WeChat Moments, the same way
 * AboutUs_Share1 shares a local picture.
 */
public class WXUtil {
	private Activity activity;
	private IWXAPI api;

	public WXUtil(Activity activity, IWXAPI api) {
		this.activity = activity;
		this.api = api;
	}

	/**
	 * data is the gallery result; its uri is turned into a file path through the content
	 * resolver, or taken as the uri path when the resolver has no row for it.
	 */
	public void uploadLocalPic(Intent data) {
		Uri uri = data.getData();
		String path = uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		sendImage(path);
	}

	/**
	 * data is the camera result; its bitmap (extra "data") is written to a file on external
	 * storage first, because the image goes to WeChat by path.
	 */
	public void uploadCameraPic(Intent data) {
		Bitmap bmp = (Bitmap) data.getExtras().get("data");
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				"Android/data/com.liu.hinature/wxcamera.jpg");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		sendImage(file.getAbsolutePath());
	}

	private void sendImage(String path) {
		// Cleared so that the response is not read as a login response (see AboutUs_Share1).
		Constants.share_flag1 = false;
		WXImageObject imageobj = new WXImageObject();
		imageobj.setImagePath(path);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageobj;

		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			return;
		}
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, 44, 44, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
