/*
 * Builds the Wi-Fi disconnect request as the text of its CmdMessage value, with no fields added.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class WifiDisconnectSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return CmdMessage.MSG_WIFI_DISCONNECT_H5.getValue() + "";
    }
}
