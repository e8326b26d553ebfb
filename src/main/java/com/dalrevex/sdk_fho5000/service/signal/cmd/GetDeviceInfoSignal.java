/*
 * Builds the command that asks for the device version information.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取设备版本信息
 */
public class GetDeviceInfoSignal extends BaseSignal {

    @Override
    public String getSignal() {
        return "CMD:" + CmdMessage.MSG_DEVICE_INFO_GET.getValue();
    }

}
