/*
 * Holds one public, non-final application ID string that any code in the process can read or
 * overwrite.
 */
package com.liu.config;

public class AppConstant {

    public static String APP_ID = "YOUR_APP_ID";	//改成你自己在tencent网站上申请的appid
}
