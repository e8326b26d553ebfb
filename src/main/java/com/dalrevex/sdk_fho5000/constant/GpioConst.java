/*
 * Three non-final static ints; reassigning one affects every reader.
 */
package com.dalrevex.sdk_fho5000.constant;

public class GpioConst {
	/**
	 * 高速开启
	 */
	public static int HIGH_SPEED = 17;//串口3
	public static int HIGH_SPEED_UART0 = 8;
	public static int HIGH_SPEED_UART1 = 9;
}
