/*
 * Signal with no parameters whose text is the HTTP speed-test stop command value.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/***
 * 中断当前速率测试
 */
public class InterruptSpeedSignal  extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return ""+ CmdMessage.MSG_HTTP_SPEEDTEST_STOP_H5.getValue();
    }
}
