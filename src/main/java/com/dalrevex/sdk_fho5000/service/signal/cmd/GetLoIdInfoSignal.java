/*
 * Builds the command that asks for LOID authentication information.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 认证指令
 */
public class GetLoIdInfoSignal extends BaseSignal {
    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_LOID_GET.getValue();
    }
}
