/*
 * Base for the Bluetooth signals; subclasses override getSignal, and getSignalValue adds CRLF to
 * whatever text they return.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.ISignal;

public class BlueBaseSignal implements ISignal ,IServiceReadMsg{

    private long timeDelay=0;

    public String getSignalValue(){
        return getSignal()+"\r\n";
    }

    @Override
    public String getSignal() {
        // The default text is a single space, so getSignalValue gives " \r\n".
        return " ";
    }
}
