/*
 * Builds the text form of the OTDR on/off command in a 25-byte reserved field under operation 1
 * and message type 0xff. The field holds a 24-character command chosen by state, followed by a
 * carriage return.
 */
package com.dalrevex.sdk.service.signal.blue.otdr;

/**
 * 开关OTDR
 */
public class SetOtdrOnOffSignalForString extends OTDRBaseSignal {

    public static final byte START = 0x16;
    public static final byte STOP = 0x17;

    public SetOtdrOnOffSignalForString(byte state) {
        super(1, (byte) 0xff);
        byte[] reserved = new byte[25];
        byte[] source;
        // START selects the STATE:1 text, 0x20 selects a third text, and any other value, STOP
        // included, selects STATE:0.
        if (state == START) {
            source = "CMD:99,TYPE:OTDR,STATE:1".getBytes();
        } else if (state == 0x20) {
            source = "CMD:99,TYPE:OTDT,STATE:0".getBytes();
        } else {
            source = "CMD:99,TYPE:OTDR,STATE:0".getBytes();
        }
        // Each text is exactly 24 ASCII bytes and fills indices 0 to 23, so 0x0d lands right after
        // it at index 24.
        for (int i = 0; i < source.length; i++) {
            reserved[i] = source[i];
        }
        reserved[24] = 0x0d;
        setReserved(reserved);
    }

}
