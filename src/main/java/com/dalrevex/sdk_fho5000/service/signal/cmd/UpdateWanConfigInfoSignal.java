/*
 * Builds the WAN configuration command once in the constructor from a WanConfigInfo, and getSignal
 * returns that stored string. Seventeen KEY:value fields are appended in a fixed order, ending
 * with SERVERNAME. A PORTMAP bitmask built from the four bind-port flags comes last. Any null
 * getter value is written as the text null.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;
import com.dalrevex.sdk_fho5000.pojo.onutest.WanConfigInfo;

/**
 * @Description: 发送WAN配置参数
 */
public class UpdateWanConfigInfoSignal extends BaseSignal {

    private String cmd;

    public UpdateWanConfigInfoSignal(WanConfigInfo configInfo){
        this.cmd = "CMD:" + CmdMessage.MSG_WAN_SET.getValue();
        cmd += ",WANNAME:" + configInfo.getWanIfName();
        cmd += ",ROUTEMODE:" + configInfo.getRouteModel();
        cmd += ",IPMODE:" + configInfo.getIpMode();
        cmd += ",ROUTESERVICETYPE:" + configInfo.getServiceType();
        // The two boolean fields are sent as 1 or 0 through getString, while every other field
        // uses its own string form.
        cmd += ",ENABLENAT:" + getString(configInfo.isNat());
        cmd += ",ENABLEVLAN:" + getString(configInfo.isVlanEnable());
        cmd += ",VLANID:" + configInfo.getVlanId();
        cmd += ",8021P:" + configInfo.getVlan8021p();
        cmd += ",IPVER:" + configInfo.getIpver();
        cmd += ",IPADDRESS:" + configInfo.getIpaddress();
        cmd += ",MASK:" + configInfo.getMask();
        cmd += ",NETGATE:" + configInfo.getGate();
        cmd += ",DNS:" + configInfo.getDns();
        cmd += ",BACKDNS:" + configInfo.getBackDns();
        cmd += ",USERNAME:" + configInfo.getUserName();
        cmd += ",PASSWORD:" + configInfo.getPassword();
        cmd += ",SERVERNAME:" + configInfo.getServerName();
        // 端口绑定位图：LAN4=8, LAN3=4, LAN2=2, LAN1=1
        int bindPort = 0;
        if (configInfo.isBindPort4()) {
            bindPort += 8;
        }
        if (configInfo.isBindPort3()) {
            bindPort += 4;
        }
        if (configInfo.isBindPort2()) {
            bindPort += 2;
        }
        if (configInfo.isBindPort1()) {
            bindPort += 1;
        }
        // Each bound port adds its own bit, so with ports 1 and 3 bound PORTMAP is 1 + 4 = 5, and
        // with none bound it is 0.
        cmd += ",PORTMAP:" + bindPort;
    }

    /**
     * Turns true into 1 and false into 0 for the ENABLENAT and ENABLEVLAN fields.
     */
    private static String getString(boolean b) {
        if (b) {
            return "1";
        }
        return "0";
    }

    @Override
    public String getSignal() {
        return cmd;
    }

}
