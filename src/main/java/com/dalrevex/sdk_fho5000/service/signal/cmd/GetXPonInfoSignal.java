/*
 * Builds the PON information request from the same message value as GetPonInfoSignal, so both
 * produce identical strings.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求PON端口信息
 */
public class GetXPonInfoSignal extends BaseSignal {

	@Override
	public String getSignal() {
		return "CMD:" + CmdMessage.MSG_PON_INFO_GET.getValue();
	}

}
