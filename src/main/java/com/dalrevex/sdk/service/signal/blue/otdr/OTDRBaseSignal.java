/*
 * Holds the fields of a binary OTDR signal and renders them as bytes. Subclasses pass either an
 * operation number and a message type, or an operation and a ready message body, to a constructor.
 * They may then call setReserved before getSignal is read. getSignal emits only the reserved bytes
 * and falls back to four zeros when none are set. getHead builds a separate three-byte header from
 * two fixed bytes and the operation.
 */
package com.dalrevex.sdk.service.signal.blue.otdr;

import com.dalrevex.sdk.service.serviceread.IServiceReadMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OTDRBaseSignal implements IBaseSignal, IServiceReadMsg {

    /**
     * Kept as an int; getOperationType narrows it to a header byte, while getOperation returns it
     * unchanged.
     */
    private int operationType;
    private byte messageType;
    /**
     * Null until setReserved or getRetain fills it; these bytes are what getSignal sends.
     */
    private byte[] reserved;

    private byte[] data;
    private byte[] messageData;
    private boolean isAddData = false;

    /**
     * Leaves messageData null, so getMessage returns null for signals built this way.
     */
    public OTDRBaseSignal(int operationType, byte messageType) {
        this.operationType = operationType;
        this.messageType = messageType;
    }

    /**
     * messageType is not set here, so getMessageType returns 0 for signals built this way.
     */
    public OTDRBaseSignal(int operationType, byte[] data) {
        this.operationType = operationType;
        this.messageData = data;
    }

    public void setData(byte[] data) {
        this.data = data;
        isAddData = true;
    }

    private byte[] getData() {
        return data;
    }

    public byte getMessageType() {
        return messageType;
    }

    public byte[] getMessage() {
        return messageData;
    }


    /**
     * Maps 0 through 5 to the same byte and any other number, negative or larger, to 0; for
     * example, operation 7 yields header byte 0.
     */
    private byte getOperationType() {
        if (operationType == 0) {
            return 0;
        } else if (operationType == 1) {
            return 1;
        } else if (operationType == 2) {
            return 2;
        } else if (operationType == 3) {
            return 3;
        } else if (operationType == 4) {
            return 4;
        } else if (operationType == 5) {
            return 5;
        }
        return 0;
    }
    public int getOperation(){
        return operationType;
    }

    /**
     * Lazily replaces a null or zero-length array with four zero bytes and stores it, so later
     * calls return that same array; a non-empty array from setReserved is returned whatever its
     * length.
     */
    public byte[] getRetain() {
        if (reserved == null || reserved.length == 0) {
            reserved = new byte[]{0, 0, 0, 0};
        }
        return reserved;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * The header is three bytes: 0x30, 0x01, then the operation byte, so operation 1 gives 30 01
     * 01.
     */
    public byte[] getHead() {
        ByteArrayOutputStream dt = new ByteArrayOutputStream();
        dt.write(head1());
        dt.write(head2());
        dt.write(getOperationType());
        return dt.toByteArray();
    }

    private byte head1() {
        return 0x30;
    }

    private byte head2() {
        return 0x01;
    }


    @Override
    public byte[] getSignal() {
        // write(byte[]) is inherited from OutputStream and declares IOException, hence the catch;
        // writing to memory does not fail, so the result is a copy of the reserved bytes.
        ByteArrayOutputStream dt = new ByteArrayOutputStream();
        try {
            dt.write(getRetain());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dt.toByteArray();
    }

    /**
     * Produces two uppercase hex digits per byte, masked with 0xFF so negative bytes read as 80 to
     * FF; for example, 0x0A followed by (byte) 0xFF gives 0AFF, and a null array throws
     * NullPointerException.
     */
    public String bytesToHexString(byte[] src) {
        StringBuffer sb = new StringBuffer(src.length);
        String tmp;
        for (int i = 0; i < src.length; i++) {
            tmp = Integer.toHexString(src[i] & 0xFF);
            // Pads single-digit values such as 0xA with a leading 0, so every byte takes exactly
            // two characters.
            if (tmp.length() < 2) sb.append(0);
            sb.append(tmp.toUpperCase());
        }
        return sb.toString();
    }
}
