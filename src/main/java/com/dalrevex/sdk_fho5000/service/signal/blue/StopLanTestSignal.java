/*
 * Wraps caller text in the Linux-command stop message: the stop value, a comma, then data
 * verbatim, which is the same form LanTestSignal uses.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class StopLanTestSignal extends BlueBaseSignal {
    public String data;
    public StopLanTestSignal(String data){
        this.data = data;
    }

    @Override
    public String getSignal() {
        return CmdMessage.MSG_LINUX_COMMAND_STOP.getValue()+","+data;
    }
}
