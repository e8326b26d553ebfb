/*
 * Builds the binary OTDR on/off signal with operation 1 and message type 0xf4, placing the
 * requested state in the first reserved byte.
 */
package com.dalrevex.sdk.service.signal.blue.otdr;

/**
 * 开关OTDR
 */
public class SetOtdrOnOffSignal extends OTDRBaseSignal {

    public static final byte START = 0x16;
    public static final byte STOP = 0x17;

    public SetOtdrOnOffSignal(byte state) {
        super(1, (byte) 0xf4);
        // START gives reserved bytes 0x16, 0, 0, 0.
        setReserved(new byte[]{state, 0, 0, 0});
    }
}
