/*
 * Builds the ping command from a target address and a count, with an optional WAN name. The
 * two-argument constructor leaves name null, and getSignal treats null the same as empty.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import android.text.TextUtils;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: ping
 */
public class StartPingSignal extends BaseSignal {

    private String ipaddress;
    private String name;
    private int count;

    public StartPingSignal(String ipaddress, int count) {
        this.ipaddress = ipaddress;
        this.count = count;
    }

    public StartPingSignal(String ipaddress, String name, int count) {
        this.ipaddress = ipaddress;
        this.count = count;
        this.name = name;
    }

    @Override
    public String getSignal() {

        // WANNAME is placed between IPADDRESS and COUNT only when name is non-empty; without it
        // the result is CMD:<value>,IPADDRESS:<host>,COUNT:4 for a count of 4.
        return new StringBuilder("CMD:")
                .append(CmdMessage.MSG_PING.getValue()).append(",IPADDRESS:")
                .append(ipaddress).append(TextUtils.isEmpty(name) ? "" : ",WANNAME:" + name).append(",COUNT:")
                .append(count).toString();
    }



}
