/*
 * Builds the Wi-Fi iwconfig request as the text of its CmdMessage value, with no fields added.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class WifiIwconfigSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return CmdMessage.MSG_WIFI_IWCONFIG_H5.getValue() + "";
    }
}
