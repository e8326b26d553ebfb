/*
 * Builds the command that asks for trace route results: CMD:, then the message value, then a
 * trailing newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 获取路由跟踪信息的信令
 */
public class GetTraceRouteSignal extends BaseSignal {


	@Override
	public String getSignal() {
		return "CMD:" + CmdMessage.MSG_TRACEROUTE_GET.getValue() + "\n";
	}

}
