/*
 * Presets an OTDR signal to operation 1 and message type 0xf6.
 */
package com.dalrevex.sdk.service.signal.blue.otdr;

public class GetOtdrResultRawDataSignal extends OTDRBaseSignal {

    public GetOtdrResultRawDataSignal() {
        super(1, (byte) 0xf6);
    }
}
