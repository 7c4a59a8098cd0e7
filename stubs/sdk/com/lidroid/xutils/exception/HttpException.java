// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: a failed request, with the
// HTTP status as its code (0 when no reply came, e.g. no connection or a timeout).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
