/*
 * Builds the add-WAN command text, either from a ready-made string or from a WanConfigInfo. The
 * second constructor appends each field in a fixed order, writes booleans as "1" or "0", and packs
 * the four port bindings into one PORTMAP number. getSignal returns the text built at
 * construction.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.pojo.onutest.WanConfigInfo;

public class AddWanConfigInfoSignal extends BaseSignal {
    private String cmd;

    /**
     * The text is sent exactly as given, with no CMD prefix added.
     */
    public AddWanConfigInfoSignal(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Getter values are concatenated as text, so a null getter result appears as "null". WANNAME
     * is always sent empty.
     */
    public AddWanConfigInfoSignal(WanConfigInfo wanConfigInfo) {
        cmd = "CMD:" + CmdMessage.MSG_WAN_ADD.getValue();
        cmd += ",WANNAME:,ROUTEMODE:";
        cmd += wanConfigInfo.getRouteModel();
        cmd += ",IPMODE:";
        cmd += wanConfigInfo.getIpMode();
        cmd += ",ROUTESERVICETYPE:";
        cmd += wanConfigInfo.getServiceType();
        cmd += ",ENABLENAT:";
        cmd += getString(wanConfigInfo.isNat());
        cmd += ",ENABLEVLAN:";
        cmd += getString(wanConfigInfo.isVlanEnable());
        cmd += ",VLANID:";
        cmd += wanConfigInfo.getVlanId();
        cmd += ",8021P:";
        cmd += wanConfigInfo.getVlan8021p();
        cmd += ",IPVER:";
        cmd += wanConfigInfo.getIpver();
        cmd += ",IPADDRESS:";
        cmd += wanConfigInfo.getIpaddress();
        cmd += ",MASK:";
        cmd += wanConfigInfo.getMask();
        cmd += ",NETGATE:";
        cmd += wanConfigInfo.getGate();
        cmd += ",DNS:";
        cmd += wanConfigInfo.getDns();
        cmd += ",BACKDNS:";
        cmd += wanConfigInfo.getBackDns();
        cmd += ",USERNAME:";
        cmd += wanConfigInfo.getUserName();
        cmd += ",PASSWORD:";
        cmd += wanConfigInfo.getPassword();
        cmd += ",SERVERNAME:";
        cmd += wanConfigInfo.getServerName();
        cmd += ",PORTMAP:";
        // Port bindings form a bitmask: port1 is 1, port2 is 2, port3 is 4 and port4 is 8. For
        // example, binding ports 1 and 3 gives 1 + 4 = 5, and binding no ports gives 0.
        int bind = 0;
        if (wanConfigInfo.isBindPort4()) {
            bind += 8;
        }
        if (wanConfigInfo.isBindPort3()) {
            bind += 4;
        }
        if (wanConfigInfo.isBindPort2()) {
            bind += 2;
        }
        if (wanConfigInfo.isBindPort1()) {
            bind += 1;
        }
        cmd += bind;
    }

    @Override
    public String getSignal() {
        return cmd;
    }

    /**
     * Converts a boolean to "1" or "0" for the ENABLENAT and ENABLEVLAN fields.
     */
    private static String getString(boolean value) {
        if (value) {
            return "1";
        } else {
            return "0";
        }
    }
}
