/*
 * Builds the command that asks for LAN-side network interface information.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取lan侧口网卡信息
 */
public class GetIfConfigSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_IFCONFIG_GET.getValue();
    }

}
