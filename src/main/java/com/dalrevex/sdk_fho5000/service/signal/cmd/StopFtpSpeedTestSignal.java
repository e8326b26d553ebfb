/*
 * Builds the command that stops the FTP speed test: CMD: plus the message value, with no
 * parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求结束FTP测速
 */
public class StopFtpSpeedTestSignal extends BaseSignal {


    @Override
    public String getSignal() {
        return  "CMD:" + CmdMessage.MSG_STOP_FTP_SPEEDTEST.getValue();
    }

}
