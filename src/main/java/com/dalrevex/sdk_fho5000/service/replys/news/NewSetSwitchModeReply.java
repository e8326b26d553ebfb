package com.dalrevex.sdk_fho5000.service.replys.news;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.util.CommonUtil;

/**
 * Parses the reply to the CMD:4 request and keeps its INFO value.
 */
public class NewSetSwitchModeReply extends NewReplyBase {
	public int info = 0;

	@Override
	public void initData(String data) {
		super.initData(data);
		signalType = "CMD:4";
		if (data.contains(signalType)) {
			// Success needs a non-empty INFO value; a non-numeric value throws from parseInt.
			if (!TextUtils.isEmpty(CommonUtil.getValue("INFO", data))) {
				info = Integer.parseInt(CommonUtil.getValue("INFO", data));
				isSuccess = true;
			} else {
				isSuccess = false;
			}

		} else {
			isSuccess = false;
		}
	}
}
