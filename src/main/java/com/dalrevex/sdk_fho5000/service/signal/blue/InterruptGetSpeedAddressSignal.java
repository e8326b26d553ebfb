/*
 * Signal with no parameters whose text is the speed-test-address stop command value; no address or
 * data is sent.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 中断104速率测试地址获取
 */
public class InterruptGetSpeedAddressSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return ""+CmdMessage.MSG_SPEEDTESTADDR_STOP_H5.getValue();
    }
}
