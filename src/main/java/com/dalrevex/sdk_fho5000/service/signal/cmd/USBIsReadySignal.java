/*
 * Builds the command that asks for the USB status: CMD: plus the message value, with no
 * parameters.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * @Description: 查询USB状态
 */
public class USBIsReadySignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_USB_STATUS.getValue();
    }

}
