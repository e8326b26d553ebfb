/*
 * Keeps the full reply text in data, returned by getData, after the base class has processed it.
 */
package com.dalrevex.sdk_fho5000.service.replys.news;

public class NewStartTraceRouteReply extends NewReplyBase {
	public String data;

	public String getData() {
		return data;
	}

	@Override
	public void initData(String data) {
		super.initData(data);
		this.data = data;
	}
}
