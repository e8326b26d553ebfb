/*
 * Builds the firmware-upgrade request as the text of the CmdMessage upgrade value, with no fields
 * added.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

public class UpgradeSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        // Concatenating with "" turns the CmdMessage value into a String.
        return CmdMessage.MSG_SFWARE_UPDATE_H5.getValue() + "";
    }
}
