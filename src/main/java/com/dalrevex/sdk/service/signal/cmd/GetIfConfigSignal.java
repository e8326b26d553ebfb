/*
 * Builds the command carrying only the MSG_IFCONFIG_GET code, with no parameters.
 */
package com.dalrevex.sdk.service.signal.cmd;

import com.dalrevex.sdk.constant.CmdMessage;

public class GetIfConfigSignal extends BaseSignal{
    @Override
    public String getSignal() {
        return "CMD:"+ CmdMessage.MSG_IFCONFIG_GET.getValue();
    }
}
