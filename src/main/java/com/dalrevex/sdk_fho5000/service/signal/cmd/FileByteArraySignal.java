/*
 * Carries a file as raw bytes, read through getFile rather than as command text; getSignal returns
 * null.
 */
package com.dalrevex.sdk_fho5000.service.signal.cmd;

public class FileByteArraySignal extends BaseSignal {
    private byte[] file;

    public FileByteArraySignal(byte[] file) {
        // The copy is element by element, so later changes to the caller's array do not reach this
        // object.
        this.file = new byte[file.length];
        for (int i = 0; i < file.length; i++) {
            // byteToInt widens to 0 to 255 and the cast narrows it back, so each copied byte
            // equals the input. For example, -1 becomes 255 and then -1 again.
            this.file[i] = (byte) byteToInt(file[i]);
        }
    }


    @Override
    public String getSignal() {
        return null;
    }

    public byte[] getFile() {
        return file;
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }
}
