/*
 * Builds the text command that sets the eth0 IP address and netmask, led by the Linux command
 * message value from CmdMessage.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 设置 ifconfig 命令
 *
 */
public class IfconfigSignal extends BlueBaseSignal {
    private String ipaddress;
    private String mask;

    public IfconfigSignal(String ipaddress, String mask) {
        this.ipaddress = ipaddress;
        this.mask = mask;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_LINUX_COMMAND_SET.getValue()+",ifconfig eth0 "+ipaddress+" netmask "+mask;

    }
}
