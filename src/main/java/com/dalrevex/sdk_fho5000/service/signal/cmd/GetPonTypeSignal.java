/*
 * Builds the command that asks for the PON port type: CMD: plus the message value, with no
 * newline.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 请求PON端口类型
 */
public class GetPonTypeSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_PON_TYPE_GET.getValue();
    }

}
