package com.liu.imageload.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image URL into an ImageView in the background. Each download is kept as a file
 * under FileManager.getSaveFilePath(), named by the URL's hash code, and read from there the
 * next time.
 */
public class ImageLoader {
	private File cacheDir;
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler = new Handler(Looper.getMainLooper());
	// The URL each view waits for; a recycled row that was given another URL drops the old
	// result.
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		cacheDir = new File(FileManager.getSaveFilePath());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * isLoadOnlyFromCache true shows the image only when it is already in the file cache.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		imageViews.put(imageView, url);
		executorService.submit(new PhotosLoader(url, imageView, isLoadOnlyFromCache));
	}

	/**
	 * The same as DisplayImage.
	 */
	public void DisplayImage1(String url, ImageView imageView, boolean isLoadOnlyFromCache,
			Context context) {
		DisplayImage(url, imageView, isLoadOnlyFromCache);
	}

	private Bitmap getBitmap(String url, boolean isLoadOnlyFromCache) {
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap b = f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
		if (b != null || isLoadOnlyFromCache) {
			return b;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File tmp = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			is = conn.getInputStream();
			// Written under a name of this thread first, so two rows loading the same URL do
			// not read each other's half-written file.
			tmp = new File(cacheDir, f.getName() + "." + Thread.currentThread().getId());
			os = new FileOutputStream(tmp);
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
			os.close();
			is.close();
			tmp.renameTo(f);
			return BitmapFactory.decodeFile(f.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(os);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
			if (tmp != null && tmp.exists()) {
				tmp.delete();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// ignored
		}
	}

	private class PhotosLoader implements Runnable {
		private String url;
		private ImageView imageView;
		private boolean isLoadOnlyFromCache;

		PhotosLoader(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
			this.url = url;
			this.imageView = imageView;
			this.isLoadOnlyFromCache = isLoadOnlyFromCache;
		}

		@Override
		public void run() {
			final Bitmap bmp = getBitmap(url, isLoadOnlyFromCache);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (bmp != null && url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bmp);
					}
				}
			});
		}
	}
}
