package com.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	/**
	 * Returns the server base URL named by key, without a trailing slash. The value comes from
	 * assets/config.properties; a Java system property of the same name, when set, takes
	 * precedence (runs and tests point the app at another server with it).
	 */
	public static String getPropertiesURL(Context context, String key) {
		String url = System.getProperty(key);
		if (url == null) {
			Properties properties = new Properties();
			try {
				InputStream in = context.getAssets().open("config.properties");
				properties.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			url = properties.getProperty(key);
		}
		if (url != null && url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}
}
