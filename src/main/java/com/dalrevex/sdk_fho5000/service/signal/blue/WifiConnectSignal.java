/*
 * Builds the Wi-Fi connect request from the CmdMessage value and the SSID, KEY and PASSWORD
 * fields, in that order.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class WifiConnectSignal extends BlueBaseSignal {
    private String ssid;
    private String key;
    private String password;

    /**
     * The parameter order is ssid, password, key, which differs from the KEY-before-PASSWORD order
     * in the output text.
     */
    public WifiConnectSignal(String ssid, String password, String key) {
        this.ssid = ssid;
        this.key = key;
        this.password = password;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_WIFI_CONNECT_H5.getValue() + ",SSID:" + ssid + ",KEY:" + key + ",PASSWORD:" + password;
    }
}
