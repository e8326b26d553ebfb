/*
 * Parses a reply that counts as successful only when its text contains "CMD:4" and StringUtils
 * finds a non-empty INFO value, which is stored as an int in info.
 */
package com.dalrevex.sdk_fho5000.service.replys.news;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.StringUtils;

public class NewSetSwitchModeReply extends NewReplyBase {
	public int info = 0;

	@Override
	public void initData(String data) {
		super.initData(data);
		signalType = "CMD:4";
		if (data.contains(signalType)) {
			if (!TextUtils.isEmpty(StringUtils.getValue(data, "INFO"))) {
				// Integer.parseInt throws NumberFormatException if the INFO value is not a plain
				// integer.
				info = Integer.parseInt(StringUtils.getValue(data, "INFO"));
				isSuccess = true;
			} else {
				isSuccess = false;
			}

		} else {
			isSuccess = false;
		}
	}
}
