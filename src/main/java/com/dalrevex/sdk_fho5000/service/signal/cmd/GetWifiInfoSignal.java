/*
 * Builds the command that asks for WiFi information: CMD: plus the message value, with no
 * parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * WiFi信息
 *
 */
public class GetWifiInfoSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_GET_WIFI_INFO.getValue();
    }

}
