/*
 * Downloads one image on a background thread and passes it through a Handler message to
 * PicHandler, which stores it in one of six static Bitmap fields in Constants chosen by the numrec
 * string. The Handler is created when this object is constructed, so it binds to the constructing
 * thread's Looper, and the field is written on that thread, not on the download thread.
 */
package com.liu.util.t;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.liu.config.Constants;
import com.liu.hinature.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadPicThread extends Thread{
	private static Context mContext;
	private Handler pic_hdl=new PicHandler();
	String urlnet="",numrec="";
	public LoadPicThread(String urlnet,Context context, String numrec)
	{
		this.urlnet=urlnet;
		// Only the application context is kept, in a static field shared by all instances; here it
		// is used only for the offline resource fallback.
		mContext=context==null?null:context.getApplicationContext();
		this.numrec=numrec;
	}
	@Override
	public void run(){ 
		Bitmap img=null;
		img=getUrlImage(urlnet);
		Message msg=pic_hdl.obtainMessage();
		// The values "1" to "6" choose the target field; any other value leaves what at 0, which
		// PicHandler ignores.
		if(numrec.toString().equals("1"))
		{
			msg.what=1;
		}
		else if(numrec.toString().equals("2"))
		{
			msg.what=2;
		}
		else if(numrec.toString().equals("3"))
		{
			msg.what=3;
		}
		else if(numrec.toString().equals("4"))
		{
			msg.what=4;
		}
		else if(numrec.toString().equals("5"))
		{
			msg.what=5;
		}
		else if(numrec.toString().equals("6"))
		{
			msg.what=6;
		}
		// A null bitmap from a failed download is still sent.
		msg.obj=img;
		pic_hdl.sendMessage(msg);
	}
	public Bitmap getUrlImage(String url) { 
		Bitmap img=null;
		InputStream is=null;
		HttpURLConnection conn=null;
        try {
        	// When ontime_net is false, no connection is made and the bundled defaults drawable is
        	// decoded instead.
        	if(Constants.ontime_net)
        	{
        		URL picurl = new URL(url);
// 获得连接   
        		conn = (HttpURLConnection) picurl.openConnection();
// 设置连接超时时间为20000毫秒
        		conn.setConnectTimeout(20000);
// 连接设置获得数据流
        		conn.setDoInput(true);
// 不使用缓存
        		conn.setUseCaches(false);
        		conn.connect(); 
// 得到数据流
        		is = conn.getInputStream();   
// 解析得到图片   
        		img= BitmapFactory.decodeStream(is);
// 关闭数据流   
        		is.close();
        	}
        	else
        	{
        		img=BitmapFactory.decodeResource(((Context)mContext).getApplicationContext().getResources(), R.drawable.defaults);
        	}
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
		}
        finally
        {
        	try { if(is!=null) is.close(); } catch (Exception e) { e.printStackTrace(); }
        	if(conn!=null) conn.disconnect();
        }
// 返回得到的图片   
        return img;
	}

}
