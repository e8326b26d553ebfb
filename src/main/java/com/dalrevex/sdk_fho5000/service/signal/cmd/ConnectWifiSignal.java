/*
 * Builds the Wi-Fi connect command from SSID, password and key. The fields are sent in SSID,
 * PASSWORD, KEY order.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class ConnectWifiSignal extends BaseSignal {
    private String SSID;
    private String PASS;
    private String KEY;

    public ConnectWifiSignal(String SSID, String PASS, String KEY) {
        this.SSID = SSID;
        this.PASS = PASS;
        this.KEY = KEY;
    }

    @Override
    public String getSignal() {
        // A null or empty password gives an empty PASSWORD field, while a null SSID or KEY is
        // concatenated as "null".
        return "CMD:" + CmdMessage.MSG_CONNECT_WIFI.getValue()
                + ",SSID:" + SSID
                + ",PASSWORD:" + (TextUtils.isEmpty(PASS) ? "" : PASS)
                + ",KEY:" + KEY;
    }
}
