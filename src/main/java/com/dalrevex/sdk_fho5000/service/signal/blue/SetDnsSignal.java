/*
 * Wraps a shell command that appends "nameserver <dns>" to /etc/resolv.conf; because >> appends,
 * each send adds another line.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 设置DNS
 *
 */
public class SetDnsSignal extends BlueBaseSignal{
    private String dns;

    public SetDnsSignal(String dns) {
        this.dns = dns;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_LINUX_COMMAND_SET.getValue()+",echo 'nameserver "+dns+"' >> /etc/resolv.conf";
    }
}
