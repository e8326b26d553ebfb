/*
 * Builds the WiFi mode command: CMD: plus the message value, with no settings attached.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * WiFi模式
 *
 */
public class SetWifiModeSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_SET_WIFI_MODE.getValue();
    }

}
