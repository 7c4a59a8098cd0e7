/*
 * Turns a numeric HTTP-style status into a user-facing message. For each whole-number status it
 * recognizes, it shows a long Toast with a Chinese description and returns true; for any other
 * value it shows nothing and returns false. Callers can use the result to know whether a message
 * was already shown. The static fields are shared, class-wide state, and within this file only
 * mContext is written.
 */
package com.liu.hinature.core;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class Judgeerrorcode {
	/**
	 * Holds the context from the most recent call, which is used to build each Toast.
	 */
	private static Context mContext;
	public static String uid;
	public static String path;
	public static int position;
	public static Map<String, Object> mlistitem;

	/*
	 * 解析错误码
	 */
	public static Boolean Judgeerrorcode(Context context, int strerror) {
		mContext = context;
		// Stays false unless a branch matches and sets it to true, so the result only signals
		// whether a message was shown.
		boolean isTrue = false;
		if (strerror == 400) {
			Toast.makeText(mContext, "请求中有语法问题，或不能满足请求", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403) {
			Toast.makeText(mContext, "禁止访问", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.1) {
			Toast.makeText(mContext, "禁止可执行访问", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.2) {
			Toast.makeText(mContext, "禁止读访问 ", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.3) {
			Toast.makeText(mContext, "禁止写访问 ", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.4) {
			Toast.makeText(mContext, "禁止访问：要求 SSL ", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.5) {
			Toast.makeText(mContext, "禁止访问：要求 SSL 128", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.6) {
			Toast.makeText(mContext, " 禁止访问：IP 地址被拒绝 ", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.8) {
			Toast.makeText(mContext, " 禁止访问：禁止站点访问 ", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.9) {
			Toast.makeText(mContext, "禁止访问：连接的用户过多", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 403.1) {
			Toast.makeText(mContext, "禁止访问：配置无效", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 404) {
			Toast.makeText(mContext, "服务器找不到给定的资源；文档不存在", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 404.1) {
			Toast.makeText(mContext, "无法找到 Web 站点", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 405) {
			Toast.makeText(mContext, "资源被禁止", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 406) {
			Toast.makeText(mContext, "无法接受", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 408) {
			Toast.makeText(mContext, "客户端超时", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 415) {
			Toast.makeText(mContext, "服务器拒绝服务请求，因为不支持请求实体的格式", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 414) {
			Toast.makeText(mContext, "URI太长", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 412) {
			Toast.makeText(mContext, "先决条件失败", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 500) {
			Toast.makeText(mContext, "因为意外情况，服务器不能完成请求", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 501) {
			Toast.makeText(mContext, "服务器不支持请求的工具", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 502) {
			Toast.makeText(mContext, "服务器接收到来自上游服务器的无效响应", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 503) {
			Toast.makeText(mContext, "网络不可用", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 504) {
			Toast.makeText(mContext, "由于临时过载或维护，服务器无法处理请求", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 486) {
			Toast.makeText(mContext, "应用程序无效", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 487) {
			Toast.makeText(mContext, "服务器太忙", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 488) {
			Toast.makeText(mContext, "应用程序重新启动", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 489) {
			Toast.makeText(mContext, "服务器关闭 ", Toast.LENGTH_LONG).show();
			isTrue = true;
		} else if (strerror == 500.1) {
			Toast.makeText(mContext, "内部服务器错误 - ASP 错误", Toast.LENGTH_LONG).show();
			isTrue = true;
		}
		return isTrue;
	}

}
