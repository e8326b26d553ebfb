/*
 * Static helpers that turn raw bytes into numbers and text: hex strings, big- and little-endian
 * integers, a float from four bytes, and a scaled two-decimal reading.
 */
package com.dalrevex.sdk.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculationUtil {
	// 首字节除以500（保留两位小数）后减30
	public static String calculation(byte[] bs) {

		if (bs == null || bs.length == 0)
			return "";
		try {
			// bs[0] is a signed byte; for 100 the result is 100/500 = 0.20, minus 30, giving
			// "-29.80".
			BigDecimal b1 = new BigDecimal(bs[0]);
			BigDecimal b2 = new BigDecimal(500);
			double n = b1.divide(b2, 2, BigDecimal.ROUND_HALF_DOWN).doubleValue() - 30;
			return format(n);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Empty or null input gives null, not an empty string; for {0x0A, (byte) 0xFF} the result
		// is "0aff".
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

	public static String format(double a) {
		DecimalFormat df = new DecimalFormat("0.00");
		df.setMinimumFractionDigits(2);
		return df.format(a);
	}

	public static int byteArrayToInt(byte[] b) {
		// Big-endian with b[0] highest, so {0, 0, 1, 2} gives 258; b needs at least four bytes.
		return b[3] & 0xFF | (b[2] & 0xFF) << 8 | (b[1] & 0xFF) << 16 | (b[0] & 0xFF) << 24;
	}

	public static float byteTofloat(byte[] arry, int offset) {
		int nbit = 0xFF;
		int nbit2 = 0xFFFF;
		int nbit3 = 0xFFFFFF;
		// Little-endian with arry[offset] as the lowest byte, so {0, 0, 0x80, 0x3F} gives bits
		// 0x3F800000, which is 1.0f.
		int i3 = arry[(offset + 0)] & nbit;
		i3 |= ((arry[(offset + 1)] & nbit) << 8);
		i3 &= nbit2;
		i3 |= ((arry[(offset + 2)] & nbit) << 16);
		i3 &= nbit3;
		i3 |= ((arry[(offset + 3)] & nbit) << 24);
		return Float.intBitsToFloat(i3);
	}

	public static float byteTofloat(byte[] arry) {
		int nbit = 0xFF;
		int nbit2 = 0xFFFF;
		int nbit3 = 0xFFFFFF;
		int i3 = arry[0] & nbit;
		i3 |= ((arry[1] & nbit) << 8);
		i3 &= nbit2;
		i3 |= ((arry[2] & nbit) << 16);
		i3 &= nbit3;
		i3 |= ((arry[3] & nbit) << 24);
		return Float.intBitsToFloat(i3);

	}

	public static short bytesToShort(byte b1, byte b2) {

		return (short) (((b1 << 8) | b2 & 0xff));
	}

}
