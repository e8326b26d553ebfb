/*
 * Builds an OTDR on/off request. The given byte becomes the first of four reserved bytes, so START
 * (0x16) makes getSignal return 16 00 00 00.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue.otdr;

import com.dalrevex.sdk_fho5000.service.replys.otdr.Command;

/**
 * 设置OTDR的开关
 */
public class SetOtdrOnOffSignal extends OTDRBaseSignal {

    public static final byte START = 0x16;
    public static final byte STOP = 0x17;

    public SetOtdrOnOffSignal(byte value) {
        super(1, Command.setOtdrOnOFFRequest);
        setReserved(new byte[]{value, 0x00, 0x00, 0x00});
    }
}
