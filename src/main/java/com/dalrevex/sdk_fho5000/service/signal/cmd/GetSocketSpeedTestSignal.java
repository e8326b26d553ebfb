/*
 * Builds the command that asks for the socket speed test result: CMD: plus the message value.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求Socket测速
 */
public class GetSocketSpeedTestSignal extends BaseSignal {

	@Override
	public String getSignal() {
		return "CMD:" + CmdMessage.MSG_GET_SOCKET_SPEEDTEST.getValue();
	}

}
