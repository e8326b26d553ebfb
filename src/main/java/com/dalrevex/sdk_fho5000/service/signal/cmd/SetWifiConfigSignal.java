/*
 * Builds the WiFi configuration command: CMD: plus the message value, with no settings attached.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * WiFi配置
 *
 */
public class SetWifiConfigSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_SET_WIFI_CONFIG.getValue();
    }

}
