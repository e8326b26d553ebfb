/*
 * Builds the Wi-Fi init request as the text of its CmdMessage value, with no fields added.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class WifiInitSignal extends BlueBaseSignal {

    @Override
    public String getSignal() {
        return CmdMessage.MSG_WIFI_INIT_H5.getValue() + "";
    }
}
