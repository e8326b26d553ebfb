/*
 * Builds the exit-Wi-Fi-speed-mode command from its CmdMessage value.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class ExitWifiSpeedModeSignal extends BaseSignal {
    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_EXIT_WIFI_SPEED_MODE.getValue();
    }
}
