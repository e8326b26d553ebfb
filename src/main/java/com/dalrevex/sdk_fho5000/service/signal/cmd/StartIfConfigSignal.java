/*
 * Builds the ifconfig command: CMD: plus the message value, with no parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: ifconfig
 */
public class StartIfConfigSignal extends BaseSignal {


    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_IFCONFIG.getValue();
    }

}
