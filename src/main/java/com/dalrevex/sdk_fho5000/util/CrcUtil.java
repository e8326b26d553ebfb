package com.dalrevex.sdk_fho5000.util;

/**
 * CRC-16/MODBUS (polynomial 0x8005 reflected as 0xA001, start 0xFFFF, no final XOR) with a
 * 256-entry lookup table. The app and the instrument frame Bluetooth packets with it. It takes the
 * place of the native JniUtils.CRC16_Table of the older copy and returns the value the same way:
 * the high byte of the result is the register's low byte (R7..R0) and the low byte is R15..R8, so
 * writing the high byte first puts the CRC on the wire in Modbus order. For "123456789" the
 * register is 0x4B37 and the result 0x374B.
 */
public class CrcUtil {

    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
            TABLE[i] = crc;
        }
    }

    /**
     * CRC over data[0] to data[length - 1].
     */
    public static int CRC16_Table(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc = (crc >>> 8) ^ TABLE[(crc ^ data[i]) & 0xFF];
        }
        return ((crc & 0xFF) << 8) | (crc >>> 8);
    }
}
