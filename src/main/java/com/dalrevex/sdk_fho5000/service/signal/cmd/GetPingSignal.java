/*
 * Builds the command that asks for the ping result: CMD:, then the message value, then a newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 获取Ping结果的信令
 */
public class GetPingSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_PING_GET.getValue() + "\n";
    }
}
