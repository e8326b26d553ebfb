/*
 * Builds the exit-Wi-Fi-mode command from its CmdMessage value.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 退出WIFI模式
 */
public class ExitWifiModeSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_EXIT_WIFI_MODE.getValue();
    }
}
