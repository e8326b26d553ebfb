/*
 * Signal with no parameters whose text is the Wi-Fi scan-get command value.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class ScanWifiSignal extends BlueBaseSignal{
    @Override
    public String getSignal() {
        return ""+CmdMessage.MSG_WIFI_SCAN_GET_H5.getValue();
    }

}
