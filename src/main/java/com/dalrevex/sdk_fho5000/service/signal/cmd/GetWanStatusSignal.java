/*
 * Builds the command that asks for the WAN port status: CMD: plus the message value, with no
 * newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求WAN端口状态
 */
public class GetWanStatusSignal extends BaseSignal {

	@Override
	public String getSignal() {
		return "CMD:" + CmdMessage.MSG_WAN_STATUS_GET.getValue();
	}
}
