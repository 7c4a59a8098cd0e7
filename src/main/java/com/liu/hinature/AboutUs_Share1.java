/*
 * Shows a small panel that shares an image or link to a WeChat chat, WeChat Moments, QQ or Sina
 * Weibo, and also receives WeChat's replies. onCreate reads the launch extras into path, picPath,
 * flag and imgnetroute, and onClick checks the network before sending to the tapped target. WeChat
 * sends go through the static api; the reply comes back through onNewIntent or onCreate's
 * handleIntent into onResp, which shows a toast and closes the panel. Constants.share_flag1 is
 * shared with login code: each image share clears it so that a success reply is not read as a
 * login reply.
 */
package com.liu.hinature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.example.wxtest.WXUtil;
import com.imtoy.wechatdemo.util.Util;
import com.liu.config.AppConstant;
import com.liu.config.Constants;
import com.liu.util.t.NetCheck;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

public class AboutUs_Share1 extends Activity implements View.OnClickListener,PlatformActionListener,IWXAPIEventHandler{
	private Tencent mTencent;
	/**
	 * Static, so one WeChat API instance is created once and reused by every launch;
	 * onActivityResult also passes it to WXUtil.
	 */
	public static IWXAPI api;
    /**
     * path is what QQ and Weibo get, as a local file or URL depending on flag, while picPath is
     * the local file whose pixels WeChat shares.
     */
    private String path = "";
	private String path1 = "";
	private String picPath = "";
	String imgnetroute = "";
	/**
	 * "false" and "true" share the passed image; any other value, including null, shares the fixed
	 * download promotion.
	 */
	private String flag = "";
	private ImageView qq;
	private ImageView sina;
	private ImageView weixin;	
	private ImageView weixinquan;
	private LinearLayout layout;//为更好用户体验，增加本地popDialog，点击外部可关闭
	String isornotimg = "0";//"1"从相册 或 "0"从拍照，默认为0.
	String special_protect  = "0";//判断是本地极安图片还是网络图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us__share);
		if (api == null) {
			api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		}
		api.registerApp("YOUR_WECHAT_APP_ID");
		// When WeChat answers by relaunching this activity, handleIntent calls onReq or onResp,
		// and both call finish().
		api.handleIntent(getIntent(), this);
		// The return skips the extras parsing, which a WeChat answer does not carry.
		if (isFinishing()) {// the launch was WeChat's answer, handled above
			return;
		}
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The launch must carry an extras bundle with special_protect set; a missing key throws
		// here.
		path = b.getString("path");
		isornotimg = b.getString("isornotimg"); 
		special_protect = b.getString("special_protect");
		// With special_protect "true" and isornotimg "0", WeChat gets img_localrout2 and QQ/Weibo
		// get img_localrout1; with "1" only picPath changes, to img_localrout.
		if(b.getString("special_protect").equals("true")){
			picPath = Constants.img_localrout;			
			if(isornotimg.equals("0")){//如果是拍照，那么分享的图片就为拍照的图片+水印
				picPath = Constants.img_localrout2;
				path = Constants.img_localrout1;
		    }
		}else{//不加水印，picPath 为本地图path
			picPath = b.getString("path");//微信分享Bitmap的必须是本地图片路径
		}
		flag = b.getString("flag");
		imgnetroute = b.getString("imgnetroute");
		mTencent = Tencent.createInstance(AppConstant.APP_ID, getApplicationContext());
		qq = (ImageView)findViewById(R.id.img_qq);
		sina = (ImageView)findViewById(R.id.img_sina);
		weixin = (ImageView)findViewById(R.id.img_weixin);
	    weixinquan = (ImageView)findViewById(R.id.img_weixinquan);
	    layout = (LinearLayout)findViewById(R.id.aboutus_share_layout);//popuwindown布局
	    // The layout consumes taps inside the panel, so only taps outside it reach onTouchEvent
	    // and close the activity.
	    layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
	    qq.setOnClickListener(this);
	    sina.setOnClickListener(this);
	    weixin.setOnClickListener(this);
	    weixinquan.setOnClickListener(this);
	    ShareSDK.initSDK(this);//sina分享初始化SDK
		ShareSDK.getPlatform(this, SinaWeibo.NAME);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_us__share, menu);
		return true;
	}
	
	/**
	 *  点击Activity外部，关闭Activity（仿Dialog效果）
	 */
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
	  // Any touch no child view consumed closes the activity, which gives the dialog-like dismiss.
	  finish();  
	  return true;  
	}
	/****************************************分享控制       *********************************************************************************/
	@Override
	public void onClick(View v) {
		// Every target is blocked without a network connection; no share request is built then.
		if(!NetCheck.isNetworkConnected(this)){
			Toast.makeText(this, "网络连接不可用,请连接网络", Toast.LENGTH_SHORT).show();
		} else
        {
			switch (v.getId()) {
			   case R.id.img_weixin:
				   if(!api.isWXAppInstalled()){
					   Toast.makeText(AboutUs_Share1.this, "请安装微信",Toast.LENGTH_SHORT).show();
					   break;
				   }
				   // The 0 becomes req.scene in share2weixin.
				   share2weixin(0,picPath);//微信
				   break;
			   case R.id.img_weixinquan:
				   if(!api.isWXAppInstalled()){
					   Toast.makeText(AboutUs_Share1.this, "请安装微信",Toast.LENGTH_SHORT).show();
					   break;
			       }
				shareLocalPic2Cir(picPath);//微信朋友圈
				break;
			   case R.id.img_sina:
					Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
					// The cookies and the saved Weibo account are cleared so each share asks the
					// user to authorize again.
					CookieSyncManager.createInstance(plat.getContext());
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();
					CookieSyncManager.getInstance().sync();
	
					// 要想移除已经添加的帐号，必须：
					if (plat.isValid()) {
						plat.removeAccount();
					}
					sharesina();//新浪微博
				   break;
			   case R.id.img_qq:
				   // QQ sharing needs the QQ app, checked by package name.
				   if (!isApkInstalled(AboutUs_Share1.this, "com.tencent.mobileqq")) {
						Toast.makeText(AboutUs_Share1.this, "请在手机上安装QQ",
								Toast.LENGTH_SHORT).show();
					} else {
						shareFriend();//QQ好友
					}
				   break;
					default:
				       break;
			}
	    }
	}
	
	/*****************************本地图片分享到朋友圈********************************************/
	private void shareLocalPic2Cir(String path) {
			// Must be cleared before sending, or onResp would cast the success reply to
			// SendAuth.Resp.
			Constants.share_flag1 = false;
			WXImageObject imageobj = new WXImageObject();
			imageobj.setImagePath(path);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageobj;

			Bitmap bmp = BitmapFactory.decodeFile(path);
			// An unreadable or missing file ends the share silently, with no toast and no request.
			if (bmp == null) {
				return;
			}
			// WeChat gets a 44×44 thumbnail; the full-size bitmap is recycled once scaled.
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, 44, 44, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumb, true);// 将bitmap形式的图片转化为二进制

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
	}    
	
