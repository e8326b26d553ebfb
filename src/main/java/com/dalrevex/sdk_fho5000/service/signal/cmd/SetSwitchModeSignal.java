/*
 * Builds the command that sets the switch mode, appending the integer mode given at construction
 * as MODE.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 设置光猫的切换模式
 */
public class SetSwitchModeSignal extends BaseSignal {
    private int mode;
    public SetSwitchModeSignal(int mode)
    {
        this.mode=mode;
    }

    @Override
    public String getSignal() {
        // For mode 2 this yields CMD:<value>,MODE:2.
        return "CMD:" + CmdMessage.MSG_SWITCH_MODE_SET.getValue() + ",MODE:" + mode;
    }
}
