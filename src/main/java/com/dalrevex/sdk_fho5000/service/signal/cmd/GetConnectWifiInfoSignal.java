/*
 * Builds the command that asks for information on the nearby wireless router.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取WIFI连接附近无线路由器的信息
 */
public class GetConnectWifiInfoSignal extends BaseSignal {


    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_GET_CONNECT_WIFI_INFO.getValue();
    }
}
