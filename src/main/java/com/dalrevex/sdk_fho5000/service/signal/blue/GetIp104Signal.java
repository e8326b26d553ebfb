/*
 * Signal with no parameters whose text is the value of the DHCP-get command constant.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 *
 *
 * 104协议，获取ip
 */
public class GetIp104Signal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return ""+ CmdMessage.MSG_DHCP_GET_H5.getValue();
    }
}
