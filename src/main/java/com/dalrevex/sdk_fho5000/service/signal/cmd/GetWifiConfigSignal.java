/*
 * Builds the command that asks for the WiFi configuration: CMD: plus the message value, with no
 * parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * WiFi配置
 *
 */
public class GetWifiConfigSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_GET_WIFI_CONFIG.getValue();
    }

}
