// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: sends an HTTP request with
// java.net.HttpURLConnection on a background thread. The query-string parameters go onto the URL
// (UTF-8, form-encoded); file parameters make a multipart/form-data body, text body parameters a
// form-encoded body, else the body is empty.
// The reply is read as UTF-8 text and reported on the main looper: onSuccess for a 2xx status,
// onFailure with the status (or 0 on an IOException) otherwise. Nothing is cached.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	private static final String BOUNDARY = "----HttpUtilsFormBoundary";

	private int connTimeout = 15 * 1000;
	private int soTimeout = 15 * 1000;
	private long currentRequestExpiry = 60 * 1000;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
		this.soTimeout = connTimeout;
	}

	public HttpUtils configTimeout(int timeout) {
		this.connTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		this.soTimeout = timeout;
		return this;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		this.currentRequestExpiry = currRequestExpiry;
		return this;
	}

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpMethod method, String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final String query = params == null ? "" : formEncoded(params.getQueryStringParams());
		final String requestUrl = query.isEmpty() ? url : url + "?" + query;
		callBack.onStart();
		// The files are read as the call is made: a caller may delete them once send returns.
		final byte[] body;
		final String contentType;
		try {
			if (params != null && !params.getFileParams().isEmpty()) {
				body = multipartBody(params);
				contentType = "multipart/form-data; boundary=" + BOUNDARY;
			} else {
				body = (params == null ? "" : formEncoded(params.getBodyParams())).getBytes("UTF-8");
				contentType = "application/x-www-form-urlencoded; charset=UTF-8";
			}
		} catch (final IOException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(new HttpException(0, e.getMessage()), e.getMessage());
				}
			});
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					final int code;
					final String result;
					final String message;
					HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
					try {
						conn.setConnectTimeout(connTimeout);
						conn.setReadTimeout(soTimeout);
						conn.setRequestMethod(method.name());
						conn.setDoOutput(true);
						if (body.length > 0) {
							conn.setRequestProperty("Content-Type", contentType);
						}
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
						code = conn.getResponseCode();
						message = conn.getResponseMessage();
						result = code / 100 == 2 ? readText(conn.getInputStream()) : null;
					} finally {
						conn.disconnect();
					}
					handler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (code / 100 == 2) {
								callBack.onSuccess(new ResponseInfo<T>((T) result, code));
							} else {
								callBack.onFailure(new HttpException(code, message), message);
							}
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(0, e.getMessage()), e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	/** "a=1&b=2", or "" when there are no parameters. A null value sends the name alone. */
	private static String formEncoded(List<String[]> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] pair : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair[0], "UTF-8"));
				if (pair[1] != null) {
					sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/** One part per file: the field name is the parameter name, the filename the file's name. */
	private static byte[] multipartBody(RequestParams params) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
			File file = entry.getValue();
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
