package com.dalrevex.sdk_fho5000.service.replys.news;

import com.dalrevex.sdk_fho5000.service.replys.IReply;
import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;

/**
 * A text reply of the instrument that goes to the screens: the signal it answers, whether it
 * succeeded, and how long its operation waits for it (ms).
 */
public abstract class NewReplyBase implements IReply, IServiceSendMsg {
	public String signalType;
	public boolean isSuccess;
	public int timeOut;

	@Override
	public void initData(String data) {
	}

	@Override
	public String errMsg() {
		return null;
	}
}
