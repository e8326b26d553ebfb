/*
 * Contract for signals whose payload is a raw byte array rather than text.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue.otdr;

public interface IBaseSignal {
    public byte[] getSignal();
}