/****************************************微信图片分享*****************************************************************************/
	private void share2weixin(int flag,String path) {
		
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端",
					Toast.LENGTH_LONG).show();
		} else {	
			Constants.share_flag1 = false;
			WXImageObject imageobj = new WXImageObject();
			imageobj.setImagePath(path);
		    WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageobj;
			Bitmap bmp;
			// Every branch decodes the same file the same way, so the source flags do not change
			// the result.
			if(special_protect.equals("true")){//判断是本地极安图片还是网络图片
				if(isornotimg.equals("1")){//选中的为相册
					bmp = BitmapFactory.decodeFile(path);
				}else{
					bmp = BitmapFactory.decodeFile(path);
				}
			}else{//网络图片
				bmp = BitmapFactory.decodeFile(path);
			}
			if (bmp == null) {
				return;
			}
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, 44, 44, true);
			bmp.recycle(); 
			msg.thumbData = Util.bmpToByteArray(thumb, true);				
			
			 SendMessageToWX.Req req = new SendMessageToWX.Req();
			 req.transaction = buildTransaction("img");
			 req.message = msg;
			  // The caller's int goes straight into the scene.
			  req.scene = flag;			  
			  api.sendReq(req);

		}
	}  
	
/*************************************************************************************************************/
private String buildTransaction(final String type) {
		// The type is a prefix on the current millisecond time, so "img" at time 1234 gives
		// "img1234"; a null type gives just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

/****************************************微信网页分享*********************************************************************/	
private void share2weixin1(int flag,String path) {
		
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端",
					Toast.LENGTH_LONG).show();
		} else {	
			String newURL = imgnetroute;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = newURL;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "自然观察";
			msg.description ="记载物种";
			Bitmap thumbBmp;
			// Flag 0 gives a 44×44 thumbnail and flag 1 a 100×100 one; any other flag sends the
			// page with no thumbnail.
			if(flag == 0){
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if (bmp == null) {
					return;
				}
				thumbBmp = Bitmap.createScaledBitmap(bmp, 44, 44, true);
				bmp.recycle();
				msg.setThumbImage(thumbBmp);
			}
			if(flag == 1){
				Bitmap bmp = BitmapFactory.decodeFile(path);
				if (bmp == null) {
					return;
				}
				thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
				bmp.recycle();
				msg.setThumbImage(thumbBmp);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction is the bare millisecond time, without buildTransaction's prefix.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag;
			api.sendReq(req);

		}
	}
