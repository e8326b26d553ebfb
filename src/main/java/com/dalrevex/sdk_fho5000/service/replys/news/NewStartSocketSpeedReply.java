/*
 * Sets a two-second timeout and marks the trimmed reply successful if it contains either "CMD:53"
 * or "INFO:0".
 */
package com.dalrevex.sdk_fho5000.service.replys.news;

public class NewStartSocketSpeedReply extends NewReplyBase {
	@Override
	public void initData(String data) {
		super.initData(data);
		data = data.trim();
		timeOut = 2 * 1000;
		if (data.contains("CMD:53")||data.contains("INFO:0")) {			
			isSuccess = true;
		}
	}
}
