/*
 * Inherits the base text, a single space, so getSignalValue gives " \r\n".
 */
package com.dalrevex.sdk_fho5000.service.signal.blue;

/**
 * 写一个回车
 */
public class LineFeedSignal extends BlueBaseSignal {
    @Override
    public String getSignal() {
        return super.getSignal();
    }
}
