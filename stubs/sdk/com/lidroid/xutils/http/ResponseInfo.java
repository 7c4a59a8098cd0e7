// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: the reply of a successful
// request, its body as text and its HTTP status.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
