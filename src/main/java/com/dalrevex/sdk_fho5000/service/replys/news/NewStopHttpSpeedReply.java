/*
 * Marks a reply successful only when its trimmed text contains "CMD:36" and StringUtils finds a
 * non-empty INFO value. In every other case isSuccess is set false.
 */
package com.dalrevex.sdk_fho5000.service.replys.news;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.StringUtils;

public class NewStopHttpSpeedReply extends NewReplyBase {

	@Override
	public void initData(String data) {
		super.initData(data);
		data = data.trim();
		signalType = "CMD:36";
		if (data.contains(signalType)) {
			if (!TextUtils.isEmpty(StringUtils.getValue(data, "INFO"))) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}

		} else {
			isSuccess = false;
		}
	}
}
