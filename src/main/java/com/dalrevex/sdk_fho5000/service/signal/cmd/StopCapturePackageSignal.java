/*
 * Builds the command that stops packet capture: CMD: plus the message value, with no parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 结束抓包
 */
public class StopCapturePackageSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_STOP_TCPDUMP.getValue();
    }

}
