/*
 * Builds the command that asks for routing information: CMD:, then the message value, then a
 * trailing newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 获取路由信息的信令
 */
public class GetRouteSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_ROUTE_GET.getValue() + "\n";
    }

}
