/*
 * Builds the command that asks for the switch mode: CMD: plus the message value, with no
 * parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取光猫的切换模式
 */
public class GetSwitchModeTypeSignal extends BaseSignal {


    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_SWITCH_MODE_GET.getValue();
    }

}
