// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: holds the HttpMethod enum
// that HttpUtils.send takes. The app sends only POST.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
