/*
 * Builds the comma-separated text command that adds a WAN connection from a WanConfigInfo, as
 * KEY:value pairs in a fixed order. WANNAME is always sent empty and booleans become 1 or 0. The
 * four port bindings are packed into one PORTMAP number at the end. The string is built once in
 * the constructor, and getSignal returns it unchanged.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;
import com.dalrevex.sdk.pojo.onutest.WanConfigInfo;

public class AddWanConfigInfoSignal extends BaseSignal {

    /**
     * Holds the finished command text that getSignal returns.
     */
    private String cmd;

    /**
     * Each getter value goes through StringBuilder.append, so a null field appears as the text
     * null rather than being skipped.
     */
    public AddWanConfigInfoSignal(WanConfigInfo wanConfigInfo) {
        cmd = "CMD:" + CmdMessage.MSG_WAN_ADD.getValue();
        StringBuilder str = new StringBuilder(cmd);
        str.append(",");
        str.append("WANNAME:");
        str.append("");
        str.append(",");
        str.append("ROUTEMODE:");
        str.append(wanConfigInfo.getRouteModel());
        str.append(",");
        str.append("IPMODE:");
        str.append(wanConfigInfo.getIpMode());
        str.append(",");
        str.append("ROUTESERVICETYPE:");
        str.append(wanConfigInfo.getServiceType());
        str.append(",");
        str.append("ENABLENAT:");
        str.append(getString(wanConfigInfo.isNat()));
        str.append(",");
        str.append("ENABLEVLAN:");
        str.append(getString(wanConfigInfo.isVlanEnable()));
        str.append(",");
        str.append("VLANID:");
        str.append(wanConfigInfo.getVlanId());
        str.append(",");
        str.append("8021P:");
        str.append(wanConfigInfo.getVlan8021p());
        str.append(",");
        str.append("IPVER:");
        str.append(wanConfigInfo.getIpver());
        str.append(",");
        str.append("IPADDRESS:");
        str.append(wanConfigInfo.getIpaddress());
        str.append(",");
        str.append("MASK:");
        str.append(wanConfigInfo.getMask());
        str.append(",");
        str.append("NETGATE:");
        str.append(wanConfigInfo.getGate());
        str.append(",");
        str.append("DNS:");
        str.append(wanConfigInfo.getDns());
        str.append(",");
        str.append("BACKDNS:");
        str.append(wanConfigInfo.getBackDns());
        str.append(",");
        str.append("USERNAME:");
        str.append(wanConfigInfo.getUserName());
        str.append(",");
        str.append("PASSWORD:");
        str.append(wanConfigInfo.getPassword());
        str.append(",");
        str.append("SERVERNAME:");
        str.append(wanConfigInfo.getServerName());
        str.append(",");
        str.append("PORTMAP:");

        // Port n sets bit n-1, so port 1 adds 1, port 2 adds 2, port 3 adds 4 and port 4 adds 8;
        // ports 1 and 3 bound give 5, and all four give 15.
        int portMask = 0x0;
        if (wanConfigInfo.isBindPort4()) {
            portMask += 0x08;
        }
        if (wanConfigInfo.isBindPort3()) {
            portMask += 0x04;
        }
        if (wanConfigInfo.isBindPort2()) {
            portMask += 0x02;
        }
        if (wanConfigInfo.isBindPort1()) {
            portMask += 0x01;
        }
        str.append(portMask);
        cmd = str.toString();
    }

    /**
     * Takes a ready-made command text and sends it unchanged, without the formatting above.
     */
    public AddWanConfigInfoSignal(String wanInfoStr) {
        cmd = wanInfoStr;
    }

    /**
     * Encodes flags as the text 1 or 0 for the ENABLENAT and ENABLEVLAN fields.
     */
    private static String getString(boolean flag) {
        if (flag) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public String getSignal() {
        return cmd;
    }
}
