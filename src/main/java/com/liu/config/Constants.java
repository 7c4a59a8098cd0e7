/*
 * Mutable public static fields that carry state between screens for as long as the process lives,
 * with no locking. Several are read and written in a fixed order across the shown files.
 * Login1.login_weixin sets share_flag1 and disanfang_logintype to true before it sends the WeChat
 * auth request. Login1.onResume consumes resp only while disanfang_logintype is true, then clears
 * both. WXUtil.sendImage resets share_flag1 to false before it shares.
 */
package com.liu.config;

import android.graphics.Bitmap;

import com.liu.imageload.util.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 全局静态变量，各界面之间传递状态
 */
public class Constants {
	//返回标识，false时下一次onResume只把它重新置为true
	public static boolean back_flag = true;
	//离开标识，下一次onResume从第一页重新加载
	public static boolean leave_flag = false;
	//离线刷新标识
	public static boolean leavewifi_flag = false;
	/**
	 * Has no comment of its own; it takes the offline-refresh note above leavewifi_flag.
	 */
	public static boolean leavewifi_flag1 = false;
	//详情返回标识，false时重新加载
	public static boolean flag_item = false;
	public static boolean finder_flag = false;
	//onResume时重新定位
	public static boolean location_flag = false;
	//实时网络状态，由网络广播更新
	public static boolean ontime_net = true;
	//SD卡是否可用
	public static boolean sd_flag = false;
	//true时resp为微信授权返回
	public static boolean share_flag1 = false;
	public static boolean xlist_flag = false;
	//第三方绑定、登录类型
	public static boolean disanfang_bingtype = false;
	public static boolean disanfang_logintype = false;
	/**
	 * Login1 sets this to "qq", "sina" or "weixin". Login1.qqchangeloginbing picks the bind label
	 * from it and falls back to the QQ label for any other value.
	 */
	public static String disanfang_type;
	//关注，"0"为未关注
	public static String guanzhu = "0";
	//分享图片路径
	public static String img_localrout;
	public static String img_localrout1;
	/**
	 * Starts as "" while img_localrout and img_localrout1 start as null, so callers must handle
	 * both.
	 */
	public static String img_localrout2 = "";
	//第三方账号
	public static String openid = "";
	/**
	 * Login1.weixinlogin reads this together with openid when it queries the bind state.
	 */
	public static String nickname;
	//当前账号
	public static String useraccount;
	//微信返回
	public static BaseResp resp = null;
	//下载的图片
	public static Bitmap myimg;
	/**
	 * Each of these bitmaps holds a single downloaded image that is shared statically, so it stays
	 * in memory until it is replaced or set to null.
	 */
	public static Bitmap eveyoneimg;
	public static Bitmap myrecordimg;
	public static Bitmap myattrecordimg;
	public static Bitmap myattprtogimg;
	public static Bitmap myattspeimg;
	//列表图片加载
	public static ImageLoader mImageLoader;
	//图片轮播间隔(毫秒)
	public static final int PHOTO_CHANGE_TIME = 3000;
}
