/*
 * Signal with no parameters whose text is the DHCP-stop command value; the base class adds the
 * CRLF.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 中断DHCP 命令信令
 */
public class InterruptDHCPSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return ""+CmdMessage.MSG_DHCP_STOP_H5.getValue();
    }
}
