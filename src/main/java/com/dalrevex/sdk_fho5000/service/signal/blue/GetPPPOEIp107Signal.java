/*
 * Signal with no parameters whose whole text is the PPPoE-get command value.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class GetPPPOEIp107Signal extends BlueBaseSignal{
    @Override
    public String getSignal() {
        return ""+CmdMessage.MSG_PPPOE_GET_H5.getValue();
    }
}
