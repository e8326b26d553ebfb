/*
 * Builds an OTDR on/off request whose reserved bytes carry a text command, not a single switch
 * byte. The constructor picks one of three 24-character texts, copies it into a 25-byte buffer and
 * ends it with 0x0D, and getSignal returns that buffer.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue.otdr;

import com.dalrevex.sdk_fho5000.service.replys.otdr.Command;

/**
 * 设置OTDR的开关
 */
public class SetOtdrOnOffSignalForString extends OTDRBaseSignal {

    public static final byte START = 0x16;
    public static final byte STOP = 0x17;

    public SetOtdrOnOffSignalForString(byte value) {
        super(1, Command.isStringReuqest);
        // Each text is exactly 24 ASCII characters, so it fills indices 0 to 23 and leaves index
        // 24 for the 0x0D terminator.
        byte[] reserved = new byte[25];
        byte[] bytes;
        // START selects STATE:1, 0x20 selects the second text, and any other value, including
        // STOP, selects the STATE:0 text.
        if (value == START) {
            bytes = "CMD:99,TYPE:OTDR,STATE:1".getBytes();
        } else if (value == 0x20) {
            bytes = "CMD:99,TYPE:OTDT,STATE:0".getBytes();
        } else {
            bytes = "CMD:99,TYPE:OTDR,STATE:0".getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            reserved[i] = bytes[i];
        }
        reserved[24] = 0x0D;
        setReserved(reserved);
    }
}
