/*
 * Builds the Wi-Fi connect command from an SSID, a password and a key, sent as the SSID, PASSWORD
 * and KEY fields.
 */
package com.dalrevex.sdk.service.signal.cmd;

import android.text.TextUtils;

import com.dalrevex.sdk.constant.CmdMessage;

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
        StringBuilder str = new StringBuilder();
        str.append("CMD:" + CmdMessage.MSG_CONNECT_WIFI.getValue());
        str.append(",SSID:");
        str.append(SSID);
        str.append(",PASSWORD:");
        // TextUtils.isEmpty treats null and zero-length alike, so a missing password is sent as an
        // empty field, while a null SSID or KEY is appended as the text null.
        str.append(TextUtils.isEmpty(PASS)?"":PASS);
        str.append(",KEY:");
        str.append(KEY);
        return str.toString();
    }
}
