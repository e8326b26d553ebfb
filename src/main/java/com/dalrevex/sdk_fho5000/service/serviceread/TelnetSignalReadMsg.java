/*
 * Single-method interface for signal text; it does not extend IServiceReadMsg.
 */
package com.dalrevex.sdk_fho5000.service.serviceread;

public interface TelnetSignalReadMsg {
    /**
     * 获得需要传输的值
     * @return
     */
    String getSignal();
}
