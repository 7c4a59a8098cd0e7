// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: display(ImageView, uri)
// shows an image from an http URL, a local file (absolute path or file://) or the app's assets
// ("assets/defaults/x.png"). universal-image-loader does the loading: the uri is mapped to its
// schemes ("http://", "file://", "assets://"), and it is initialised with a default
// configuration if nothing has initialised it yet.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
		}
	}

	public void display(ImageView container, String uri) {
		if (uri != null && uri.startsWith("assets/")) {
			uri = "assets://" + uri.substring("assets/".length());
		} else if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		ImageLoader.getInstance().displayImage(uri, container);
	}
}
