/*
 * Builds the command that asks for LAN-side DHCP information.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取lan侧口dhcp信息
 */
public class GetDhcpInfoSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_LAN_INFO_GET.getValue();
    }


}
