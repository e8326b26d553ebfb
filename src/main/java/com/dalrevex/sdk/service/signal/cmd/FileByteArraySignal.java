/*
 * Wraps raw file bytes for sending through getFile; no text command is attached, so getSignal
 * returns null.
 */
package com.dalrevex.sdk.service.signal.cmd;

public class FileByteArraySignal extends BaseSignal {

    private byte[] file;

    public FileByteArraySignal(byte[] file) {
        // Copies into a new array, so later changes to the caller's array are not seen; a null
        // array throws NullPointerException.
        this.file = new byte[file.length];
        for (int i = 0; i < file.length; i++) {
            this.file[i] = (byte) byteToInt(file[i]);
        }
    }

    public byte[] getFile(){
        return file;
    }

    @Override
    public String getSignal() {
        return null;
    }

    public static int byteToInt(byte b) {
        //Java 总是把 byte 当做有符处理；我们可以通过将其和 0xFF 进行二进制与得到它的无符值
        return b & 0xFF;
    }
}
