/*
 * Sends the version-info report command value, which is the same text that GetVersionSignal
 * produces.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 获取当前模式信令
 */
public class GetModeSignal extends BlueBaseSignal{
    @Override
    public String getSignal() {
        return ""+ CmdMessage.MSG_VERSIONINFO_REPORT_H5.getValue();
    }

}
