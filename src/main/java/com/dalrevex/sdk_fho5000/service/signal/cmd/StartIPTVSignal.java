/*
 * Builds the command that starts the IPTV test: CMD:, then the message value, then a trailing
 * comma.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求IPTV测速
 */
public class StartIPTVSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_START_IPTV.getValue() + ",";
    }

}
