package com.dalrevex.sdk_fho5000.constant;

import android.os.Handler;

/**
 * Message codes and shared state for high speed testing. showHandler starts null, so it has to be
 * set before it is used.
 */
public class HighSpeedConst {
	public static final int HIGH_INIT_SUCCESS = 201;//高速服务器初始化成功
	public static final int HIGH_INIT_FAIL = 202;//高速服务器初始化失败，可能是dhcp获取失败
	public static final int USER_STOP = 500;//用户手动停止
	public static Handler showHandler = null;
	/**
	 * Per-test wait in seconds. It is mutable, unlike the millisecond limit in Const.
	 */
	public static int WAIT_SECONDS = 20; //speed test one test wait 
}
