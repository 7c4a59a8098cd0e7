// Stand-in for xUtils (com.lidroid.xutils), which no registry serves: the parameters of a
// request, in the order they were added. Query-string parameters go onto the URL; body
// parameters are text fields, sent by HttpUtils as a form-encoded body, or files, sent as
// multipart/form-data parts.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestParams {

	private List<String[]> queryStringParams = new ArrayList<String[]>();
	private List<String[]> bodyParams = new ArrayList<String[]>();
	private LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	/** Each entry is { name, value }. */
	public List<String[]> getQueryStringParams() {
		return queryStringParams;
	}

	/** Each entry is { name, value }. */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}

	public LinkedHashMap<String, File> getFileParams() {
		return fileParams;
	}
}
