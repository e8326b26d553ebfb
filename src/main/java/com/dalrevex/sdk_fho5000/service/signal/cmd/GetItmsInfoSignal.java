/*
 * Builds the command that asks for the TR069 management platform information.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取itms平台信息
 */
public class GetItmsInfoSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_TR069_INFO_GET.getValue();
    }
}
