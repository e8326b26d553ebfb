/*
 * Contract for signals that render themselves as a raw byte array for sending.
 */
package com.dalrevex.sdk.service.signal.blue.otdr;

public interface IBaseSignal {
    byte[] getSignal();
}
