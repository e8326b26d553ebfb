/*
 * Static helpers that turn received bytes into numbers and text: a scaled reading from one byte,
 * hex strings, big-endian int and short, and little-endian float.
 */
package com.dalrevex.sdk_fho5000.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculationUtil {

    public static String calculation(byte[] postByse) {
        String result = "";
        if (postByse == null || postByse.length == 0) {
            return result;
        }
        try {
            // Only the first byte is used, as a signed value from -128 to 127. Example: 100 gives
            // 100 / 500 = 0.20, minus 30 is -29.80, formatted as "-29.80".
            BigDecimal deviceCode = new BigDecimal(postByse[0]);
            BigDecimal deviceCodeResult = deviceCode.divide(new BigDecimal(500), 2, BigDecimal.ROUND_HALF_DOWN);
            result = format(deviceCodeResult.doubleValue() - 30);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Two lowercase hex digits per byte, zero padded: {0x0A, (byte) 0xFF} gives "0aff". Null or
     * empty input returns null, where calculation() returns "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String format(double d) {
        // Exactly two decimals, with half-even rounding and the default locale's decimal
        // separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setMinimumFractionDigits(2);
        return decimalFormat.format(d);
    }

    /**
     * Big-endian and needs at least four bytes: {0x01, 0x02, 0x03, 0x04} gives 0x01020304.
     */
    public static int byteArrayToInt(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000

        int targets = (res[3] & 0xff) | ((res[2] << 8) & 0xff00) // | 表示安位或
                | ((res[1] << 24) >>> 8) | (res[0] << 24);
        return targets;
    }

    /**
     * 将byte[]转成float
     */
    public static float byteTofloat(byte[] b, int index) {
        // Little-endian, b[index] being the lowest byte; each mask drops the sign bits spread by
        // the previous byte. Example: 00 00 80 3F gives 0x3F800000, which is 1.0f. Needs index + 3
        // inside the array.
        int l;
        l = b[index + 0];
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * 将byte[]转换成float
     */
    public static float byteTofloat(byte[] b) {
        int l;
        l = b[0];
        l &= 0xff;
        l |= ((long) b[1] << 8);
        l &= 0xffff;
        l |= ((long) b[2] << 16);
        l &= 0xffffff;
        l |= ((long) b[3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * 按大端字节顺序，合并2个字节为一个short型.
     */
    public static short bytesToShort(byte h, byte l) {
        return (short) (((h << 8) | (l & 0xFF)));
    }

}
