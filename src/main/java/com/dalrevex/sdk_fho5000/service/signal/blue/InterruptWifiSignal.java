/*
 * Signal with no parameters whose text is the Wi-Fi scan stop command value.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 中断扫描Wifi
 */
public class InterruptWifiSignal extends BlueBaseSignal{
    @Override
    public String getSignal() {
        return "" + CmdMessage.MSG_WIFI_SCAN_STOP_H5.getValue();
    }
}
