/*
 * Builds the command that asks for the HTTP download speed test, optionally in Wi-Fi mode.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取HTTP下载测速
 */
public class GetHttpSpeedTestSignal extends BaseSignal {
    private boolean isWifi;

    /**
     * Leaves isWifi false, so no MODE field is sent.
     */
    public GetHttpSpeedTestSignal() {
    }

    public GetHttpSpeedTestSignal(boolean isWifi) {
        this.isWifi = isWifi;
    }

    @Override
    public String getSignal() {
        // Wi-Fi mode appends ",MODE:WIFI" to the same command value.
        if (isWifi) {
            return "CMD:" + CmdMessage.MSG_GET_HTTP_SPEEDTEST.getValue() + ",MODE:WIFI";
        }
        return "CMD:" + CmdMessage.MSG_GET_HTTP_SPEEDTEST.getValue();
    }
}