/************************************QQ好友分享******************************************************************************/
	private void shareFriend(){
		Bundle params = new Bundle();
		// The "false" and "true" branches build identical parameters, with path sent as the image
		// URL.
		if("false".equals(flag)) {
			params.putInt("req_type", 1);
			params.putString("title", "自然观察");// 标题
			params.putString("targetUrl", imgnetroute);//跳转的URL
		 	params.putString("imageUrl", path);//分享图像
		    }else if("true".equals(flag)){
			params.putInt("req_type", 1);
            params.putString("title", "自然观察");// 标题
			params.putString("targetUrl", imgnetroute);//跳转的URL
			params.putString("imageUrl", path);//分享图像
		}else {
			params.putInt("req_type", 1);
			params.putString("title", "自然观察");// 标题
            params.putString("summary", "欢迎下载使用“自然观察”！下载地址:http://download.example/update/android/app.apk");//分享中简介
			params.putString("targetUrl", "http://download.example/update/android/app.apk");//跳转的URL
			params.putString("imageUrl", "http://download.example/uploads/share.png");//分享图像
			params.putString("appName", "自然观察");
			params.putString("cflag", "其他附加功能");
		}
		// The listener's callbacks are empty, so QQ's result is not acted on here.
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}
	/*********************************微博分享****************************************************************************/
	// 新浪微博
		private void sharesina() {
			
			// 关闭sso授权
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setTitle("自然观察");
			// For "false", path is given as a local image file; for "true", the same path is given
			// as a URL.
			if("false".equals(flag)) {
				
				oks.setImagePath(path);
				oks.setText("分享内容不能为空");
				
			}else if("true".equals(flag)){
				
				oks.setImageUrl(path);
				oks.setText("分享内容不能为空");
	
			}else{
				
				oks.setText("欢迎下载使用“自然观察”! 下载地址:http://download.example/update/android/app.apk");
				oks.setImageUrl("http://download.example/uploads/share.png");
				oks.setUrl("http://download.example/update/android/app.apk");
			}
			
			// 启动分享GUI
			oks.setPlatform(SinaWeibo.NAME);
			
			// setPlatform fixes Sina Weibo as the target, so show() opens its share screen
			// directly instead of a platform picker.
			oks.show(this);
		}
		/*===================================================================================*/
		/**
		* 判断手机是否安装了该应用
		* */
		public final static boolean isApkInstalled(Context context,
		String packageName) {
		boolean hasInstalled;
		try {
		PackageManager pm = context.getPackageManager();
		// The lookup throws NameNotFoundException when the package is unknown, which becomes
		// false; the flag also counts packages uninstalled with their data kept.
		pm.getApplicationInfo(packageName,
		PackageManager.GET_UNINSTALLED_PACKAGES);
		hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		hasInstalled = false;
		}
		return hasInstalled;
		}
	/*===================================================================================================*/
		/**** 新浪微博分享回调 PlatformActionListener
		* */
	    @Override
	    public void onCancel(Platform platform, int arg1) {
			// These ShareSDK callbacks only log the platform.
			Log.e("sina_complete",platform.toString());
	    }
	    @Override
	    public void onComplete(Platform platform, int arg1,
	            HashMap<String,Object> arg2) {
			System.out.println("===================================");
			// The Sina Weibo platform is fetched again after a completed share.
			ShareSDK.getPlatform(this, SinaWeibo.NAME);
			Log.e("sina_complete",platform.toString());
	    }
	    @Override
	    public void onError(Platform platform, int arg1, Throwable arg2) {
	    	Log.e("sina_complete",platform.toString());
	    }
	    @Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with initSDK in onCreate.
			ShareSDK.stopSDK(this);
		}

	/*********************************************************************************/
	    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The Tencent SDK must see every result first so QQ's share outcome reaches its
			// listener.
			mTencent.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
			// Codes 0 and 1 are the gallery and camera picks; only a RESULT_OK reply is uploaded
			// through WXUtil, after which the panel closes.
			if (requestCode == 0
					&& resultCode == RESULT_OK) {// 上传本地图
				WXUtil wxUtil = new WXUtil(this, api);
				wxUtil.uploadLocalPic(data);
				finish();
			}
			if (requestCode == 1
					&& resultCode == RESULT_OK) {// 上传拍照图
				WXUtil wxCUtil = new WXUtil(this, api);
				wxCUtil.uploadCameraPic(data);
				finish();
			}

	}
	    /*微信分享*/
	    @Override
		public void onReq(BaseReq arg0) {
			// Any request from WeChat just closes the panel.
			finish();
		}
		@Override
		public void onResp(BaseResp resp) {
			// The last WeChat reply is kept in Constants for other code to read.
			Constants.resp = resp;
			int result = 0;

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// share_flag1 true means the reply answers a login request, so it is a
				// SendAuth.Resp, and Login1.colerbackground() is called.
				if (Constants.share_flag1) {
					String code = ((SendAuth.Resp) resp).code;
					Login1.colerbackground();
				}
				result = R.string.errcode_success;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
			}

			// Every reply shows its mapped message and closes the panel, whatever the outcome.
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
		}
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// setIntent makes getIntent() return this newer intent rather than the one the
			// activity first started with.
			setIntent(intent);
			// handleIntent dispatches WeChat's answer to onReq or onResp; the panel then closes
			// either way.
			api.handleIntent(intent, this);
			finish();
		}
		/**  QQ分享回调
		 * */
		class BaseUiListener implements IUiListener {

			/**
			 * Empty callbacks: QQ share completion, errors and cancels are ignored.
			 */
			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError e) {
			}

			@Override
			public void onCancel() {
			}

		}
		}
