/*
 * Builds the command that starts a trace route to the given address, appended as
 * ,IPADDRESS:<address>.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 开始路由跟踪
 */
public class StartTraceRouteSignal extends BaseSignal {

    private String ipaddress;

    public StartTraceRouteSignal(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_TRACEROUTE.getValue() + ",IPADDRESS:" + ipaddress;
    }

}
