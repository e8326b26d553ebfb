/*
 * The text is only the USB-status command value; the leading "" makes the result a String whatever
 * getValue returns.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.constant.CmdMessage;

/**
 * 询问当前系统 usb 状态
 *
 */
public class CheckoutUsbDriveSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return ""+ CmdMessage.MSG_USB_STATUS_GET_H5.getValue();
    }
}
