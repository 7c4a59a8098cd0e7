/*
 * Downloads a comma-separated list of images and saves each one as a PNG file under external
 * storage. run pairs the i-th URL with the i-th name, builds the full address from a base URL that
 * PropertiesUtil reads under the key hinatural, and calls getNetBitmap once for each URL,
 * discarding the bitmap it returns.
 */
package com.liu.util.t;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.liu.config.Constants;
import com.utils.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyThread1 extends Thread{
	private String imageUrl;
	private String imageName;
	private String toDir;
	private Context ctx;
	private String type;

	public MyThread1(String names,String urls,String dir,Context ctx,String type) {
		this.imageUrl =urls;
		this.imageName=names;
		this.toDir = dir;
		this.ctx = ctx;
		this.type = type;
	}
	@Override
	public void run(){ 
        // Names are matched to URLs by index, so the name list needs at least as many entries as
        // the URL list.
        String[] img_name_arr =imageName.split(",");
		String[] img_url_arr=imageUrl.split(",");
		int iskind_comps=img_url_arr.length;
		String app_url=PropertiesUtil.getPropertiesURL(ctx, "hinatural");
		for(int i=0;i<img_url_arr.length;i++)
		{
			// The first character of each URL is dropped before it is appended to the base, so a
			// base of B/ and an entry of /a.png give B/a.png.
			Log.i("imgshowMthread",app_url+img_url_arr[i].substring(1));
			getNetBitmap(app_url+img_url_arr[i].substring(1), new File(Environment.getExternalStorageDirectory().getAbsolutePath(),toDir+img_name_arr[i]));
		}
	}
	private static Bitmap getNetBitmap(String strUrl,File file){
		Log.e("myThread imagedown", "getBitmap from net");
		InputStream in =null; //网络图片以流的形式读取，再由BitmapFactory转化为Bitmap格式。
		Bitmap bitmap = null;
		HttpURLConnection con = null;
		FileOutputStream out = null;
        URL url = null; 
        try {
        	if(Constants.ontime_net)
        	{
        		url = new URL(strUrl); 
        		con = (HttpURLConnection) url.openConnection();
        		con.setConnectTimeout(30000);
        		con.setReadTimeout(30000);   
        		con.setDoInput(true);  
        		con.connect();
        		in= con.getInputStream();   
        		bitmap = BitmapFactory.decodeStream(in); 
        		// Nothing is written when decoding yields null; PNG is lossless, so the quality
        		// value 30 is ignored.
        		if (bitmap != null) {
        		out=new FileOutputStream(file.getPath());
        		bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);

        		out.flush();
        		out.close();
        		}

        		in.close();  
        	}
        	else
        	{
        		// When offline, a file at a fixed relative path is decoded instead and nothing is
        		// saved.
        		FileInputStream fis= new FileInputStream("assets/defaults/specialm.jpg");
				bitmap = BitmapFactory.decodeStream(fis);
        	}
		} catch (MalformedURLException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}
        catch (OutOfMemoryError err) {
        	err.printStackTrace();
		}
        finally {
        	if (out != null) {
        		try { out.close(); } catch (IOException e) { e.printStackTrace(); }
        	}
        	if (in != null) {
        		try { in.close(); } catch (IOException e) { e.printStackTrace(); }
        	}
        	if (con != null) {
        		con.disconnect();
        	}
        }
		return bitmap;
	}
}
