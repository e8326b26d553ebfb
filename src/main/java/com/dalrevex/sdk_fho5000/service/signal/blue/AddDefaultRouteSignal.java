/*
 * Wraps a shell route command in the Linux-command message: the command value, a comma, then
 * "route add default gw" and the given gateway.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class AddDefaultRouteSignal extends BlueBaseSignal{
    private String route;

    public AddDefaultRouteSignal(String route) {
        this.route = route;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_LINUX_COMMAND_SET.getValue()+",route add default gw "+route;

    }
}
