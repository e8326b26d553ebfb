/*
 * Holds the parts of a binary OTDR request: an operation type, a message type or message bytes,
 * four reserved bytes and optional data. getHead builds a three-byte header from two fixed bytes
 * and the clamped operation type. getSignal returns only the reserved bytes, which are four zeros
 * unless setReserved supplied others. Subclasses choose the message in the constructor and may
 * replace the reserved bytes, as the on/off signals do. The object also implements
 * IServiceReadMsg, so it can be passed where that type is expected.
 */
package com.dalrevex.sdk_fho5000.service.signal.blue.otdr;

import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OTDRBaseSignal implements IBaseSignal, IServiceReadMsg {

    /**
     * Kept as the raw int. getOperation returns it as given, while getOperationType clamps it for
     * the header.
     */
    private int operationType;
    private byte messageType;
    private byte[] messageData;
    /**
     * Null until setReserved is called or getRetain fills in the default.
     */
    private byte[] reserved;
    private byte[] data;
    private boolean isAddData = false;

    public OTDRBaseSignal(int operationType, byte messageType) {
        this.operationType = operationType;
        this.messageType = messageType;
    }

    public OTDRBaseSignal(int operationType, byte[] messageData) {
        this.operationType = operationType;
        this.messageData = messageData;
    }

    /**
     * Setting data also raises the isAddData flag. A null argument still raises it.
     */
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


    // Known operation types are 0..5; anything else maps to 0
    private byte getOperationType() {
        if (operationType == 0) {
            return 0;
        }
        if (operationType == 1) {
            return 1;
        }
        if (operationType == 2) {
            return 2;
        }
        if (operationType == 3) {
            return 3;
        }
        if (operationType == 4) {
            return 4;
        }
        if (operationType == 5) {
            return 5;
        }
        return 0;
    }

    public int getOperation() {
        return operationType;
    }

    /**
     * A null or empty array is replaced by four zero bytes and stored in the field, so later calls
     * return that same array.
     */
    public byte[] getRetain() {
        if (reserved == null || reserved.length == 0) {
            reserved = new byte[]{0x00, 0x00, 0x00, 0x00};
        }
        return reserved;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * Yields three bytes, 0x30, 0x01 and the operation type. For example, operation type 1 gives
     * 30 01 01, and 9 gives 30 01 00.
     */
    public byte[] getHead() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(head1());
        byteArrayOutputStream.write(head2());
        byteArrayOutputStream.write(getOperationType());
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Only the reserved bytes are written. With no setReserved call, the result is 00 00 00 00.
     */
    @Override
    public byte[] getSignal() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // The catch is needed because write(byte[]) is declared on OutputStream to throw
            // IOException.
            byteArrayOutputStream.write(getRetain());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Formats each byte as two uppercase hex digits with no separator. For example, {0x0A, (byte)
     * 0xFF} gives "0AFF". A null array throws NullPointerException.
     */
    public String bytesToHexString(byte[] src) {
        StringBuffer stringBuffer = new StringBuffer(src.length);
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff".
            String sTemp = Integer.toHexString(0xff & src[i]);
            // Single-digit values get a leading zero, so 0x0A becomes "0A".
            if (sTemp.length() < 2)
                stringBuffer.append(0);
            stringBuffer.append(sTemp.toUpperCase());
        }
        return stringBuffer.toString();
    }

    //头1
    private byte head1() {
        return 0x30;
    }

    //头2
    private byte head2() {
        return 0x01;
    }


}
