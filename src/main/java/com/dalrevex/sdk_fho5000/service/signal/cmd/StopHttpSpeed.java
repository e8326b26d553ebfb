/*
 * Builds the stop command for the HTTP speed test, which is the same string that
 * StopHttpSpeedTestSignal produces.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求结束HTTP测速
 */
public class StopHttpSpeed extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_STOP_HTTP_SPEEDTEST.getValue();
    }

}
