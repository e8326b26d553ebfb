/*
 * Sends only the DHCP-start command value, with no parameters; getSignalValue adds the CRLF.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 开始DHCP 命令信令
 */
public class DHCP102Signal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return ""+CmdMessage.MSG_DHCP_START_H5.getValue();
    }
}
