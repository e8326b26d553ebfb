/*
 * Builds the command that asks for the current WAN configuration: CMD: plus the message value,
 * with no newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 获取当前网络的配置信息
 */
public class GetWanConfigInfoSignal extends BaseSignal {

	@Override
	public String getSignal() {
		return "CMD:" + CmdMessage.MSG_WAN_INFO_GET.getValue();
	}

}
