/*
 * Builds the command that asks for the FTP download speed test.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取FTP下载测速
 */
public class GetFtpSpeedTestSignal extends BaseSignal {
    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_GET_FTP_SPEEDTEST.getValue();
    }
}
