/*
 * Builds the command that stops the IPTV test: CMD: plus the message value, with no parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求结束IPTV测速
 */
public class StopNormalSpeedIPTVSpeedTestSignal extends BaseSignal {


    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_STOP_IPTV.getValue();
    }

}
