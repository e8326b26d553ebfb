/*
 * Signal with no parameters whose text is only the PPPoE-stop command value.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class InterruptPPPOESignal extends BlueBaseSignal{
    @Override
    public String getSignal() {
        return ""+CmdMessage.MSG_PPPOE_STOP_H5.getValue();
    }
}
